/*
 * Both functions resubscribe after completion or error, waiting index * delaySeconds for each
 * index counted up from start.
 */
package com.evneren.lib.app.component.rx

import io.reactivex.Observable

fun <T> Observable<T>.repeatWithDelay(start: Int, count: Int, delaySeconds: Long): Observable<T> {
    return repeatWhen {
        it.compose(
            RetryDelayTransformer(
                start,
                count,
                delaySeconds
            )
        )
    }
}

fun <T> Observable<T>.retryWithDelay(start: Int, count: Int, delaySeconds: Long): Observable<T> {
    // It uses count + 1 indices, and the last one rethrows the error. With start=1 and count=2,
    // retries happen after d and 2d, and the third error propagates.
    return retryWhen {
        it.compose(
            RetryDelayTransformer<Throwable>(
                start,
                count + 1,
                delaySeconds
            ) { e -> throw e }
        )
    }
}
