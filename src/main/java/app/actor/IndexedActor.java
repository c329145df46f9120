/*
 * Capture actor tagged with an integer index, which always reports itself ready and lets only its
 * children receive touches.
 */
package app.actor;

import com.evneren.lib.gdx.RxAssetManager;

import app.render.ShapeBatch;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public class IndexedActor extends BaseCaptureActor {
    public int index;

    public IndexedActor(RxAssetManager assets, ShapeBatch renderer, int index) {
        super(assets, renderer);
        // Touchable.childrenOnly makes scene2d skip this actor itself during hit tests while still
        // testing its children.
        setTouchable(Touchable.childrenOnly);
        this.index = index;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    public int getIndex() {
        return index;
    }
}
