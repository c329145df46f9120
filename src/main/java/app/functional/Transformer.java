/*
 * Maps one value to a result of a possibly different type.
 */
package app.functional;

@FunctionalInterface
public interface Transformer<T, R> {
    R apply(T value);
}
