package transition;

import android.graphics.drawable.Drawable;

/**
 * A simple interface to allow loaded resources to animate onto the View they're displayed in.
 *
 * @param <R> The type of the resource that may be transitioned to.
 * @see TransitionFactory
 */
public interface Transition2<R> {
  /**
   * A class capable of serving as view adapter to allow Transitions to set a Drawable on an Android
   * view.
   */
  interface ViewAdapter {
    /**
     * May return null. DrawableCrossFadeTransition then fades in from a transparent drawable.
     */
    Drawable getCurrentDrawable();

    /**
     * Replaces the view's drawable, for example with a TransitionDrawable that is still animating.
     */
    void setDrawable(Drawable drawable);
  }

  /**
   * Perform the animation storing the final resource on the given adapter's view.
   *
   * @param current The resource that's going to be animated in.
   * @param adapter An adapter to set an animated or non-animated Drawable on the given View.
   * @return {@code true} if the transition already set the Drawable on the view.
   */
  boolean transition(R current, ViewAdapter adapter);
}
