/*
 * A DataStore corruption handler that never recovers: it rethrows the CorruptionException
 * unchanged, so the failure reaches the caller instead of producing a replacement value.
 */
package app.store;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;

public final class ThrowingCorruptionHandler<T> implements CorruptionHandler<T> {
    @Override
    public Object handleCorruption(CorruptionException ex, Continuation<? super T> continuation) {
        // The throw keyword only satisfies the compiler; sneakyThrow throws itself, so nothing is
        // ever returned.
        throw sneakyThrow(ex);
    }

    // Rethrows a checked exception from a method that cannot declare it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
