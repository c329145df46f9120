/*
 * An ActorGestureListener that passes each gesture callback unchanged to a BatchRenderer, adding
 * itself as the first argument so one target can serve several listeners and tell them apart.
 * longPress returns the target's answer; the other callbacks return nothing.
 */
package app.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class ForwardingListener extends ActorGestureListener {

    /**
     * Must be non-null before any gesture arrives, since every callback calls it.
     */
    public BatchRenderer target;

    public ForwardingListener(float halfTapSquareSize, float tapCountInterval, float longPressDuration, float maxFlingDelay, BatchRenderer target) {
        super(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay);
        this.target = target;
    }

    /**
     * Uses ActorGestureListener's default tap, long-press and fling thresholds.
     */
    public ForwardingListener(BatchRenderer target) {
        this.target = target;
    }

    @Override
    public void fling(InputEvent event, float velocityX, float velocityY, int button) {
        target.fling(this, event, velocityX, velocityY, button);
    }

    @Override
    public boolean longPress(Actor actor, float x, float y) {
        // In ActorGestureListener, a true result here stops further gestures for that touch.
        return target.longPress(this, actor, x, y);
    }

    @Override
    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        target.pan(this, event, x, y, deltaX, deltaY);
    }

    @Override
    public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        target.pinch(this, event, initialPointer1, initialPointer2, pointer1, pointer2);
    }

    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        target.tap(this, event, x, y, count, button);
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        target.touchDown(this, event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        target.touchUp(this, event, x, y, pointer, button);
    }

    @Override
    public void zoom(InputEvent event, float initialDistance, float distance) {
        target.zoom(this, event, initialDistance, distance);
    }

}
