// Stand-in for the Spine runtime's AtlasAttachmentLoader (not served): finds each attachment's region in the atlas.
package cn.sydelia.lib.spine.runtime.libgdx.attachments;

import cn.sydelia.lib.spine.runtime.libgdx.Skin;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class AtlasAttachmentLoader implements AttachmentLoader {
    private final TextureAtlas atlas;

    public AtlasAttachmentLoader(TextureAtlas atlas) {
        if (atlas == null) throw new IllegalArgumentException("atlas cannot be null.");
        this.atlas = atlas;
    }

    @Override
    public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
        TextureAtlas.AtlasRegion region = atlas.findRegion(path);
        if (region == null) throw new GdxRuntimeException("Region not found in atlas: " + path + " (attachment: " + name + ")");
        RegionAttachment attachment = new RegionAttachment(name, path);
        attachment.setRegion(region);
        return attachment;
    }
}
