/*
 * Turns a tapped offline push into navigation once both the app account and the IM SDK are logged
 * in. The message id from the notification intent is parsed into a bean, and all notifications are
 * cleared before routing. For action 1, chat type 1 opens rankings; otherwise the sender's group
 * info is fetched and either the flash chat topic page or that group chat is opened, with fetch
 * errors also falling back to the topic page.
 */
package app.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.navigation.Navigator
import app.permission.ContextProxy
import app.util.AppContext
import com.valtevex.avacut.chat.flashchat.FlashChatGroupInfo
import com.valtevex.avacut.chat.flashchat.FlashChatManager
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.core.common.LogUtils
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.qcloud.tim.tuiofflinepush.notification.ParseNotification
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuikit.tuichat.bean.OfflineMessageBean

object OfflinePushHandler {
    private fun onGroupInfoLoaded(context: Context, bean: OfflineMessageBean, info: V2TIMGroupInfo) {
        // Role 0 goes to the shared topic page; any other role opens the chat described by the
        // bean's sender, face URL and nickname.
        if (info.role == 0) {
            Navigator.get().openTopicPage(ContextProxy(context), "@flash_chat", "", "")
        } else {
            FlashChatManager.openGroupChat(
                context,
                FlashChatGroupInfo(
                    bean.sender,
                    bean.faceUrl,
                    bean.nickname
                )
            )
        }
    }

    private fun onGroupInfoError(context: Context, error: Throwable) {
        LogUtils.e(error)
        Navigator.get().openTopicPage(ContextProxy(context), "@flash_chat", "", "")
    }

    fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        handleOfflineMessage(parseOfflineMessage(intent), null)
    }

    /**
     * The callback gets false when either login is missing and true once a bean is parsed; if
     * parsing yields null it is never called and no notifications are cleared.
     */
    fun handleOfflineMessage(msgId: String?, callback: OfflinePushCallback?) {
        val context = AppContext.application
        if (!AccountProvider.isLoggedIn() || !TUILogin.isUserLogined()) {
            callback?.onHandled(false)
            return
        }
        val bean = OfflineMessageParser.parse(msgId)
        bean?.let {
            callback?.onHandled(true)
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancelAll()
            if (it.action == 1) {
                if (it.chatType == 1) {
                    Navigator.get().openRankings(ContextProxy(context))
                    return
                }
                // With no sender there is nothing to fetch, so handling ends after the
                // notifications are cleared.
                if (TextUtils.isEmpty(it.sender)) {
                    return
                }
                FlashChatManager.fetchGroupInfo(it.sender)
                    .doOnNext { info -> onGroupInfoLoaded(context, it, info) }
                    .doOnError { error -> onGroupInfoError(context, error) }
                    .subscribe()
            }
        }
    }

    fun parseOfflineMessage(intent: Intent?): String? {
        return ParseNotification.parseOfflineMessage(intent)
    }
}
