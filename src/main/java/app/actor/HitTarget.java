/*
 * Exposes an actor's scene2d parent group and a relative move by an x and y offset.
 */
package app.actor;

import com.badlogic.gdx.scenes.scene2d.Group;

public interface HitTarget {

    Group getParent();

    void moveBy(final float x, final float y);
}
