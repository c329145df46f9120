package model;

public interface Enableable {
    boolean isEnabled();

    final class Defaults {
        /**
         * Ignores target and always reports enabled, whatever its state.
         */
        public static boolean isEnabled(Enableable target) {return true;}
    }

}
