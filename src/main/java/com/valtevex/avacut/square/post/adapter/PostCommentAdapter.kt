/*
 * Binds one comment row of a post detail list. Each PostComment fills a fixed layout, and every
 * tap is passed to one of the constructor callbacks, so the adapter keeps no list state of its own
 * beyond what it writes back into the item. A like tap updates the view and item.likeNum before
 * onLikeClick runs, so the caller receives an item that is already toggled. Comment text comes
 * from PostFormatter with spanClickListener, which sends mention spans to onMentionClick.
 */
package com.valtevex.avacut.square.post.adapter

import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.navigation.Navigator
import app.permission.ContextProxy
import app.process.StateChecks
import com.valtevex.avacut.common.utils.NumberFormatUtils
import com.valtevex.avacut.common.widget.LinkMovement
import com.valtevex.avacut.common.widget.UserAvatar
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.data.PostComment
import com.valtevex.avacut.square.post.ImageObj
import com.valtevex.avacut.square.post.PostFormatter
import com.valtevex.avacut.square.post.PostMentionSpan
import com.valtevex.avacut.square.post.PostMentionUser
import com.valtevex.avacut.square.post.view.MedalView
import com.evneren.gugu.common.imageloader.ImageRequest
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper
import dimen.DimenUtils

class PostCommentAdapter(
    private val imageLoader: ImageRequest.ImageRequestBuilder,
    private val onLikeClick: (PostComment, position: Int) -> Unit,
    private val onAvatarClick: (PostComment) -> Unit,
    private val onUsernameClick: (PostComment) -> Unit,
    private val onImageClick: (ImageObj) -> Unit,
    private val onContentClick: (PostComment) -> Unit,
    private val onMentionClick: (View, PostMentionUser) -> Unit,
    private val onMoreClick: (View, PostComment) -> Unit
) : ItemViewDelegate<PostComment>() {
    override fun getItemViewType(item: PostComment): Int {
        return R.layout.square_post_detail_item_comment_info
    }

    override fun bind(helper: ViewHelper, item: PostComment, position: Int) {
        item.checked = false

        val contentView = helper.getView<TextView>(R.id.tv_content)
        contentView.setOnClickListener {
            onContentClick(item)
        }
        // The v_click area and the text itself both lead to onContentClick.
        helper.setOnClickListener(R.id.v_click) {
            onContentClick(item)
        }

        helper.setOnClickListener(R.id.iv_more) {
            onMoreClick(it, item)
        }

        // Stores the bound comment on the row view, so code that holds only the view can get back
        // to its item.
        helper.itemView.tag = item

        val medalView = helper.getView<MedalView>(R.id.medal_view)
        medalView.setData(item.userInfo, true)

        val usernameLayout = helper.getView<View>(R.id.ll_username)
        // This must run after medalView.setData, because it reads the visibility that setData
        // leaves. The username row sits 19dp from the top when the medal shows and 34dp when it
        // does not.
        if (medalView.visibility == View.VISIBLE) {
            (usernameLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = DimenUtils.dpToPx(19)
        } else {
            (usernameLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = DimenUtils.dpToPx(34)
        }

        helper.setVisible(R.id.tv_author_flag, item.isOwnComment)

        // 点赞数
        helper.setText(R.id.tv_like, NumberFormatUtils.formatCompactCount(item.likeNum))
        helper.setSelected(R.id.tv_like, StateChecks.isOne(item.hasLike))
        helper.setText(R.id.tv_publish_time, item.publishTimeText)
        helper.setText(R.id.tv_username, item.getUserName())

        val avatarView = helper.getView<UserAvatar>(R.id.user_avatar)
        avatarView.setAvatarUrl(item.getUserId())

        // The text view is hidden only when the message and the reply user name are both null or
        // empty; any other case shows it.
        val hasMessage = item.message.isNullOrEmpty() && item.getReplyUserName().isNullOrEmpty()
        contentView.visibility = if (hasMessage) View.GONE else View.VISIBLE
        contentView.text = PostFormatter.formatComment(item, spanClickListener)
        // Selection is switched off during bind. The posted call turns it back on and sets
        // LinkMovement.plain once the current frame has been handled.
        contentView.setTextIsSelectable(false)
        contentView.post {
            makeTextSelectable(contentView)
        }

        helper.setOnClickListener(R.id.tv_like) {
            // Rapid repeat taps are dropped before any state changes.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // A logged-out user gets the login prompt, and the like state and count stay as they
            // were.
            if (!AccountProvider.isLoggedIn()) {
                Navigator.get()
                    .openLoginPrompt(ContextProxy(helper.itemView.context), false)
                return@setOnClickListener
            }
            // The new state is the opposite of what the view shows, which bind seeded from
            // hasLike. For example, with likeNum 9 and the view unselected, a tap selects it and
            // shows 10; a second tap goes back to 9.
            val isSelected = !it.isSelected
            it.isSelected = isSelected
            if (isSelected) {
                item.likeNum += 1
            } else {
                item.likeNum -= 1
            }
            helper.setText(R.id.tv_like, NumberFormatUtils.formatCompactCount(item.likeNum))
            // The position passed here is the one captured when the row was bound.
            onLikeClick(item, position)
        }

        val imageView = helper.getView<SimpleImageView>(R.id.image)
        val image = item.imageList?.firstOrNull()
        if (image != null) {
            imageView.visibility = View.VISIBLE
            // Only the first image is shown. Its previewUrl is overwritten with a 100x100 resized
            // URL on every bind.
            image.previewUrl = ImageUrlProvider.getResizedUri(image.imageUrl, 100, 100)
            imageLoader.setModel(image.previewUrl).into(imageView)
            imageView.setOnClickListener { onImageClick(image) }
        } else {
            imageView.visibility = View.GONE
            // Removing the listener stops a recycled row without an image from opening the
            // previous item's image.
            imageView.setOnClickListener(null)
        }

        helper.setOnClickListener(R.id.user_avatar) { onAvatarClick(item) }
        helper.setOnClickListener(R.id.tv_username) { onUsernameClick(item) }
    }

    /**
     * Spans that are not PostMentionSpan are ignored.
     */
    private val spanClickListener: (View, ClickableSpan) -> Unit = { view, span ->
        if (span is PostMentionSpan) {
            onMentionClick(view, span.mentionUser)
        }
    }

    private fun makeTextSelectable(contentView: TextView) {
        contentView.setTextIsSelectable(true)
        contentView.movementMethod = LinkMovement.plain
    }
}
