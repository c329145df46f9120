/*
 * Sets up app-wide services in the module's pre-init hook: error reports go to Crashlytics, shared
 * helpers and storage receive the Application, an APP_OPEN analytics event is dispatched, and an
 * FCM token fetch starts whose asynchronous result lands in handleFcmToken. The constructor values
 * are passed on to the banner handler, the analytics tracker and the web bridge.
 */
package com.valtevex.avacut.common

import android.app.Application
import app.util.AppContext
import cn.sydelia.android.core.module.AppModule
import cn.sydelia.android.core.util.ActivityStackUtil
import com.valtevex.avacut.common.banner.BannerActionHandler
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.utils.CallbackDispatcher
import com.valtevex.avacut.common.web.WebJsBridge
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.evneren.lib.core.common.LogUtils
import app.error.ErrorReportDispatcher
import app.error.ErrorReporter
import app.settings.AppSettings2
import store.BoxStoreHolder

class CommonModule(
    val biServer: String,
    val buildFlavor: String,
    val userTokenProvider: () -> String,
) : AppModule() {
    override fun onPreInit(application: Application, isDebug: Boolean) {
        BannerActionHandler.mode = buildFlavor
        ErrorReportDispatcher.setReporter(CrashReportHandler())
        ActivityStackUtil.init(application)
        AppContext.setApplication(application, false)
        BoxStoreHolder.initialize(application)
        // The analytics server is set here, before the dispatch below that tracks APP_OPEN.
        BiTracker.setBiServer(biServer)

        CallbackDispatcher().apply {
            addListener {
                BiTracker.trackEventWithParams("APP_OPEN")
            }
        }.dispatch()

        // The fetch completes later on a Task, and onPreInit returns without waiting, so
        // AppSettings2.fcmToken is not updated until the listener runs.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task -> handleFcmToken(task) }

        // The provider function itself is handed over, not its current result, so the token string
        // is produced each time the bridge calls it.
        WebJsBridge.setAuthorizationProvider(userTokenProvider)
    }

    override fun onInit(application: Application, isDebug: Boolean) {
    }

    companion object {
        @JvmStatic
        fun handleFcmToken(task: Task<String>) {
            // On failure the stored token is left unchanged. Only a successful fetch overwrites
            // AppSettings2.fcmToken.
            if (!task.isSuccessful) {
                LogUtils.w("Fetching FCM registration token failed", task.exception)
                return
            }

            // Get new FCM registration token
            val token = task.result

            AppSettings2.fcmToken = token
            LogUtils.d("Refreshed token: ${AppSettings2.fcmToken}")
        }
    }

    /**
     * Installed as the reporter in onPreInit; each report call records the throwable in
     * Crashlytics as a non-fatal exception.
     */
    class CrashReportHandler : ErrorReporter {
        override fun report(throwable: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }
}
