/*
 * Defines the per-type behaviour PushNotificationRouter looks up, with defaults so an
 * implementation overrides only what it needs. A tap enters through handleTapWithJump, which by
 * default drops fromPage and calls handleTap; messages are not claimed, and taps are always
 * allowed.
 */
package com.valtevex.avacut.common.message

import android.app.Activity
import app.permission.ContextProxy
import com.google.firebase.messaging.RemoteMessage

interface PushActionHandler {
    fun handleTap(contextProxy: ContextProxy, pushId: String?, jumpJson: String?) {}
    fun handleTapWithJump(contextProxy: ContextProxy, pushId: String?, jumpJson: String?, fromPage: String?) {
        handleTap(contextProxy, pushId, jumpJson)
    }

    fun acceptsMessage(remoteMessage: RemoteMessage): Boolean { return false }

    /**
     * 如果在activities中存在其他页面导致推送通知异常，可重写该方法返回false拦截通知
     */
    fun isAvailable(pushId: String?, allActivities: List<Activity>): Boolean{
        return true
    }
}
