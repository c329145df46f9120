// Stand-in for the Spine runtime's AttachmentLoader (not served).
package cn.sydelia.lib.spine.runtime.libgdx.attachments;

import cn.sydelia.lib.spine.runtime.libgdx.Skin;

public interface AttachmentLoader {
    RegionAttachment newRegionAttachment(Skin skin, String name, String path);
}
