package com.valtevex.avacut.common.jump

import app.permission.ContextProxy
import com.valtevex.avacut.common.message.PushNotificationRouter

object JumpDispatcher {

    fun dispatch(info: JumpInfo, contextProxy: ContextProxy, fromPage: String?) {
        // Empty ids keep their slot when joining, so ["12", "", "34"] becomes "12,,34" and later
        // positions stay in place.
        val storyId = info.ids
            .map { it.orEmpty() }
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
