/*
 * Produces a value on demand from no input, usable as a lambda.
 */
package app.functional;

@FunctionalInterface
public interface Supplier<T> {
    T get();
}
