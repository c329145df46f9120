/*
 * Callable whose call declares no checked exceptions, so callers need no handler.
 */
package app.rx;

import java.util.concurrent.Callable;

public interface CallableSupplier<T> extends Callable<T> {
    @Override
    T call();
}
