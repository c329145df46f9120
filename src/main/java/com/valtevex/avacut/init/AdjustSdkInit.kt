/*
 * Starts the Adjust SDK once, during the pre-init phase, and only in the main process. After
 * Adjust.onCreate it registers activity lifecycle callbacks that pass every resume and pause on to
 * Adjust. This is how the SDK sees the app move between foreground and background.
 */
package com.valtevex.avacut.init

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.sydelia.android.core.module.AppModule
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel

class AdjustSdkInit : AppModule() {
    override fun onInit(app: Application, isMainProcess: Boolean) {
    }

    override fun onPreInit(app: Application, isMainProcess: Boolean) {
        if (isMainProcess) {
            initAdjustSdk(app)
        }
    }

    /**
     * init adjust sdk
     */
    private fun initAdjustSdk(application: Application) {
        val appToken = "YOUR_ADJUST_APP_TOKEN"
        val environment = "production"
        val config = AdjustConfig(application, appToken, environment)
        // Only error-level SDK logs are printed, and attribution changes are received but ignored.
        config.setLogLevel(LogLevel.ERROR)
        config.setOnAttributionChangedListener { }


        Adjust.onCreate(config)
        // Activities that were already resumed before this registration are not reported.
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                Adjust.onResume()
            }
            override fun onActivityPaused(activity: Activity) {
                Adjust.onPause()
            }
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

    }
}
