/*
 * Declares what the chat module needs from the host app, with a holder that keeps one process-wide
 * implementation. It also defines a user profile type that converts to the IM SDK's UserInfo.
 * Until setProxy is called, getProxy falls back to ErrChatSupporter.
 */
package com.valtevex.avacut.chat

import app.error.ErrorReportDispatcher
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import com.tencent.imsdk.relationship.UserInfo as TimUserInfo

interface ChatSupporter {
    val noopAction: () -> UserInfo?
    val friendsObservable: Observable<String>
    val groupsObservable: Observable<Any>

    companion object ChatSupporterHolder {
        private var proxy: ChatSupporter? = null

        fun getProxy(): ChatSupporter {
            // The fallback is not cached, so each call made before setProxy builds a new
            // ErrChatSupporter, which logs and reports again.
            return proxy ?: ErrChatSupporter()
        }

        // Only the first registered supporter is kept
        fun setProxy(value: ChatSupporter) {
            if (proxy != null) return
            proxy = value
        }
    }

    /**
     * Each subscriber to its observables gets a NotImplementedError at once, and noopAction
     * returns null.
     */
    class ErrChatSupporter : ChatSupporter {
        init {
            LogUtils.e(IllegalStateException("Use ErrChatSupporter"))
            ErrorReportDispatcher.report(IllegalStateException("Use ErrChatSupporter"))
        }

        override val noopAction: () -> Nothing?
            get() = { null }
        override val friendsObservable: Observable<String>
            get() = Observable.error(NotImplementedError())

        override val groupsObservable: Observable<Any>
            get() = Observable.error(NotImplementedError())

    }

    data class UserInfo(
        var userId: String? = "",
        var userName: String? = null,
        var gender: Int = 0,
        var avatarUrl: String? = null,
        var signature: String? = null,
    ) {
        fun toUserInfo(): TimUserInfo {
            return TimUserInfo().also {
                it.userID = userId
                it.faceUrl = avatarUrl
                // Gender codes are remapped: 0 becomes 2, 1 stays 1, and any other value, such as
                // 5, becomes 0.
                it.gender = when (gender) {
                    0 -> 2
                    1 -> 1
                    else -> 0
                }
                it.nickname = userName
                it.setSignature(signature)
            }

        }
    }

}
