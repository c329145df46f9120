package app.events

import android.app.Activity

/**
 * A page-level rts callback, invoked for each created activity
 * (com.evneren.gugu.pm.rts.internal.ActivityEventHandler).
 */
interface ActivityEventHandler {
    fun invoke(activity: Activity)
}
