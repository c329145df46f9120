package app.network.type

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI

/**
 * Measures how fast each host answers: the time to open a connection to its port.
 */
object NetworkLatency {
    /**
     * Emits (host, latency in ms) for every host that connects within [timeoutMs]; hosts that fail or time out are
     * left out. The hosts are tried in parallel on the io scheduler.
     */
    @JvmStatic
    fun pingAll(hosts: List<String>, timeoutMs: Int): Observable<Pair<String, Long>> {
        return Observable.fromIterable(hosts).flatMap { host ->
            Observable.fromCallable { host to ping(host, timeoutMs) }
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(Observable.empty())
        }
    }

    private fun ping(host: String, timeoutMs: Int): Long {
        val uri = URI(host)
        val port = if (uri.port > 0) uri.port else if (uri.scheme == "http") 80 else 443
        val start = System.nanoTime()
        Socket().use { it.connect(InetSocketAddress(uri.host, port), timeoutMs) }
        return (System.nanoTime() - start) / 1_000_000
    }
}
