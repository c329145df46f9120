package com.valtevex.avacut.chat.flashchat

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.api.ApiProvider
import app.util.AppContext
import cn.sydelia.android.core.util.ActivityStackUtil
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.core.common.LogUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuikit.tuiconversation.commonutil.ConversationUtils
import com.tencent.qcloud.tuikit.tuiconversation.minimalistui.util.TUIConversationUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Flash chat: the IM login of the signed-in account, the flash-chat groups the account has joined,
 * their unread count, and joining and opening a group chat.
 *
 * The IM user is the account's user id (AccountProvider.getToken()), signed with the session token.
 */
class FlashChatManager private constructor() {

    companion object {
        val instance: FlashChatManager by lazy { FlashChatManager() }

        fun ensureLoginWithLoading(force: Boolean = false) = instance.ensureLoginWithLoading(force)

        fun runReadyStatus(): Observable<PageRequestStatus> = instance.runReadyStatus()

        fun fetchGroupInfo(groupId: String?): Observable<V2TIMGroupInfo> = instance.fetchGroupInfo(groupId)

        /** Joined-group info published for each open request (requestOpen), not on every refresh. */
        val infoStream: Observable<FlashChatInfo>
            get() = instance.openRequests

        @JvmName("isCurrentUserNow")
        fun isCurrentUser(): Boolean = instance.isCurrentUser

        val isCurrentUser: Boolean
            get() = instance.isCurrentUser

        fun hasJoinedGroups(): Boolean = instance.hasJoinedGroup()

        fun openGroupChat(context: Context, info: FlashChatGroupInfo) = instance.openGroupChat(context, info)

        fun refreshJoinedGroups() = instance.refreshJoinedGroups(false)
    }

    private val api: FlashChatApi by lazy { ApiProvider.getApi(FlashChatApi::class.java) }

    private var sdkAppId = 0

    private val readyStatus = BehaviorSubject.createDefault<PageRequestStatus>(PageRequestStatus.Idle())
    private val info = BehaviorSubject.create<FlashChatInfo>()
    private val unreadCount = BehaviorSubject.createDefault(0)
    internal val openRequests = PublishSubject.create<FlashChatInfo>()

    /** Idle when a refresh starts, Loading(info) when it is done, Failure when it failed. */
    val statusStream = PublishSubject.create<PageRequestStatus>()

    fun setSdkAppId(appId: Int) {
        sdkAppId = appId
    }

    fun isInitialized(): Boolean = sdkAppId != 0 && info.hasValue()

    val isUserLogined: Boolean
        get() = TUILogin.isUserLogined()

    /** The IM user is the signed-in account. */
    val isCurrentUser: Boolean
        get() = AccountProvider.isLoggedIn() && TUILogin.isUserLogined() &&
            TUILogin.getUserId() == AccountProvider.getToken()

    fun hasJoinedGroup(): Boolean = info.value?.hasJoinedGroups() == true

    fun flashChatInfo(): Observable<FlashChatInfo> = info

    fun unreadCountChanges(): Observable<Int> = unreadCount

    fun getUnreadCount(): Int = unreadCount.value ?: 0

    fun runReadyStatus(): Observable<PageRequestStatus> = readyStatus

    /**
     * Logs the signed-in account in to IM when it is not yet (or again when [force]); the outcome is
     * published on runReadyStatus. Without a signed-in account the status is a Failure.
     */
    fun ensureLoginWithLoading(force: Boolean = false) {
        if (!AccountProvider.isLoggedIn()) {
            readyStatus.onNext(PageRequestStatus.Failure(error = IMException(6014, "not logged in")))
            return
        }
        val userId = AccountProvider.getToken()
        if (!force && TUILogin.isUserLogined() && TUILogin.getUserId() == userId) {
            readyStatus.onNext(PageRequestStatus.Success())
            return
        }
        readyStatus.onNext(PageRequestStatus.Loading())
        TUILogin.login(AppContext.application, sdkAppId, userId, userId, object : TUICallback() {
            override fun onSuccess() {
                readyStatus.onNext(PageRequestStatus.Success())
                refreshUnreadCount()
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                LogUtils.e("TUILogin.login:$errorCode $errorMessage")
                readyStatus.onNext(PageRequestStatus.Failure(error = IMException(errorCode, errorMessage.orEmpty())))
            }
        })
    }

    /** Clears what belongs to the signed-out account. */
    fun resetInfo() {
        info.onNext(FlashChatInfo())
        unreadCount.onNext(0)
        readyStatus.onNext(PageRequestStatus.Idle())
    }

    /**
     * Reloads the joined groups from the server; with [notify] the progress is published on
     * statusStream.
     */
    fun refreshJoinedGroups(notify: Boolean) {
        if (notify) statusStream.onNext(PageRequestStatus.Idle())
        loadJoinedGroups()
            .doOnNext { if (notify) statusStream.onNext(PageRequestStatus.Loading(it)) }
            .doOnError {
                LogUtils.e(it)
                if (notify) statusStream.onNext(PageRequestStatus.Failure(error = it))
            }
            .onErrorResumeNext(Observable.empty())
            .subscribe()
    }

