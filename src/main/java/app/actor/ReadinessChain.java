package app.actor;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Actor whose readiness may also come from its parent.
 */
public interface ReadinessChain extends Actionable {

    boolean isReadyChain();

    /**
     * Helpers for {@link ReadinessChain}.
     */
    final class ReadinessUtil {

        /**
         * @param child the actor to check
         * @return true if the parent is a ready {@link ReadinessChain} or the child itself is ready
         */
        public static boolean isChainReady(ReadinessChain child) {
            Group parent = child.getParent();
            // A null parent or one that is not a chain counts as not ready, so the child's own
            // answer decides.
            final ReadinessChain parentChain = parent instanceof ReadinessChain
                    ? (ReadinessChain) parent : null;
            // When the parent is ready, the child's isReadyChain is never called.
            return (parentChain != null && parentChain.isReadyChain())
                    || child.isReadyChain();
        }
    }
}
