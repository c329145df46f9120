package app.actor;

import com.badlogic.gdx.math.m_2;
import com.badlogic.gdx.scenes.scene2d.utils.a_2;

import app.action.InputEvent;
import app.action.EditorActor;

/**
 * Drawing callbacks used by actors.
 */
public interface BatchRenderer {

    /**
     * Shares its parameter list with drawScaled; only the method name tells them apart.
     */
    void drawRegion(a_2 parent, InputEvent helper, float originX, float originY,
                    int a, int b);

    void drawIndexed(a_2 parent, InputEvent helper, float originX,
                     float originY, int index);

    void drawTiled(a_2 parent, InputEvent helper, float originX, float originY,
                   int flipX, int flipY);

    /**
     * Takes four corner points in order v1 to v4.
     */
    void drawQuad(a_2 parent, InputEvent helper, m_2 v1, m_2 v2, m_2 v3, m_2 v4);

    void drawRotated(a_2 parent, InputEvent helper, float originX,
                     float originY, float a, float b);

    void drawScaled(a_2 parent, InputEvent helper, float originX, float originY,
                    int a, int b);

    void drawOrigin(a_2 parent, InputEvent helper, float originX, float originY);

    /**
     * Only this method returns a value, and its helper argument is an EditorActor rather than an
     * InputEvent.
     */
    boolean drawHit(a_2 parent, EditorActor helper, float x, float y);
}