    private fun loadJoinedGroups(): Observable<FlashChatInfo> {
        return api.getUserJoinedGroups()
            .subscribeOn(Schedulers.io())
            .doOnNext {
                it.groupList?.forEach { group -> attachImInfo(group) }
                info.onNext(it)
                refreshUnreadCount()
            }
    }

    /**
     * Asks for the group list to be opened: the joined groups are reloaded and published on infoStream.
     * Its listener (HomeSquareFragment.subscribeFlashChat) is there only once the home's alert list came
     * back empty; without it the list is opened here, on the screen in front, as that listener opens it.
     */
    fun requestOpen(force: Boolean) {
        ensureLoginWithLoading(force)
        loadJoinedGroups()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (openRequests.hasObservers()) {
                    openRequests.onNext(it)
                } else if (FlashChatGroupListDialog.canShow()) {
                    (ActivityStackUtil.currentActivity as? FragmentActivity)?.let { activity ->
                        FlashChatGroupListDialog.show(activity.supportFragmentManager)
                    }
                }
            }
            .doOnError { LogUtils.e(it) }
            .onErrorResumeNext(Observable.empty())
            .subscribe()
    }

    private fun attachImInfo(group: FlashChatGroupInfo) {
        val groupId = group.groupId ?: return
        if (!TUILogin.isUserLogined()) return
        V2TIMManager.getGroupManager().getGroupsInfo(listOf(groupId), object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
            override fun onSuccess(t: List<V2TIMGroupInfoResult>?) {
                t?.firstOrNull()?.groupInfo?.let { group.updateFromGroupInfo(it) }
            }

            override fun onError(code: Int, desc: String?) {
                LogUtils.e("getGroupsInfo:$code $desc")
            }
        })
        V2TIMManager.getConversationManager().getConversation("group_$groupId", object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(t: V2TIMConversation?) {
                group.conversation = t
                group.unread = t?.unreadCount ?: 0
            }

            override fun onError(code: Int, desc: String?) {
                LogUtils.e("getConversation:$code $desc")
            }
        })
    }

    private fun refreshUnreadCount() {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(object : V2TIMValueCallback<Long> {
            override fun onSuccess(t: Long?) {
                unreadCount.onNext((t ?: 0L).toInt())
            }

            override fun onError(code: Int, desc: String?) {
                LogUtils.e("getTotalUnreadMessageCount:$code $desc")
            }
        })
    }

    /** The IM side of a group; errors when IM is not logged in or the group is unknown to IM. */
    fun fetchGroupInfo(groupId: String?): Observable<V2TIMGroupInfo> {
        return Observable.create { emitter ->
            V2TIMManager.getGroupManager().getGroupsInfo(listOf(groupId.orEmpty()), object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                override fun onSuccess(t: List<V2TIMGroupInfoResult>?) {
                    if (emitter.isDisposed) return
                    val result = t?.firstOrNull()
                    val group = result?.groupInfo
                    if (group == null) {
                        emitter.onError(IMException(result?.resultCode ?: 10010, result?.resultMessage.orEmpty()))
                    } else {
                        emitter.onNext(group)
                        emitter.onComplete()
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    if (!emitter.isDisposed) emitter.onError(IMException(code, desc.orEmpty()))
                }
            })
        }
    }

    /**
     * Joins [group] on the server (unless already a member) and in IM, then reloads the joined
     * groups; emits the group.
     */
    fun prepareGroupJoin(group: FlashChatGroupInfo): Observable<FlashChatGroupInfo> {
        val groupId = group.groupId.orEmpty()
        val serverJoin = if (group.isMember()) Observable.just(Unit) else api.joinGroup(groupId).map { Unit }
        return serverJoin
            .subscribeOn(Schedulers.io())
            .flatMap { imJoin(groupId) }
            .flatMap { loadJoinedGroups() }
            .map { joined -> joined.groupList?.firstOrNull { it.groupId == groupId } ?: group }
    }

    private fun imJoin(groupId: String): Observable<Unit> {
        return Observable.create { emitter ->
            V2TIMManager.getInstance().joinGroup(groupId, "", object : V2TIMCallback {
                override fun onSuccess() {
                    emitter.onNext(Unit)
                    emitter.onComplete()
                }

                override fun onError(code: Int, desc: String?) {
                    emitter.onError(IMException(code, desc.orEmpty()))
                }
            })
        }
    }

    /** Opens the group's chat screen (TUIKit). */
    fun openGroupChat(context: Context, group: FlashChatGroupInfo) {
        V2TIMManager.getConversationManager().getConversation("group_${group.groupId}", object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(t: V2TIMConversation?) {
                val conversation = ConversationUtils.convertV2TIMConversation(t) ?: return
                if (!group.name.isNullOrEmpty()) conversation.title = group.name
                if (!group.avatar.isNullOrEmpty()) conversation.iconPath = group.avatar
                TUIConversationUtils.startChatActivity(conversation)
            }

            override fun onError(code: Int, desc: String?) {
                LogUtils.e("openGroupChat:$code $desc")
            }
        })
    }
}
