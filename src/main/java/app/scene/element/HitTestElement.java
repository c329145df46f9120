/*
 * A media element whose hits are decided by ActorHitTester from its media drawer, size, origin, x
 * scale and flip. When hit testing is turned off, the inherited child hit test applies instead.
 */
package app.scene.element;

import cn.sydelia.android.creation.core.meta.ResourceMetaData;

import com.evneren.lib.gdx.RxAssetManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import app.graphics.ActorHitTester;
import app.render.ShapeBatch;

public class HitTestElement extends MediaElement<ResourceMetaData> {
    /**
     * Defaults to on. Its setter is final, so subclasses cannot intercept the change.
     */
    public boolean hitTestEnabled = true;

    public HitTestElement(RxAssetManager assetManager, ShapeBatch batch, ResourceMetaData metaData) {
        super(assetManager, batch, metaData);
    }

    @Override
    public Actor hitChildren(float worldX, float worldY, boolean touchable) {
        // The field is passed as an argument, so hitTestInternal can also be called with an
        // explicit flag.
        return hitTestInternal(worldX, worldY, touchable, hitTestEnabled);
    }

    public boolean isHitTestEnabled() {
        return hitTestEnabled;
    }

    public Actor hitTestInternal(float worldX, float worldY, boolean touchable, boolean hitTestEnabled) {
        if (hitTestEnabled) {
            // Points outside containsPointInclusive return null without checking children.
            if (containsPointInclusive(worldX, worldY)) {
                // Inside the bounds, the result comes from testing against the drawn media rather
                // than from the children.
                return ActorHitTester.hitTestActor(this, mediaDrawer, getWidth(), getHeight(), worldX, worldY,
                        getOriginX(), getScaleX(), getFlipped());
            } else {
                return null;
            }
        } else {
            return super.hitChildren(worldX, worldY, touchable);
        }
    }

    public final void setHitTestEnabled(boolean hitTestEnabled) {
        this.hitTestEnabled = hitTestEnabled;
    }
}
