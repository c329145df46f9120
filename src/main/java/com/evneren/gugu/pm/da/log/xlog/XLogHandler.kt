/*
 * Opens a Mars Xlog file appender as soon as the handler is constructed and makes it the backend
 * of Log, writing files named with logPrefix into logFileDir and using logCacheDir as the cache
 * directory. An activity lifecycle listener flushes the appender whenever an activity is
 * destroyed. If opening fails, xlog stays null and those flushes are skipped.
 */
package com.evneren.gugu.pm.da.log.xlog

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog

class XLogHandler(
    application: Application,
    private val logFileDir: String,
    private val logCacheDir: String,
    private val logPrefix: String = "GuGuAndroid"
) {
    private val xlog: Xlog?

    init {
        // The native libraries must be loaded before openXlog calls into Xlog.
        System.loadLibrary("c++_shared")
        System.loadLibrary("marsxlog")
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Flush buffered log entries whenever an activity goes away
                xlog?.appenderFlush(false)
            }
        })
        xlog = openXlog()
        Log.setLogImp(xlog)
    }

    fun openXlog(): Xlog? {
        return try {
            // 5 * 1024 * 1024 = 5,242,880 bytes per log file.
            Xlog.setMaxFileSize(5 * 1024 * 1024L)
            Xlog.appenderOpen(
                Xlog.LEVEL_INFO,
                Xlog.AppednerModeAsync,
                logCacheDir,
                logFileDir,
                logPrefix,
                0,
                ""
            )
            Xlog.setConsoleLogOpen(false)
            Xlog()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

}
