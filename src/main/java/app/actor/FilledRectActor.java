/*
 * Draws a filled rectangle at the actor's bounds inside its own shape pass, colored with the
 * packed tint from drawInternal multiplied by the actor's color; it always reports ready.
 */
package app.actor;

import com.badlogic.gdx.graphics.Color;
import com.evneren.lib.gdx.RxAssetManager;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import app.render.ShapeBatch;

public class FilledRectActor extends BaseCaptureActor {

    public FilledRectActor(RxAssetManager assetManager, ShapeBatch renderer) {
        super(assetManager, renderer);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void draw(ShapeBatch renderer, float alpha, float parentAlpha, float preRenderTime, boolean loaded) {
        renderer.beginShape(ShapeRenderer.ShapeType.Filled);
        // alpha is a packed color here, unpacked into the scratch tintColor.
        Color.abgr8888ToColor(tintColor, alpha);
        tintColor.mul(getColor());

        renderer.setShapeColor(tintColor);
        renderer.drawRect(getX(), getY(), getWidth(), getHeight());

        renderer.endShape();
    }
}
