/*
 * Relays activity-created events from the Application to a list of registered callbacks. The
 * constructor attaches the handler to the application at once, and release() detaches it and
 * discards every callback.
 */
package com.evneren.gugu.pm.rts.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.events.ActivityEventHandler as ActivityEventCallback

class ActivityEventHandler(var context: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * Duplicates are allowed: a callback added twice runs twice, and unregister removes only one
     * copy.
     */
    private val mEventCallbacks = ArrayList<ActivityEventCallback>()

    init {
        context.registerActivityLifecycleCallbacks(this)
    }

    fun release() {
        context.unregisterActivityLifecycleCallbacks(this)
        mEventCallbacks.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The list is iterated directly, so callbacks must not register or unregister while they
        // are being invoked.
        for (event in mEventCallbacks) {
            event.invoke(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    fun register(event: ActivityEventCallback) {
        mEventCallbacks.add(event)
    }

    fun unregister(event: ActivityEventCallback) {
        mEventCallbacks.remove(event)
    }
}
