/*
 * Check with no arguments that returns a boolean, usable as a lambda.
 */
package app.functional;

@FunctionalInterface
public interface Condition {
    boolean test();
}
