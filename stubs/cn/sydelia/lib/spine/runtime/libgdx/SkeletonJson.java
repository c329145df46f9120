// Stand-in for the Spine runtime's SkeletonJson (not served): reads a Spine JSON export's setup size, bones, slots,
// skins (3.8 list form and the older map form) with their region/mesh attachments, and animations with their durations.
package cn.sydelia.lib.spine.runtime.libgdx;

import cn.sydelia.lib.spine.runtime.libgdx.attachments.AttachmentLoader;
import cn.sydelia.lib.spine.runtime.libgdx.attachments.RegionAttachment;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SkeletonJson {
    private final AttachmentLoader attachmentLoader;
    private float scale = 1;

    public SkeletonJson(AttachmentLoader attachmentLoader) {
        this.attachmentLoader = attachmentLoader;
    }

    public float getScale() { return scale; }

    public void setScale(float scale) { this.scale = scale; }

    public SkeletonData readSkeletonData(FileHandle file) {
        SkeletonData data = new SkeletonData();
        data.name = file.nameWithoutExtension();
        JsonValue root = new JsonReader().parse(file);
        JsonValue skeleton = root.get("skeleton");
        if (skeleton != null) {
            data.version = skeleton.getString("spine", null);
            data.x = skeleton.getFloat("x", 0) * scale;
            data.y = skeleton.getFloat("y", 0) * scale;
            data.width = skeleton.getFloat("width", 0) * scale;
            data.height = skeleton.getFloat("height", 0) * scale;
        }
        for (JsonValue bone = child(root, "bones"); bone != null; bone = bone.next) data.bones.add(bone.getString("name"));
        for (JsonValue slot = child(root, "slots"); slot != null; slot = slot.next) data.slots.add(slot.getString("name"));
        JsonValue skins = root.get("skins");
        if (skins != null) {
            for (JsonValue skinMap = skins.child; skinMap != null; skinMap = skinMap.next) {
                boolean listForm = skinMap.has("attachments") || skinMap.has("name") && skins.isArray();
                String skinName = listForm ? skinMap.getString("name") : skinMap.name;
                JsonValue slotsMap = listForm ? skinMap.get("attachments") : skinMap;
                Skin skin = new Skin(skinName);
                for (JsonValue slotEntry = slotsMap == null ? null : slotsMap.child; slotEntry != null; slotEntry = slotEntry.next) {
                    int slotIndex = data.slots.indexOf(slotEntry.name, false);
                    for (JsonValue entry = slotEntry.child; entry != null; entry = entry.next) {
                        String type = entry.getString("type", "region");
                        if (!type.equals("region") && !type.equals("mesh") && !type.equals("linkedmesh")) continue;
                        String name = entry.getString("name", entry.name);
                        String path = entry.getString("path", name);
                        RegionAttachment attachment = attachmentLoader.newRegionAttachment(skin, name, path);
                        if (attachment != null) skin.setAttachment(slotIndex, entry.name, attachment);
                    }
                }
                data.skins.add(skin);
                if (skinName.equals("default")) data.defaultSkin = skin;
            }
        }
        for (JsonValue animation = child(root, "animations"); animation != null; animation = animation.next)
            data.animations.add(new Animation(animation.name, maxTime(animation)));
        return data;
    }

    private static JsonValue child(JsonValue root, String name) {
        JsonValue value = root.get(name);
        return value == null ? null : value.child;
    }

    /** The duration of an animation is the time of its last key, in any of its timelines. */
    private static float maxTime(JsonValue value) {
        float max = 0;
        for (JsonValue child = value.child; child != null; child = child.next) {
            if ("time".equals(child.name) && child.isNumber()) max = Math.max(max, child.asFloat());
            else if (child.isObject() || child.isArray()) max = Math.max(max, maxTime(child));
        }
        return max;
    }
}
