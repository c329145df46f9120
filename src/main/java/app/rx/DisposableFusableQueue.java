/*
 * Joins a fusable queue with RxJava's Disposable in one type.
 */
package app.rx;

import io.reactivex.disposables.Disposable;

public interface DisposableFusableQueue<T> extends FusableQueue<T>, Disposable {
}
