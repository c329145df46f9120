/*
 * Callback with no arguments or result that cancels something when called.
 */
package app.functional;

@FunctionalInterface
public interface Cancellable {
    void cancel();
}
