/*
 * Wraps takeUntil so the upstream completes once the given observable emits.
 */
package com.evneren.lib.app.component.rx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class TakeUntilTransformer<T>(private val observable: Observable<*>) : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.takeUntil(observable)
    }

    /**
     * Two instances are equal when they wrap the same observable, and hashCode agrees with this.
     * So transformers built on one untilCleared subject compare equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || TakeUntilTransformer::class != o::class) return false

        val that = o as TakeUntilTransformer<*>

        return observable == that.observable
    }

    override fun hashCode(): Int {
        return observable.hashCode()
    }
}
