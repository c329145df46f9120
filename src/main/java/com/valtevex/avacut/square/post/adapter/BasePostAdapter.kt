/*
 * Binds one post row in a recycler list: a category and review-status header, a follow button, the
 * author's avatar and medal, the post text with clickable mention and tag spans, comment and like
 * counts, an optional vote link and a body view that each subclass supplies. createViewHolder adds
 * that body view once per holder, and bind fills every field. bindWithPayloads re-attaches the
 * click handlers on every call. It then either defers to the base class for a full bind or
 * refreshes only the parts named by the payload keys. Most click handlers read the PostInfo from
 * the clicked view's tag, which binding resets for each row.
 */
package com.valtevex.avacut.square.post.adapter

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.valtevex.avacut.common.utils.NumberFormatUtils
import com.valtevex.avacut.common.widget.ExpandableTextView
import com.valtevex.avacut.common.widget.LinkMovement
import com.valtevex.avacut.common.widget.UserAvatar
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostFormatter
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.PostMentionSpan
import com.valtevex.avacut.square.post.PostTag
import com.valtevex.avacut.square.post.PostTagSpan
import com.valtevex.avacut.square.post.TimeAgoFormatter
import com.valtevex.avacut.square.post.UserInfo
import com.valtevex.avacut.square.post.VoteLink
import com.valtevex.avacut.square.post.view.MedalView
import com.valtevex.avacut.square.post.view.PostDataView
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.core.common.HtmlStringBuilder
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ItemViewHolder
import com.evneren.lib.recyclerview.ViewHelper
import dimen.DimenUtils
import app.process.StateChecks

/**
 * Subclasses supply the post body through createContentView. showMedal is passed to
 * MedalView.setData together with the author info.
 */
