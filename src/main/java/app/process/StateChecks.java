/*
 * Two predicates testing an int flag for exactly 1 or exactly 0; any other value fails both.
 */
package app.process;

public final class StateChecks {
    public static final boolean isOne(int i) {
        return i == 1;
    }

    public static final boolean isZero(int i) {
        return i == 0;
    }
}
