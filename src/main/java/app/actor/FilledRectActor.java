package app.actor;

import com.badlogic.gdx.graphics.Color;
import com.evneren.lib.gdx.RxAssetManager;

import app.graphics.vertex.ShapeKind;
import app.render.ShapeBatch;

/**
 * Filled rectangle with no asset, so it is always ready.
 */
public class FilledRectActor extends AssetActor {

    public FilledRectActor(RxAssetManager assetManager, ShapeBatch renderer) {
        super(assetManager, renderer);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void drawContent(ShapeBatch renderer, float alpha, float parentAlpha, float preRenderTime, boolean loaded) {
        renderer.beginShape(ShapeKind.Type.Filled);
        // The fill color takes this draw's alpha before being combined with the tint.
        Color.a(drawColor, alpha);
        drawColor.d(getTint());

        renderer.setShapeColor(drawColor);
        renderer.drawRect(getX(), getY(), getWidth(), getHeight());

        renderer.endShape();
    }
}
