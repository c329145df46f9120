package app.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Gesture callbacks forwarded by ForwardingListener, each with the listener that fired first.
 */
public interface BatchRenderer {

    /**
     * Shares its parameter list with touchDown; only the method name tells them apart.
     */
    void touchUp(ActorGestureListener listener, InputEvent event, float x, float y,
                    int pointer, int button);

    void fling(ActorGestureListener listener, InputEvent event, float velocityX,
                     float velocityY, int button);

    void tap(ActorGestureListener listener, InputEvent event, float x, float y,
                   int count, int button);

    /**
     * Takes the two initial pointer positions, then the two current ones.
     */
    void pinch(ActorGestureListener listener, InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2);

    void pan(ActorGestureListener listener, InputEvent event, float x,
                     float y, float deltaX, float deltaY);

    void touchDown(ActorGestureListener listener, InputEvent event, float x, float y,
                    int pointer, int button);

    void zoom(ActorGestureListener listener, InputEvent event, float initialDistance, float distance);

    /**
     * Only this method returns a value, and it gets the pressed actor rather than an InputEvent.
     */
    boolean longPress(ActorGestureListener listener, Actor actor, float x, float y);
}
