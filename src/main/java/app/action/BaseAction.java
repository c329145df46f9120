package app.action;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

/**
 * A poolable action that changes an Actor. reset clears actor, target and pool so a reused
 * instance carries nothing over.
 */
public abstract class BaseAction  implements Pool.Poolable {
    public Actor target;
    public Actor actor;

    /**
     * Sets the actor whose state will be manipulated by this action.
     * <p>
     * The {@link #setTarget(Actor) target} will also be set to the specified actor if it was null.
     */
    public void setActor(Actor actor) {
        this.actor = actor;

        // The target follows the actor only while it is unset. Later setActor calls leave an
        // existing target unchanged.
        if (target == null) setTarget(actor);

        // Return a detached action to its pool.
        if (actor == null && pool != null) {
            pool.free(this);
            pool = null;
        }
    }

    /**
     * Sets the actor whose state will be changed by this action.
     */
    public void setTarget (Actor newTarget) {
        target = newTarget;
    }

    public abstract boolean act(float delta);

    public Pool pool;

    public Pool getPool() {
        return pool;
    }

    public void setPool(Pool pool) {
        this.pool = pool;
    }

    @Override
    public void reset() {
        actor = null;
        target = null;
        pool = null;
        onReset();
    }

    /** Called by {@link #reset()} after the base fields have been reset. Subclasses should override this method to clear any internal
     * state. */
    public void onReset () {
    }

    @Override
    public String toString () {
        String name = getClass().getName();
        int dotIndex = name.lastIndexOf('.');
        if (dotIndex != -1) name = name.substring(dotIndex + 1);
        // Removes the 6 letters of "Action", so "MoveToAction" prints as "MoveTo".
        if (name.endsWith("Action")) name = name.substring(0, name.length() - 6);
        return name;
    }

}
