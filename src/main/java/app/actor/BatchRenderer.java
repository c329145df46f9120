package app.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Drawing callbacks used by actors.
 */
public interface BatchRenderer {

    /**
     * Shares its parameter list with drawScaled; only the method name tells them apart.
     */
    void drawRegion(ActorGestureListener parent, InputEvent helper, float originX, float originY,
                    int a, int b);

    void drawIndexed(ActorGestureListener parent, InputEvent helper, float originX,
                     float originY, int index);

    void drawTiled(ActorGestureListener parent, InputEvent helper, float originX, float originY,
                   int flipX, int flipY);

    /**
     * Takes four corner points in order v1 to v4.
     */
    void drawQuad(ActorGestureListener parent, InputEvent helper, Vector2 v1, Vector2 v2, Vector2 v3, Vector2 v4);

    void drawRotated(ActorGestureListener parent, InputEvent helper, float originX,
                     float originY, float a, float b);

    void drawScaled(ActorGestureListener parent, InputEvent helper, float originX, float originY,
                    int a, int b);

    void drawOrigin(ActorGestureListener parent, InputEvent helper, float originX, float originY);

    /**
     * Only this method returns a value, and its helper argument is an EditorActor rather than an
     * InputEvent.
     */
    boolean drawHit(ActorGestureListener parent, Actor helper, float x, float y);
}
