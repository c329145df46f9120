/*
 * A notification tap opens this activity, which reads the push type, id and jump JSON from its
 * intent extras, routes them, and closes itself. The routing runs in onStart, and finish() follows
 * at once.
 */
package com.valtevex.avacut.common.message

import android.content.Context
import android.content.Intent
import app.navigation.Navigator
import com.valtevex.avacut.common.utils.ActivityTracker
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.core.common.LogUtils

class PushMiddlePageActivity :
    AppBaseActivity() {

    /**
     * Each extra is read lazily, on first use during onStart, once the activity already holds its
     * launching intent.
     */
    private val pushType: String? by lazy {
        intent.getStringExtra(EXTRA_PUSH_TYPE)
    }

    private val pushStoryId: String? by lazy {
        intent.getStringExtra(EXTRA_PUSH_STORY_ID)
    }
    private val jumpJson: String? by lazy {
        intent.getStringExtra(JUMP_JSON)
    }

    private fun entryTargetPage() {
        LogUtils.i(TAG, "pushType:$pushType--pushId:$pushStoryId--jumpjson:$jumpJson")
        // When a live activity's class name contains HomeActivity, the router runs the handler for
        // this type in place. Otherwise the raw values go to the navigator's topic page instead.
        if (ActivityTracker.getActivities().find { it::class.java.name.contains("HomeActivity") } != null) {
            // 直接从 PushNotificationRouter 中获取对应的 PushActionHandler 并处理点击事件
            PushNotificationRouter.dispatchClick(contextProxy, pushType ?: "", pushStoryId, jumpJson)
        } else {
            Navigator.get().openTopicPage(contextProxy, pushType, pushStoryId, jumpJson)
        }
        // finish() runs after either branch, so this activity does not stay open once routing is
        // done.
        finish()
    }

    override fun onStart() {
        super.onStart()
        entryTargetPage()
    }

    companion object {
    private const val EXTRA_PUSH_TYPE = "type"
    private const val EXTRA_PUSH_STORY_ID = "story_id"
    private const val TAG = "PushHandlerManager"
    private const val JUMP_JSON = "jump_data"

    @JvmStatic
    fun getIntent(
        context: Context,
        type: String?,
        id: String?,
        jumpData: String?
    ): Intent {
        // These extra keys must match the ones the lazy fields read, and they are the same as the
        // FCM data keys.
        val intent = Intent(context, PushMiddlePageActivity::class.java)
        intent.putExtra(EXTRA_PUSH_TYPE, type)
        intent.putExtra(EXTRA_PUSH_STORY_ID, id)
        intent.putExtra(JUMP_JSON, jumpData)
        return intent
    }
}

}
