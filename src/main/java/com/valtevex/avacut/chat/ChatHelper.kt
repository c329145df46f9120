/*
 * Wraps callback-based Tencent IM SDK calls in RxJava Observables and chains them to open
 * one-to-one chats and to manage who may add the current user as a friend. On success each wrapper
 * emits one value and completes. It does nothing if the subscriber has already disposed, and it
 * turns failures into an IMException or routes them through handleImError. openC2cChat waits until
 * FlashChatManager reports ready and makes sure the target is a friend, unless that chat was
 * already opened in this process. It then fetches the conversation and starts the chat screen.
 * showChatStatementIfNeeded and setAllowType support the first-use consent dialog.
 */
package com.valtevex.avacut.chat

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.valtevex.avacut.chat.flashchat.FlashChatManager
import com.valtevex.avacut.chat.flashchat.IMException
import com.evneren.lib.app.base.LoadingLifecycleProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendCheckResult
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.tencent.qcloud.tuikit.tuiconversation.commonutil.ConversationUtils
import com.tencent.qcloud.tuikit.tuiconversation.minimalistui.util.TUIConversationUtils
import exception.ResourceException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import app.settings.AppSettings2

object ChatHelper {
    /**
     * Uids whose chat has been opened since the process started. The set is kept only in memory
     * and lets openC2cChat skip the friend check and the add-friend request on later opens.
     */
    private val openedChatUids = mutableSetOf<String>()

    private fun getConversation(conId: String): Observable<ConversationInfo> {
        return Observable.create { emitter ->
            V2TIMManager.getConversationManager().getConversation(conId, object : V2TIMValueCallback<V2TIMConversation> {
                override fun onSuccess(data: V2TIMConversation?) {
                    if (emitter.isDisposed) {
                        return
                    }
                    // Converted to ConversationInfo so the TUI conversation helpers can start the
                    // chat screen from it.
                    val conversationInfo = ConversationUtils.convertV2TIMConversation(data)
                    emitter.onNext(conversationInfo)
                    emitter.onComplete()
                }

                override fun onError(code: Int, desc: String?) {
                    emitter.handleImError(code, desc)
                }
            })
        }
    }

