package transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * An animation that performs a cross fade to transition from a placeholder Drawable (or null) to
 * the loaded resource.
 */
public class DrawableCrossFadeTransition implements Transition2<Drawable> {
  public final int duration;
  public final boolean crossFadeEnabled;

  /**
   * Constructor for DrawableCrossFadeTransition.
   *
   * @param duration The duration of the transition in milliseconds.
   * @param crossFadeEnabled Whether cross fading is enabled
   * @see TransitionDrawable#setCrossFadeEnabled(boolean)
   */
  public DrawableCrossFadeTransition(int duration, boolean crossFadeEnabled) {
    this.duration = duration;
    this.crossFadeEnabled = crossFadeEnabled;
  }

  @Override
  public boolean transition(Drawable current, Transition2.ViewAdapter adapter) {
    Drawable previous = adapter.getCurrentDrawable();
    // Without a current drawable, fade in from transparent.
    if (previous == null) {
      previous = new ColorDrawable(Color.TRANSPARENT);
    }
    // Layer 0 is the old drawable and layer 1 the new one. startTransition fades from layer 0 to
    // layer 1 over duration ms.
    TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { previous, current });
    // When false, the old drawable stays fully drawn beneath the new one while it fades in.
    transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
    transitionDrawable.startTransition(duration);
    adapter.setDrawable(transitionDrawable);
    // True tells the caller the drawable is already on the view.
    return true;
  }
}
