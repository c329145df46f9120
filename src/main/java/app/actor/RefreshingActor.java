/*
 * Indexed actor whose addActor removes all existing children first, so at most one child remains
 * after each add.
 */
package app.actor;

import com.evneren.lib.gdx.RxAssetManager;

import app.render.ShapeBatch;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Keeps only the most recently added child.
 */
public class RefreshingActor extends IndexedActor {

    public RefreshingActor(RxAssetManager assets, ShapeBatch renderer, int index) {
        super(assets, renderer, index);
    }

    @Override
    public void addActor(Actor actor) {
        clearChildren();
        super.addActor(actor);
    }
}
