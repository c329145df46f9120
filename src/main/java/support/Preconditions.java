/*
 * Static null check that throws NullPointerException with the given message, or returns the
 * reference unchanged as Object. The private constructor throws, so the class is never
 * instantiated, even through reflection.
 */
package support;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Preconditions {

    private Preconditions() {
        throw new AssertionError("No instances.");
    }

    @NonNull
    public static Object requireNonNull(@Nullable Object reference, @NonNull String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
