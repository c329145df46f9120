package transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * A factory class that produces a {@link Transition2} that animates with an
 * {@link android.graphics.drawable.TransitionDrawable} from the view's current Drawable (or a
 * transparent {@link android.graphics.drawable.ColorDrawable}) to the loaded {@link Drawable}.
 * Resources loaded from the memory cache get no transition.
 */
public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
  public final int duration;
  public final boolean crossFadeEnabled;
  /**
   * Created on first use by getTransition, then shared by every load not served from memory cache.
   * It carries only the final duration and flag.
   */
  public DrawableCrossFadeTransition transition;

  /** Builds a {@link DrawableCrossFadeFactory}. */
  public static class Builder {
    public final int duration;
    /**
     * Stays false unless set before build is called.
     */
    public boolean crossFadeEnabled;

    /**
     * Constructs a builder with a default duration of 300 ms.
     */
    public Builder() {
      // Defaults the animation to 300 ms.
      this(300);
    }

    /**
     * Constructs a builder with the given duration in milliseconds.
     *
     * @param durationMillis The duration of the animation in ms.
     */
    public Builder(int durationMillis) {
      duration = durationMillis;
    }

    /** Constructs a new instance of {@link DrawableCrossFadeFactory}. */
    public DrawableCrossFadeFactory build() {
      return new DrawableCrossFadeFactory(duration, crossFadeEnabled);
    }
  }

  /**
   * Constructor for DrawableCrossFadeFactory.
   *
   * @param duration The duration of the transition in milliseconds.
   * @param isCrossFadeEnabled Whether cross fading is enabled
   */
  public DrawableCrossFadeFactory(int duration, boolean isCrossFadeEnabled) {
    this.duration = duration;
    this.crossFadeEnabled = isCrossFadeEnabled;
  }

  @Override
  public Transition2<Drawable> build(DataSource dataSource, boolean isFirstResource) {
    // Images from the memory cache appear at once, with no animation.
    if (dataSource == DataSource.MEMORY_CACHE) {
      return NoTransition.getInstance();
    } else {
      return getTransition();
    }
  }

  public final Transition2<Drawable> getTransition() {
    if (transition == null) {
      transition = new DrawableCrossFadeTransition(duration, crossFadeEnabled);
    }
    return transition;
  }
}
