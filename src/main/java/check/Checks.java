package check;

/** Argument checks. */
public final class Checks {
    private Checks() {
    }

    /** Throws a NullPointerException with the given message when value is null. */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
