/*
 * Defines the events a post list raises for taps and actions on posts and users, each carrying the
 * ToastEvent to show. PostShared extends PostClicked and reaches its post through that parent's
 * item, so a when that tests PostClicked before PostShared also catches shares.
 */
package com.valtevex.avacut.square.post.list

import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.UserInfo
import feedback.ToastEvent

sealed class PostEvent(val state: ToastEvent) {
    open class PostClicked(val item: PostInfo, state: ToastEvent) : PostEvent(state)
    class UserClicked(val userInfo: UserInfo, state: ToastEvent) : PostEvent(state)
    class PostDeleted(val item: PostInfo, state: ToastEvent) : PostEvent(state)
    class PostLiked(val item: PostInfo, state: ToastEvent) : PostEvent(state)
    class PostPinned(val item: PostInfo, state: ToastEvent) : PostEvent(state)
    class PostShared(item: PostInfo, state: ToastEvent) : PostClicked(item, state)

    class PostSelected(val item: PostInfo, state: ToastEvent) : PostEvent(state)
    class UserSelected(val userInfo: UserInfo, state: ToastEvent) : PostEvent(state)
}
