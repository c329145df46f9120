/*
 * RxJava Maybe that runs a Callable synchronously each time it is subscribed. A non-null result
 * emits success, a null result emits completion, and a thrown exception emits an error. It is also
 * a Callable itself, and call() invokes the wrapped callable directly.
 */
package app.rx2;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

public final class CallableSingle<T> extends Maybe<T> implements Callable<T> {
    public final Callable callable;

    public CallableSingle(Callable<? extends T> callable) {
        this.callable = callable;
    }


    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        // The empty disposable gives the observer a handle; it is checked before the call and
        // again before each signal.
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        if (d.isDisposed()) {
            return;
        }
        T value;
        try {
            value = (T) callable.call();
        } catch (Throwable e) {
            // Fatal errors are rethrown; after disposal, a non-fatal error goes to the
            // RxJavaPlugins global handler instead of the observer.
            Exceptions.throwIfFatal(e);
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }
        // If the observer disposed during the call, neither completion nor success is sent.
        if (!d.isDisposed()) {
            if (value == null) {
                observer.onComplete();
            } else {
                observer.onSuccess(value);
            }
        }
    }

    @Override public T call() throws Exception {
        return (T) callable.call();
    }
}
