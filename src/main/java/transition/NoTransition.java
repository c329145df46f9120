/*
 * Supplies a shared transition that does nothing and returns false, which leaves the caller to set
 * the resource without animation, plus a factory that always hands out that same instance.
 */
package transition;

import com.bumptech.glide.load.DataSource;

/** A simple Transition2 that returns false and performs no animation. */
public class NoTransition<R> implements Transition2<R> {
  /**
   * One instance serves every resource type; the unchecked casts below work because transition
   * never touches its arguments.
   */
  public static final NoTransition<?> instance = new NoTransition<>();
  public static final TransitionFactory factory = new NoTransitionFactory<>();

  @SuppressWarnings("unchecked")
  public static <R> Transition2<R> getInstance() {
    return (Transition2<R>) instance;
  }

  @SuppressWarnings("unchecked")
  public static <R> TransitionFactory<R> getFactory() {
    return (TransitionFactory<R>) factory;
  }

  @Override
  public boolean transition(R current, ViewAdapter adapter) {
    return false;
  }

  public static class NoTransitionFactory<R> implements TransitionFactory<R> {
    @Override
    public Transition2<R> build(DataSource dataSource, boolean isFirstResource) {
      return NoTransition.getInstance();
    }
  }
}
