/*
 * Callback that takes one value and returns nothing, usable as a lambda.
 */
package app.functional;

@FunctionalInterface
public interface Acceptor<T> {
    void accept(T value);
}
