/*
 * Lets types report an enabled flag, which is true by default.
 */
package model;

public interface Enableable {
    default boolean isEnabled() { return Defaults.isEnabled(this); }

    final class Defaults {
        public static boolean isEnabled(Enableable target) {return true;}
    }

}
