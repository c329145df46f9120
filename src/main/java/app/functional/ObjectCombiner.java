/*
 * Combines two values of possibly different types into one result.
 */
package app.functional;

@FunctionalInterface
public interface ObjectCombiner<T1, T2, R> {
    R combine(T1 first, T2 second);
}
