package app.network.type

import io.reactivex.subjects.BehaviorSubject

/**
 * Publishes the connected state; refreshConnected re-reads it (e.g. on a connectivity broadcast)
 * and emits only when it changed.
 */
object NetworkMonitor {
    val connectSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    @JvmStatic
    fun getInstance(): NetworkMonitor = this

    fun refreshConnected() {
        val connected = NetworkUtils.isConnected()
        if (connectSubject.value != connected) {
            connectSubject.onNext(connected)
        }
    }
}
