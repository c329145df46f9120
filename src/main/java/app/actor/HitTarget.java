package app.actor;

import app.action.ContainerGroup;

public interface HitTarget {

    /**
     * ReadinessUtil accepts a null parent or one that is not a ReadinessChain.
     */
    ContainerGroup getParent();

    void onTouch(final float x, final float y);
}
