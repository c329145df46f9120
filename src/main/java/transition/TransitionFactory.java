package transition;

import com.bumptech.glide.load.DataSource;

/**
 * Chooses the {@link Transition2} to apply to a loaded resource.
 *
 * @param <R> the type of the resource that the transitions may be applied to
 */
public interface TransitionFactory<R> {
  /**
   * Returns the {@link Transition2} to apply to a resource loaded from the given data source.
   */
  Transition2<R> build(DataSource dataSource, boolean isFirstResource);
}
