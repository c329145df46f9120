/*
 * Combines loading and hit contracts with point containment, active state and activation.
 */
package app.actor;

public interface Actionable extends AsyncLoadable, HitTarget {
    boolean containsPoint(float x, float y);

    boolean isActive();

    boolean isVisibleState();

    void activate();
}
