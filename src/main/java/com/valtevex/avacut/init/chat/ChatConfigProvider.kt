/*
 * Builds the chat layer's view of the signed-in user from UserSession. It supplies the current
 * profile on demand, a stream of user-id changes and a stream of profile changes, cast to Any to
 * fit the groups type.
 */
package com.valtevex.avacut.init.chat

import app.birthday.UserSession
import com.valtevex.avacut.chat.ChatSupporter
import com.evneren.lib.app.utils.ImageUrlProvider
import io.reactivex.Observable

class ChatConfigProvider : ChatSupporter {

    override val noopAction: () -> ChatSupporter.UserInfo?
        get() = ProfileSupplier

    override val friendsObservable: Observable<String>
        get() = UserSession.getUserIdChanges()

    override val groupsObservable: Observable<Any>
        get() = UserSession.getProfileChanges().cast(Any::class.java)

    /**
     * Reads the session afresh on each call and returns null while no profile exists. A missing
     * gender becomes 2, and the avatar goes through the default image URL provider.
     */
    object ProfileSupplier : () -> ChatSupporter.UserInfo? {
        override fun invoke(): ChatSupporter.UserInfo? {
            val profile = UserSession.userProfile
            return if (profile != null) {
                ChatSupporter.UserInfo(
                    profile.userId,
                    profile.nickname,
                    profile.gender ?: 2,
                    ImageUrlProvider.DEFAULT.getOriginalPath(profile.avatar),
                    profile.sign,
                )
            } else {
                null
            }
        }
    }
}
