/*
 * Maps each PostInfo to a view type and builds the matching delegate. Folded posts get a negative
 * sentinel type, and all other posts use their postType, which createDelegate routes to a video,
 * image or plain delegate. Every delegate shares the one Listener and the showMedal flag.
 */
package com.valtevex.avacut.square.post.adapter

import android.view.View
import androidx.annotation.DrawableRes
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.PostMentionUser
import com.valtevex.avacut.square.post.PostTag
import com.evneren.lib.recyclerview.DelegatePool
import com.evneren.lib.recyclerview.ItemViewDelegate

class PostListAdapter(
    private val listener: Listener,
    private val showMedal: Boolean
) : DelegatePool<PostInfo>() {

    /**
     * selected takes priority, so a folded image or video post still gets the folded type rather
     * than its own postType.
     */
    override fun getItemType(item: PostInfo): Int {
        // Folded posts get their own view type, others use the post type
        return if (item.selected) {
            // TYPE_FOLDED is -100, which keeps it apart from the postType values 1, 2 and 4
            // matched in createDelegate.
            TYPE_FOLDED
        } else {
            item.postType
        }
    }

    override fun createDelegate(viewType: Int): ItemViewDelegate<PostInfo> {
        return when (viewType) {
            TYPE_FOLDED -> PostFoldedDelegate(listener)
            // Both 2 and 4 render as video; for example, an unselected post with postType 4 gets
            // PostVideoDelegate.
            2, 4 -> PostVideoDelegate(listener, showMedal)
            // Any type other than the folded sentinel, 1, 2 or 4 falls through to
            // PostPlainDelegate, which has no content view.
            1 -> PostImageDelegate(listener, showMedal)
            else -> PostPlainDelegate(listener, showMedal)
        }
    }

    companion object {
        private const val TYPE_FOLDED = -100
    }

    interface Listener {
        fun onPostClick(view: View, item: PostInfo)

        fun onLikeClick(view: View, item: PostInfo)

        fun onCommentClick(view: View, item: PostInfo)

        fun onMoreClick(view: View, item: PostInfo)

        fun onAvatarClick(view: View, item: PostInfo)

        fun onUsernameClick(view: View, item: PostInfo)

        fun onMentionClick(view: View, mentionUser: PostMentionUser)

        fun onTagClick(view: View, tag: PostTag)

        fun onLinkClick(view: View, item: PostInfo)

        fun onFollowClick(view: View, item: PostInfo)

        /**
         * These two methods have defaults, so an implementer gets tags enabled and the
         * tag_top_personal_80 background unless it overrides them.
         */
        fun isTagEnabled(): Boolean = true

        @DrawableRes
        fun getTagBackgroundRes(): Int = R.drawable.tag_top_personal_80
    }
}
