package app.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Forwards every gesture callback to the target, passing itself first so the target can tell which
 * listener fired.
 */
public class ForwardingListener extends ActorGestureListener {

    public BatchRenderer target;

    /**
     * The four floats go unchanged to ActorGestureListener.
     */
    public ForwardingListener(float m10, float m11, float m12, float m13, BatchRenderer target) {
        super(m10, m11, m12, m13);
        this.target = target;
    }

    public ForwardingListener(BatchRenderer target) {
        this.target = target;
    }

    @Override
    public void fling(InputEvent event, float x, float y, int pointer) {
        target.drawIndexed(this, event, x, y, pointer);
    }

    @Override
    public boolean longPress(Actor actor, float x, float y) {
        // The target's answer becomes this callback's result.
        return target.drawHit(this, actor, x, y);
    }

    @Override
    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        target.drawRotated(this, event, x, y, deltaX, deltaY);
    }

    @Override
    public void pinch(InputEvent event, Vector2 a11, Vector2 a12, Vector2 a21, Vector2 a22) {
        target.drawQuad(this, event, a11, a12, a21, a22);
    }

    @Override
    public void tap(InputEvent event, float x, float y, int pointer, int direction) {
        target.drawTiled(this, event, x, y, pointer, direction);
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int direction) {
        target.drawScaled(this, event, x, y, pointer, direction);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int direction, int dunno) {
        target.drawRegion(this, event, x, y, direction, dunno);
    }

    @Override
    public void zoom(InputEvent event, float x, float y) {
        target.drawOrigin(this, event, x, y);
    }

}