    /**
     * A null list from the SDK is emitted as an empty list. Errors here skip handleImError, so
     * every code becomes a plain IMException.
     */
    fun getUsersInfo(userIds: List<String>): Observable<List<V2TIMUserFullInfo>> {
        return Observable.create { emitter ->
            V2TIMManager.getInstance().getUsersInfo(
                userIds,
                object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                    override fun onSuccess(data: List<V2TIMUserFullInfo>?) {
                        if (emitter.isDisposed) {
                            return
                        }
                        emitter.onNext(data ?: listOf())
                        emitter.onComplete()
                    }

                    override fun onError(code: Int, desc: String?) {
                        if (emitter.isDisposed) {
                            return
                        }
                        emitter.onError(IMException(code, ErrorMessageConverter.convertIMError(code, desc)))
                    }
                }
            )
        }
    }

    fun openC2cChat(
        lifecycleProvider: LoadingLifecycleProvider<*>,
        uid: String?,
        avatarUrl: String?,
        nickname: String?
    ) {
        // A null or empty uid is only logged; the user sees nothing.
        if (uid == null || uid.isEmpty()) {
            LogUtils.e("openC2CChatActivity with empty userId")
            return
        }
        // This starts a login without waiting for it; the readiness stream below is what holds the
        // flow until the chat layer is ready.
        if (!TUILogin.isUserLogined()) {
            FlashChatManager.ensureLoginWithLoading()
        }
        // A Failure status becomes an error because filter throws it. Loading and Idle are
        // dropped, and take(1) ends the stream after the first Success so the chat opens once.
        FlashChatManager.runReadyStatus()
            .filter {
                when (it) {
                    is PageRequestStatus.Failure -> throw it.error
                    is PageRequestStatus.Loading, is PageRequestStatus.Idle -> false
                    is PageRequestStatus.Success -> true
                }
            }
            .doOnError {
                if (!TUILogin.isUserLogined()) {
                    FlashChatManager.ensureLoginWithLoading()
                }
            }
            .take(1)
            .map { uid }
            .flatMap<Any> { targetUid ->
                if (targetUid in openedChatUids) {
                    Observable.just(targetUid)
                } else {
                    // For an uid not opened yet, friendship is checked first, and an add-friend
                    // request is sent only when the check returns false. An error from that
                    // request ends the whole chain. The two branches emit different types, hence
                    // flatMap<Any>. The value only triggers the next step, which builds the
                    // conversation id from the captured uid.
                    isFriend(targetUid)
                        .flatMap { isFriend ->
                            if (isFriend) {
                                Observable.just(Unit)
                            } else {
                                requestAddFriend(targetUid)
                            }
                        }
                }
            }
            .flatMap { getConversation("c2c_$uid") }
            .compose(lifecycleProvider.bindLoadingAndLife<ConversationInfo>("", true))
            .doOnNext {
                // The uid is recorded only after the conversation has been fetched, so a failed
                // attempt repeats the friend check next time. A non-empty avatar or nickname
                // replaces the SDK's value before the chat screen starts.
                openedChatUids.add(uid)
                if (!avatarUrl.isNullOrEmpty()) {
                    it.iconPath = avatarUrl
                }
                if (!nickname.isNullOrEmpty()) {
                    it.title = nickname
                }
                TUIConversationUtils.startChatActivity(it)
            }
            .doOnError {
                ToastUtils.show(it.message)
            }
            .subscribe()
    }

    /**
     * Private because it writes the whole profile object of the current user; setAllowType is its
     * caller.
     */
    private fun setSelfInfo(info: V2TIMUserFullInfo): Observable<Unit> {
        return Observable.create { emitter ->
            V2TIMManager.getInstance().setSelfInfo(
                info,
                object : V2TIMCallback {
                    override fun onError(code: Int, desc: String?) {
                        if (emitter.isDisposed) {
                            return
                        }
                        emitter.onError(IMException(code, ErrorMessageConverter.convertIMError(code, desc)))
                    }

                    override fun onSuccess() {
                        if (emitter.isDisposed) {
                            return
                        }
                        emitter.onNext(Unit)
                        emitter.onComplete()
                    }
                }
            )
        }
    }

    fun showChatStatementIfNeeded(
        fragmentManager: FragmentManager,
        onDismissListener: DialogInterface.OnDismissListener
    ): Boolean {
        if (!TUILogin.isUserLogined()) {
            FlashChatManager.ensureLoginWithLoading()
        }
        LogUtils.i("${AppSettings2.getCurrentAccount().isFirst()}, ${TUILogin.isUserLogined()}")
        // Returns true only when the dialog is shown, so the caller should continue from
        // onDismissListener. The first-use flag is cleared by the dialog after a successful
        // choice, not here.
        return if (AppSettings2.getCurrentAccount().isFirst()) {
            PrivateChatDialog.create().apply {
                setDismissListener(onDismissListener)
                show(fragmentManager, "EnableChatStatementDialog")
            }
            true
        } else {
            false
        }
    }

    fun requestAddFriend(userId: String?): Observable<Unit> {
        return Observable.create { emitter ->
            V2TIMManager.getFriendshipManager().addFriend(V2TIMFriendAddApplication(userId), object : V2TIMValueCallback<V2TIMFriendOperationResult>{
                override fun onSuccess(data: V2TIMFriendOperationResult?) {
                    if (emitter.isDisposed) return
                    // A success callback can still carry a failed result. Example: null data gives
                    // a null resultCode, which is not 0, so handleImError gets code 0 and "Unknown
                    // Error" and emits an IMException.
                    if (data?.resultCode != 0) {
                        emitter.handleImError(code = data?.resultCode ?: 0, desc = data?.resultInfo ?: "Unknown Error")
                        return
                    }
                    emitter.onNext(Unit)
                    emitter.onComplete()
                }

                override fun onError(code: Int, desc: String?) {
                    emitter.handleImError(code, desc)
                }
            })
        }
    }

    fun isFriend(userId: String?): Observable<Boolean> {
        return Observable.create { emitter ->
            V2TIMManager.getFriendshipManager().checkFriend(listOf(userId), 1, object : V2TIMValueCallback<List<V2TIMFriendCheckResult>> {
                override fun onSuccess(data: List<V2TIMFriendCheckResult>?) {
                    if (emitter.isDisposed) return
                    // Only the first result is read. A null or empty list, or a resultType other
                    // than 1, gives false.
                    val isFriend = data?.firstOrNull()?.takeIf { it.resultType == 1 } != null
                    emitter.onNext(isFriend)
                    emitter.onComplete()
                }

                override fun onError(code: Int, desc: String?) {
                    emitter.handleImError(code, desc)
                }
            })
        }
    }

    fun setAllowType(allow: Boolean): Observable<Unit> {
        // first() fails the stream with NoSuchElementException if the SDK returns no profile for
        // the current user.
        return ChatHelper.getUsersInfo(listOf(TUILogin.getUserId()))
            .map { it.first() }
            .flatMap {
                // 设置对方加我为好友的验证方式(0:不用验证  1:需要验证  2:拒绝加好友 )
                val type = if (allow) 0 else 2
                // The profile is written back only when the value changes. Otherwise one Unit is
                // emitted with no second SDK call.
                if (it.allowType != type) {
                    it.allowType = type
                    ChatHelper.setSelfInfo(it)
                } else {
                    Observable.just(Unit)
                }
            }
            .map { Unit }
    }

    /**
     * Does nothing once the emitter is disposed. The listed codes, 30516 included, all map to the
     * same localized ResourceException, and any other code becomes an IMException with the SDK's
     * converted message.
     */
    private fun <T : Any> ObservableEmitter<T>.handleImError(code: Int, desc: String?) {
        if (isDisposed) {
            return
        }
        when (code) {
            6011, 30003, 50001, 70107 -> {
                onError(ResourceException(R.string.toast_app_version_not_support_c2c_chat))
            }
            30516 -> {
                onError(ResourceException(R.string.toast_app_version_not_support_c2c_chat))
            }
            else -> onError(IMException(code, ErrorMessageConverter.convertIMError(code, desc)))
        }
    }

}
