// Stand-in for the app's PathAttachmentLoader (Spine fork, not served): attachments keep their image path, with no atlas.
package cn.sydelia.lib.spine.runtime.libgdx.attachments;

import cn.sydelia.lib.spine.runtime.libgdx.Skin;

public class PathAttachmentLoader implements AttachmentLoader {
    @Override
    public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
        return new RegionAttachment(name, path);
    }
}
