// Stand-in for the Spine runtime's Skin (not served): named attachments per slot.
package cn.sydelia.lib.spine.runtime.libgdx;

import cn.sydelia.lib.spine.runtime.libgdx.attachments.Attachment;
import com.badlogic.gdx.utils.Array;

public class Skin {
    private final String name;
    private final Array<SkinEntry> attachments = new Array<>();

    public Skin(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public void setAttachment(int slotIndex, String name, Attachment attachment) {
        for (SkinEntry entry : attachments) {
            if (entry.slotIndex == slotIndex && entry.name.equals(name)) {
                entry.attachment = attachment;
                return;
            }
        }
        attachments.add(new SkinEntry(slotIndex, name, attachment));
    }

    public Attachment getAttachment(int slotIndex, String name) {
        for (SkinEntry entry : attachments) if (entry.slotIndex == slotIndex && entry.name.equals(name)) return entry.attachment;
        return null;
    }

    public Array<SkinEntry> getAttachments() { return attachments; }

    public static class SkinEntry {
        int slotIndex;
        String name;
        Attachment attachment;

        SkinEntry(int slotIndex, String name, Attachment attachment) {
            this.slotIndex = slotIndex;
            this.name = name;
            this.attachment = attachment;
        }

        public int getSlotIndex() { return slotIndex; }
        public String getName() { return name; }
        public Attachment getAttachment() { return attachment; }
    }
}
