/*
 * Wires the chat UI kit into the app as an app module: all setup happens in onPreInit, and onInit
 * does nothing. onPreInit registers the given ChatSupporter as the shared proxy and turns off
 * voice calls, video calls and replies. It installs a router interceptor, a push-event listener
 * and a toast proxy, each routed to a private helper in the companion object. It then subscribes
 * to the supporter's friendsObservable, so each emitted string either signs the chat session out
 * or refreshes joined groups. A nested contact supporter serves last-send times from the server
 * API to the contact kit.
 */
package com.valtevex.avacut.chat

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast
import app.api.ApiProvider
import app.push.OfflinePushHandler
import cn.sydelia.android.core.module.AppModule
import com.valtevex.avacut.chat.flashchat.FlashChatApi
import com.valtevex.avacut.chat.flashchat.FlashChatManager
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.tencent.qcloud.tim.tuiofflinepush.PrivateConstants
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.TUIRouter
import com.tencent.qcloud.tuicore.TUIThemeManager
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs
import com.tencent.qcloud.tuikit.tuicontact.TUIContactSupporter
import com.tencent.qcloud.tuikit.tuicontact.config.TUIContactConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class ChatModule(
    private val appId: Int,
    private val pushBusinessId: Long,
    private val supporter: ChatSupporter,
) : AppModule() {
    override fun onPreInit(app: Application, isMainProcess: Boolean) {
        // Done first so later readers of ChatSupporterHolder.getProxy() get this supporter; if a
        // supporter was already set, this call has no effect.
        ChatSupporter.ChatSupporterHolder.setProxy(supporter)

        // Every navigation passes through here; redirectFriendProfile rewrites only the two
        // friend-profile paths and leaves any other path untouched.
        TUIRouter.setInterceptor {
            redirectFriendProfile(it)
        }

        TUIChatConfigs.getConfigs().generalConfig.apply {
            setEnableVoiceCall(false)
            setEnableVideoCall(false)
            setReplyEnable(false)
        }
        TUIThemeManager.getInstance().setDefaultLocale(Locale.ENGLISH)
        FlashChatManager.instance.setSdkAppId(appId)

        PrivateConstants.fcmPushBussinessId = pushBusinessId
        // The same key and sub-key are checked again inside handleOfflinePushEvent before the
        // payload is used.
        TUICore.registerEvent("offlinePushNotifyEvent", "notifyNotificationEvent") { key, subKey, param ->
            handleOfflinePushEvent(key, subKey, param)
        }
        ToastUtil.setProxy { text, isLongDuration ->
            showToast(text, isLongDuration)
        }
        // An empty string means logged out, so chat info is reset and the kit session ended; any
        // other value refreshes joined groups with true.
        supporter.friendsObservable
            .doOnNext {
                onLoginResult(it)
            }
            .subscribe()
        TUIContactConfig.getInstance().setSupporter(ChatContactSupporter())
    }

    override fun onInit(app: Application, isMainProcess: Boolean) {
    }

    class ChatContactSupporter : TUIContactSupporter {
        @SuppressLint("CheckResult")
        override fun loadMemberLastSendTime(memberID: String?, callBack: IUIKitCallback<Map<String, Long>>?) {
            ApiProvider.getApi(FlashChatApi::class.java)
                .getMemberLastSendTimes(memberID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    notifyMembersLoaded(callBack, it)
                }
                .doOnError {
                    notifyLoadError(callBack, it)
                }
                .doOnDispose {
                    notifyLoadCancelled(callBack)
                }
                .subscribe()
        }

        private fun notifyMembersLoaded(callBack: IUIKitCallback<Map<String, Long>>?, map: Map<String, Long>) {
            // toMap() hands the callback a new map rather than the response object itself.
            callBack?.onSuccess(map.toMap())
        }

        private fun notifyLoadError(callBack: IUIKitCallback<Map<String, Long>>?, throwable: Throwable) {
            callBack?.onError(0, "", null)
        }

        private fun notifyLoadCancelled(callBack: IUIKitCallback<Map<String, Long>>?) {
            callBack?.onError(0, "", null)
        }
    }

    companion object {
        /**
         * Maps the kit's boolean flag to the platform duration constants, so true gives
         * LENGTH_LONG and false gives LENGTH_SHORT.
         */
        private fun showToast(text: CharSequence, isLongDuration: Boolean) {
            ToastUtils.show(text, if (isLongDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        }

        private fun onLoginResult(result: String) {
            if (result.isEmpty()) {
                FlashChatManager.instance.resetInfo()
                // A successful logout needs no action; failures are only logged.
                TUILogin.logout(object : TUICallback() {
                    override fun onSuccess() {}
                    override fun onError(errorCode: Int, errorMessage: String?) {
                        LogUtils.e("TUILogin.logout:$errorCode $errorMessage")
                    }
                })
            } else {
                FlashChatManager.instance.refreshJoinedGroups(true)
            }
        }

        /**
         * Friend-profile pages open the app's own space screens, and the chatId extra decides
         * which one. A chatId equal to AccountProvider.getUserId() goes to MySpaceActivity, while
         * any other id goes to UserSpaceActivity carrying that id as extra_user_id.
         */
        private fun redirectFriendProfile(navigation: TUIRouter.Navigation) {
            val path = navigation.path
            if (path == "FriendProfileMinimalistActivity" || path == "FriendProfileActivity") {
                val uid = navigation.intent.getStringExtra("chatId")
                if (uid == AccountProvider.getUserId()) {
                    navigation.setDestination("MySpaceActivity")
                } else {
                    navigation.setDestination("UserSpaceActivity")
                        .putExtra("extra_user_id", uid)
                }
            }
        }

        private fun handleOfflinePushEvent(key: String?, subKey: String?, param: Map<String, Any>?) {
            if ("offlinePushNotifyEvent" == key && "notifyNotificationEvent" == subKey && param != null) {
                // Only the ext entry of the payload is forwarded; a missing entry passes null on.
                val ext = param["ext"] as String?
                OfflinePushHandler.handleOfflineMessage(ext, null)
            }
        }
    }
}
