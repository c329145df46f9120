package com.evneren.lib.app.component.rx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import java.util.concurrent.TimeUnit

class RetryDelayTransformer<T>(
    private val start: Int,
    private val count: Int,
    private val delaySeconds: Long,
    private val onFinalRetry: ((T) -> T)? = null
) : ObservableTransformer<T, Long> {
    override fun apply(upstream: Observable<T>): ObservableSource<Long> {
        // Each signal is paired with an attempt index; the last index triggers onFinalRetry,
        // and every index is delayed by index * delaySeconds
        return upstream.zipWith(Observable.range(start, count)) { o, i ->
            if (i == (start + count - 1)) {
                // The returned value is ignored, so onFinalRetry can only end the sequence by
                // throwing.
                onFinalRetry?.invoke(o)
            }
            // For example, start=1, count=3 gives indices 1, 2, 3 with delays of 1s, 2s and 3s. A
            // fourth signal is dropped because the range has completed.
            i
        }
            .flatMap { it ->
                Observable.timer(it * delaySeconds, TimeUnit.SECONDS)
            }
    }
}