abstract class BasePostAdapter<V : View>(
    @JvmField protected val listener: PostListAdapter.Listener,
    private val showMedal: Boolean
) : ItemViewDelegate<PostInfo>() {
    private val htmlBuilder: HtmlStringBuilder = HtmlStringBuilder()
    /**
     * Passed to PostFormatter.formatPost so the spans it builds report their clicks here: mention
     * spans go to onMentionClick, tag spans go to onTagClick, and any other span type is ignored.
     */
    private val spanClickHandler: (View, ClickableSpan) -> Unit = { view, span ->
        if (span is PostMentionSpan) {
            listener.onMentionClick(view, span.mentionUser)
        } else if (span is PostTagSpan) {
            listener.onTagClick(view, span.tag)
        }
    }

    override fun getItemViewType(item: PostInfo): Int {
        return R.layout.square_item_post
    }

    /**
     * The button is shown only if the author's userId differs from AccountProvider.getToken(), the
     * post status is 1 and the author is not followed or has a nonzero followRequestState. For
     * example, isFollow 1 with state 0 hides it, while isFollow 0 shows it as selected. A missing
     * userInfo counts as state 0 and not followed. State 1 disables the button.
     */
    private fun bindFollowButton(info: PostInfo, holder: ViewHelper) {
        val tvFollow = holder.getView(R.id.tv_follow) as TextView
        if (!listener.isTagEnabled()) {
            tvFollow.visibility = View.GONE
            return
        }
        tvFollow.tag = info
        val followRequestState = info.userInfo?.followRequestState ?: 0
        val isFollow = (info.userInfo?.isFollow ?: 0) == 1
        val show =
            info.userInfo?.userId != AccountProvider.getToken() && (!isFollow || followRequestState != 0) && info.status == 1
        tvFollow.isEnabled = followRequestState != 1
        tvFollow.isSelected = !isFollow
        tvFollow.setText(if (isFollow) R.string.square_btn_following else R.string.follow)
        holder.setVisible(R.id.tv_follow, show)
        holder.setTag(R.id.tv_follow, info)
        val tvStatus = holder.getView<View>(R.id.tv_status)
        // The divider depends on both the status and the follow views, so both bind methods
        // recompute it; a "follow" payload reruns only this method.
        holder.setVisible(R.id.view_right_split_line, tvStatus.isVisible || tvFollow.isVisible)
    }

    private fun bindLikeButton(holder: ViewHelper, info: PostInfo) {
        holder.setTag(R.id.btn_like, info)
        // Selected state follows hasLike as judged by StateChecks.isOne.
        holder.setSelected(R.id.btn_like, StateChecks.isOne(info.hasLike))
    }

    /**
     * The comment, like, follow, more and whole-row handlers read the PostInfo from the view tag
     * at click time, so each call re-tags those views with the current item. The avatar and
     * username handlers capture info directly. The fast-click guard applies everywhere except the
     * username and whole-row clicks.
     */
    private fun bindClickListeners(helper: ViewHelper, info: PostInfo) {
        val btnComment = helper.getView<View>(R.id.btn_comment)
        btnComment.tag = info
        btnComment.setOnClickListener { view ->
            if (ClickUtils.isFastClick()) return@setOnClickListener
            listener.onCommentClick(view, btnComment.tag as PostInfo)
        }
        val btnLike = helper.getView<View>(R.id.btn_like)
        btnLike.tag = info
        btnLike.setOnClickListener { view ->
            if (ClickUtils.isFastClick()) return@setOnClickListener
            listener.onLikeClick(view, btnLike.tag as PostInfo)
        }
        helper.setOnClickListener(R.id.user_avatar) { view ->
            if (ClickUtils.isFastClick()) return@setOnClickListener
            listener.onAvatarClick(view, info)
        }
        helper.setOnClickListener(R.id.tv_username) { view -> listener.onUsernameClick(view, info) }
        helper.itemView.tag = info
        helper.itemView.setOnClickListener { view ->
            listener.onPostClick(view, view.tag as PostInfo)
        }
        helper.setTag(R.id.tv_follow, info)
        helper.setOnClickListener(R.id.tv_follow) { view ->
            if (ClickUtils.isFastClick()) return@setOnClickListener
            listener.onFollowClick(view, view.tag as PostInfo)
        }
        helper.setTag(R.id.iv_more, info)
        helper.setOnClickListener(R.id.iv_more) { view ->
            if (ClickUtils.isFastClick()) return@setOnClickListener
            listener.onMoreClick(view, view.tag as PostInfo)
        }
        val layoutExpand = helper.getView(R.id.layout_expand) as ExpandableTextView
        // Both expandable-text callbacks re-tag itemView before dispatching, so onPostClick gets
        // this item even if itemView was tagged elsewhere.
        layoutExpand.setOnClickListener { view ->
            helper.itemView.tag = info
            listener.onPostClick(helper.itemView, helper.itemView.tag as PostInfo)
        }
        layoutExpand.setClickExpandListener { view ->
            helper.itemView.tag = info
            listener.onPostClick(helper.itemView, helper.itemView.tag as PostInfo)
        }
    }

    /**
     * Visibility and the disabled state are reset first so a recycled row does not keep the
     * previous post's label. Status 0 shows an enabled pending label, 1 hides the label and 2
     * shows rejectReason. Any other value leaves the label visible and disabled with whatever text
     * it already had.
     */
    private fun bindStatus(helper: ViewHelper, info: PostInfo) {
        val tvStatus = helper.getView(R.id.tv_status) as TextView
        tvStatus.visibility = View.VISIBLE
        tvStatus.isEnabled = false
        when (info.status) {
            0 -> {
                tvStatus.setText(R.string.square_post_status_pending)
                tvStatus.isEnabled = true
            }

            1 -> tvStatus.visibility = View.GONE
            2 -> tvStatus.text = info.rejectReason
        }
        val tvFollow = helper.getView<View>(R.id.tv_follow)
        helper.setVisible(R.id.view_right_split_line, tvStatus.isVisible || tvFollow.isVisible)
    }

    /**
     * Runs once per holder. The fixed id lets bind find the body view again with getView. When the
     * subclass returns null, the ll_content container is hidden instead.
     */
    override fun createViewHolder(itemView: View): ItemViewHolder<PostInfo> {
        val holder = super.createViewHolder(itemView)
        val llContent = holder.getView<ViewGroup>(R.id.ll_content)
        val context = itemView.context
        val contentView = createContentView(context, llContent)
        if (contentView != null) {
            contentView.id = R.id.post_content_view
            llContent.addView(contentView)
        } else {
            llContent.visibility = View.GONE
        }
        return holder
    }

    protected abstract fun createContentView(context: Context, parent: ViewGroup): View?

    override fun bind(helper: ViewHelper, item: PostInfo, position: Int) {
        // The category label is hidden when the name is null or empty.
        val attributeName: CharSequence? = item.zoneOrCategoryName
        helper.setText(R.id.tv_post_category, attributeName)
        helper.setVisible(R.id.tv_post_category, !attributeName.isNullOrEmpty())
        helper.setImageResource(R.id.iv_top, listener.getTagBackgroundRes())
        bindStatus(helper, item)
        bindFollowButton(item, helper)
        val avatar = helper.getView(R.id.user_avatar) as UserAvatar?
        avatar?.setAvatarUrl(item.userInfo?.avatar)
        val medalView = helper.getView(R.id.medal_view) as MedalView
        medalView.setData(item.userInfo, showMedal)
        val layoutName = helper.getView<View>(R.id.layout_name)
        // Without a medal the name row sits lower
        if (!medalView.isVisible) {
            val layoutParams = layoutName.layoutParams as? ViewGroup.MarginLayoutParams
            // 34dp without a medal and 19dp with one.
            layoutParams?.topMargin = DimenUtils.dpToPx(34)
        } else {
            val layoutParams = layoutName.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.topMargin = DimenUtils.dpToPx(19)
        }
        helper.setText(R.id.tv_username, item.userInfo?.nickname)
        if (item.spannedTitle == null) {
            // publishTime is multiplied by 1000 before formatting. The result is cached on the
            // item, so later binds reuse this text rather than recomputing it.
            item.spannedTitle = TimeAgoFormatter.formatRelativeTime(item.publishTime * 1000)
        }
        helper.setText(R.id.tv_publish_time, item.spannedTitle)
        val tagInfo = item.tagInfo
        // The text area shows if there is non-empty content or a tagInfo, since formatPost may
        // render tags even when there is no content.
        helper.setVisible(R.id.layout_expand, !item.content.isNullOrEmpty() || tagInfo != null)
        val layoutExpand = helper.getView(R.id.layout_expand) as ExpandableTextView
        // The movement method is set before the text so the spans built by formatPost receive
        // touch events.
        layoutExpand.contentTextView.movementMethod = LinkMovement.plain
        layoutExpand.setTextAsReset(PostFormatter.formatPost(item, spanClickHandler))
        layoutExpand.contentTextView.setOnClickListener { view ->
            listener.onPostClick(helper.contentView, item)
        }
        val tvComment = helper.getView(R.id.tv_comment) as TextView?
        tvComment?.text = NumberFormatUtils.formatCompactCount(item.commentNum)
        helper.setText(R.id.tv_like, NumberFormatUtils.formatCompactCount(item.likeNum))
        val tvLink = helper.getView(R.id.tv_link) as TextView
        // The link shows only when voteLink has a non-empty linkUrl; its name is set either way.
        val isHasVoteLink = !item.voteLink?.linkUrl.isNullOrEmpty()
        tvLink.visibility = if (isHasVoteLink) View.VISIBLE else View.GONE
        tvLink.text = item.voteLink?.name
        tvLink.setOnClickListener { view ->
            listener.onLinkClick(view, item)
        }
        bindLikeButton(helper, item)
        val content = helper.getView<View>(R.id.post_content_view)
        // Only a body view that is a PostDataView gets the item; other subclass views keep
        // whatever they hold.
        if (content is PostDataView) {
            content.setData(item)
        }
        helper.setVisible(R.id.iv_top, StateChecks.isOne(item.isTop))
    }

    override fun bindWithPayloads(
        helper: ViewHelper,
        item: PostInfo,
        position: Int,
        payloads: List<Any>?
    ) {
        // Handlers are rebound even for payload-only updates, keeping the tags and captured items
        // in step with the current item.
        bindClickListeners(helper, item)
        if (payloads.isNullOrEmpty()) {
            super.bindWithPayloads(helper, item, position, payloads)
        } else {
            // Each known key refreshes just its part of the row. Unknown keys are ignored.
            // "commentNum" also re-tags the follow button with the item.
            for (payload in payloads) {
                when (payload) {
                    "follow" -> bindFollowButton(item, helper)
                    "commentNum" -> {
                        val tvComment = helper.getView(R.id.tv_comment) as TextView?
                        tvComment?.text = NumberFormatUtils.formatCompactCount(item.commentNum)
                        helper.setTag(R.id.tv_follow, item)
                    }

                    "likeNum" -> helper.setText(R.id.tv_like, NumberFormatUtils.formatCompactCount(item.likeNum))
                    "like" -> bindLikeButton(helper, item)
                }
            }
        }
    }

    companion object
}
