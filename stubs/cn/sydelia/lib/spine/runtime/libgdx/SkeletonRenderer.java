// Stand-in for the Spine runtime's SkeletonRenderer (not served): draws each attachment region of the skeleton's skin
// at the skeleton's position and scale (no bone transforms).
package cn.sydelia.lib.spine.runtime.libgdx;

import cn.sydelia.lib.spine.runtime.libgdx.attachments.Attachment;
import cn.sydelia.lib.spine.runtime.libgdx.attachments.RegionAttachment;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SkeletonRenderer {
    public void draw(Batch batch, Skeleton skeleton) {
        Skin skin = skeleton.getSkin() != null ? skeleton.getSkin() : skeleton.getData().getDefaultSkin();
        if (skin == null) return;
        batch.setColor(skeleton.getColor());
        for (Skin.SkinEntry entry : skin.getAttachments()) {
            Attachment attachment = entry.getAttachment();
            if (!(attachment instanceof RegionAttachment)) continue;
            TextureRegion region = ((RegionAttachment) attachment).getRegion();
            if (region == null) continue;
            batch.draw(region, skeleton.getX(), skeleton.getY(), region.getRegionWidth() * skeleton.getScaleX(), region.getRegionHeight() * skeleton.getScaleY());
        }
    }
}
