/*
 * Capture actor whose drawing and readiness both go to a MediaDrawer built on the inherited asset
 * manager. Entries added by type and key feed that drawer, and clearHelper empties it. When
 * hittable is set, a hit that passes the normal scene2d bounds test is handed to ActorHitTester,
 * which checks it against the drawer's content.
 */
package app.actor;

import com.evneren.lib.gdx.RxAssetManager;

import app.render.MediaDrawer;
import app.render.ShapeBatch;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.graphics.ActorHitTester;

/**
 * Actor drawn by a {@link MediaDrawer}, with optional hit testing through {@link ActorHitTester}.
 */
public class InteractiveActor extends BaseCaptureActor {
    /**
     * Off by default, so hit returns the plain scene2d bounds result unless setHittable(true) is
     * called.
     */
    public boolean hittable = false;
    public final MediaDrawer helper;

    public InteractiveActor(RxAssetManager assets, ShapeBatch renderer) {
        super(assets, renderer);
        helper = new MediaDrawer(assetManager);
    }

    public void clearHelper() {
        helper.clear();
    }

    public void addEntry(String type, String key) {
        helper.addEntry(type, key);
    }

    @Override
    public void draw(ShapeBatch renderer, float parentAlpha, float originX, float originY, boolean isPlaying) {
        helper.draw(this, renderer, parentAlpha, originX, originY, isPlaying);
    }

    @Override
    public boolean isReady() {
        return helper != null && helper.isReady();
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor hit = super.hit(x, y, touchable);
        if (hit != null && hittable) {
            // Runs only when the bounds test already found an actor; ActorHitTester's result
            // replaces it, using width, height, origin X, scale X and a trailing zero.
            return ActorHitTester.hitTestActor(this, helper, getWidth(), getHeight(), x, y, getOriginX(), getScaleX(), 0);
        }
        return hit;
    }

    public void setHittable(boolean hittable) {
        this.hittable = hittable;
    }
}
