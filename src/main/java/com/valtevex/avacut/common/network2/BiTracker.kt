/*
 * Serves as the app's single entry point for tracking. On first use it creates the strategy and a
 * running BiCore. Each tracked event goes both to Firebase Analytics and into BiCore's queue.
 */
package com.valtevex.avacut.common.network2

import app.network.type.NetworkMonitor
import cn.sydelia.lib.bi.BiCore
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.core.common.LogUtils

object BiTracker {
    private val strategy = AVAcutBiEventStrategy()
    private val core = BiCore<BiEvent>(strategy).apply {
        setRunning(true)
        reportSessionState(false)
    }

    /**
     * Must be called before reporting can start, because initStorage throws while biServer is
     * empty.
     */
    fun setBiServer(biServer: String) {
        strategy.biServer = biServer
        NetworkMonitor.refreshConnected()
    }

    fun trackEvent(
        event: String,
        pageName: String?,
        params: MutableMap<String, String>?
    ) {
        // Empty event names are only logged and never queued.
        if (event.isNotEmpty()) {
            // The screen name is pageName when it is non-empty, otherwise strategy.pushToken; if
            // both are null, no SCREEN_NAME is added.
            val trackEvent = BiEvent(
                event = event,
                userId = AccountProvider.getToken(),
                sessionId = strategy.sessionId,
                isLogin = AccountProvider.isLoggedIn(),
                params = params,
            ).also { it.setScreenName(pageName.orEmpty().ifEmpty { strategy.pushToken }) }
            trackEventToFirebase(event, trackEvent)
            core.enqueue(trackEvent)
        } else {
            LogUtils.d("event is empty, ignore this event")
        }
    }

    private fun trackEventToFirebase(event: String, baEvent: BiEvent) {
        Firebase.analytics.logEvent(event, baEvent.toBundle())
    }

    fun trackEventWithParams(event: String, page: String? = null, vararg pairs: Pair<String, String>) {
        // associate keeps the last pair for a duplicate key.
        trackEvent(event, page, pairs.associate { it }.toMutableMap())
    }

    /**
     * Sets only Firebase's user ID; BiEvent.userId comes from AccountProvider.getToken().
     */
    fun setUserId(userId: String?) {
        Firebase.analytics.setUserId(userId)
    }
}
