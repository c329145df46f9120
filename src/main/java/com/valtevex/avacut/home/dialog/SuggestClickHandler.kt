/*
 * Routes a tap on a suggestion dialog to the push-notification handler registered for its jumpType
 * string. If such a handler exists, it logs a click event and hands jumpData to it, returning
 * true. Otherwise it returns false.
 */
package com.valtevex.avacut.home.dialog

import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.message.PushNotificationRouter
import com.valtevex.avacut.home.R
import com.valtevex.avacut.home.dialog.api.AlertDialogData
import com.evneren.lib.core.common.ToastUtils
import app.permission.ContextProxy

object SuggestClickHandler {
    fun handleClick(data: AlertDialogData, contextProxy: ContextProxy): Boolean {
        val handler = PushNotificationRouter.getHandler(data.jumpType.toString())
        if (handler == null) {
            // Only a positive jumpType with no handler shows the network error toast; for example,
            // 0 returns false silently, while 5 with no handler shows the toast and then returns
            // false.
            if (data.jumpType > 0) {
                ToastUtils.show(R.string.error_network)
            }
            return false
        }
        BiTracker.trackEventWithParams(
            "CLICK",
            "suggest",
            "TYPE" to "get_suggest"
        )
        // jumpData is passed as both the second and third arguments.
        handler.handleTap(
            contextProxy,
            data.jumpData,
            data.jumpData
        )
        return true
    }
}
