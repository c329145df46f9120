/*
 * Supplies market entry info through one in-memory cache. fetch captures the cached value when
 * called and, on subscription, emits it or requests it from the API on an IO thread, storing the
 * result. Failed requests are retried after growing delays before the error is passed on, and
 * clearCachedInfo makes the next fetch go to the network.
 */
package app.market

import app.api.ApiProvider
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object MarketInfoRepository {
    private var cachedInfo: MarketEntryInfo? = null

    private fun setCachedInfo(info: MarketEntryInfo?) {
        cachedInfo = info
    }

    fun clearCachedInfo() {
        cachedInfo = null
    }

    fun resolveInfo(info: MarketEntryInfo?, it: Unit): ObservableSource<MarketEntryInfo> {
        // A cached value is emitted as is; only a null cache triggers the network request.
        return info?.let { Observable.just(it) } ?: run {
            ApiProvider.getApi(MarketApi::class.java).marketInfo()
                .retryWhen { errors -> retryOnError(errors) }
                .subscribeOn(Schedulers.io())
                .doOnNext { setCachedInfo(it) }
        }
    }

    // Retries up to three times, waiting a little longer after each failure
    private fun retryOnError(errors: Observable<Throwable>): ObservableSource<*> {
        // retryWhen builds a new handler per subscription, so each fetch gets its own counter.
        val counter = AtomicInteger()
        return errors
            .flatMap { error ->
                if (shouldRetry(counter, error)) retryDelay(counter, error) else Observable.error<Long>(error)
            }
    }

    private fun shouldRetry(counter: AtomicInteger, error: Throwable): Boolean {
        // getAndIncrement yields 0, 1 and 2 on the first three failures, which retry; the fourth
        // sees 3 and fails.
        return counter.getAndIncrement() != 3
    }

    private fun retryDelay(counter: AtomicInteger, error: Throwable): ObservableSource<Long> {
        // The counter is already incremented, so the waits are 3, 6 and 9 seconds.
        return Observable.timer(counter.get() * 3L, TimeUnit.SECONDS)
    }

    fun fetch(): Observable<MarketEntryInfo> {
        // Read at call time, so a cache set after fetch returns is not seen by this Observable.
        val info = cachedInfo
        return Observable.just(Unit)
            .flatMap { unit -> resolveInfo(info, unit) }
    }
}
