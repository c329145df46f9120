package com.valtevex.avacut.init.chat

import app.birthday.UserSession
import com.valtevex.avacut.chat.ChatSupporter
import com.evneren.lib.app.utils.ImageUrlProvider
import io.reactivex.Observable

class ChatConfigProvider : ChatSupporter {

    override fun getNoopAction(): () -> ChatSupporter.UserProfile2? {
        return ProfileSupplier
    }

    override fun getFriendsObservable(): Observable<*> {
        return UserSession.userIdChanges
    }

    override fun getGroupsObservable(): Observable<*> {
        return UserSession.profileChanges
    }

    /**
     * Returns null while no profile is set, so callers must handle the signed-out case.
     */
    object ProfileSupplier : () -> ChatSupporter.UserProfile2? {
        override fun invoke(): ChatSupporter.UserProfile2? {
            val profile = UserSession.userProfile
            return if (profile != null) {
                // A missing gender falls back to 2, and the avatar goes through
                // ImageUrlProvider.DEFAULT.getOriginalPath.
                ChatSupporter.UserProfile2(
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
