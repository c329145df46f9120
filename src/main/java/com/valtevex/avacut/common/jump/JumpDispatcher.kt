package com.valtevex.avacut.common.jump

import app.permission.ContextProxy
import com.valtevex.avacut.common.message.PushNotificationRouter

object JumpDispatcher {

    fun dispatch(info: JumpInfo, contextProxy: ContextProxy, fromPage: String?) {
        // Empty ids are dropped before joining, so ["12", "", "34"] becomes "12,34" and later
        // positions shift left.
        val storyId = info.ids
            .filter { !it.isNullOrEmpty() }
            .joinToString(separator = ",") { it }
        PushNotificationRouter.dispatchClick(
            contextProxy = contextProxy,
            type = info.jumpType.toString(),
            pushId = storyId,
            jumpJson = info.jumpJson,
            from = fromPage,
        )
    }
}
