// Stand-in for the Spine runtime's region/mesh attachments (not served): the image path and the region found for it.
package cn.sydelia.lib.spine.runtime.libgdx.attachments;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class RegionAttachment extends Attachment {
    private final String path;
    private TextureRegion region;

    public RegionAttachment(String name, String path) {
        super(name);
        this.path = path;
    }

    public String getPath() { return path; }
    public TextureRegion getRegion() { return region; }
    public void setRegion(TextureRegion region) { this.region = region; }
}
