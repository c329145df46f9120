/*
 * Binds one notification row in a message list: avatar, name, date, an optional cover with play
 * badge, a quoted comment, and a headline whose text and buttons depend on the item's isNotiType
 * checks. bind first sets every view from the item. A when block then picks the headline and
 * re-shows the reply and like icons for types 27, 26, 4 and 5. Taps on the name, headline, quoted
 * comment and content area go through Navigator. Like and reply taps go back to the owner through
 * the constructor callbacks, and viewModel.currentPage picks the highlight background.
 */
package com.valtevex.avakuma.message.reply

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.square.post.PostFormatter
import com.valtevex.avacut.square.post.PostMentionSpan
import com.valtevex.avakuma.message.R
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper
import dimen.DimenUtils
import app.message.NormalMessageInfo
import app.navigation.Navigator
import app.permission.ContextProxy
import datetime.TimeUtil

/**
 * screenNameProvider is called at tap time, not at bind, so tracking and navigation use the screen
 * name current when tapped; onLikeClick receives the item, the new selected state and whether the
 * item is type 26.
 */
internal class ReplyMessageDelegate(
    private val screenNameProvider: () -> String,
    private val viewModel: ReplyViewModel,
    private val onLikeClick: (NormalMessageInfo, Boolean, Boolean) -> Unit,
    private val onReplyClick: (NormalMessageInfo) -> Unit,
) : ItemViewDelegate<NormalMessageInfo>() {

    // 点击 @ 提及的用户，进入用户个人空间
    private val spanClickListener: (View, ClickableSpan) -> Unit = { view, span ->
        if (span is PostMentionSpan) {
            // A mention without a userId still opens user space, passing an empty id; spans other
            // than PostMentionSpan are ignored.
            Navigator.get().openUserSpace(ContextProxy(view.context), span.mentionUser.userId.orEmpty())
        }
    }

    /**
     * The layout id doubles as the view type, so every item shares this one layout.
     */
    override fun getItemViewType(item: NormalMessageInfo) = R.layout.item_normal_message

    override fun bind(helper: ViewHelper, item: NormalMessageInfo, position: Int) {
        // Rows whose one-based position is at most currentPage get the tinted background; with
        // currentPage 3, positions 0 to 2 are tinted and position 3 is white.
        helper.getView<View>(R.id.cl_container)
            .setBackgroundColor(
                if (position + 1 <= viewModel.currentPage) Color.parseColor("#EBE6F9")
                else DisplayUtils.getColorById(R.color.white)
            )
        val ivAvatar = helper.getView<SimpleImageView>(R.id.iv_reply_avatar)
        ivAvatar.setImageURI(
            ImageUrlProvider.DEFAULT.getThumbnailUri(
                item.avatar,
                DimenUtils.dp(72),
                DimenUtils.dp(72)
            )
        )
        ivAvatar.setOnClickListener {
            // The event is tracked before the senderId check, so a tap on an avatar without
            // senderId is tracked but navigates nowhere.
            BiTracker.trackEventWithParams(
                "CLICK",
                screenNameProvider(),
                "TYPE" to "click_avatar",
            )
            // 点击头像，进入用户个人空间
            Navigator.get().openUserSpace(ContextProxy(ivAvatar.context), item.senderId ?: return@setOnClickListener)
        }
        helper.getView<TextView>(R.id.tv_reply_name).text = item.nickName
        helper.getView<TextView>(R.id.tv_date).text =
            TimeUtil.formatTime(item.createTimeMillis)
        val ivCover = helper.getView<SimpleImageView>(R.id.iv_cover)
        // The cover shows only for data type 2 or 3 items that still have a jump id.
        if (item.isDataType2Or3() && !item.hasNoJumpId()) {
            ivCover.visibility = View.VISIBLE
        } else {
            ivCover.visibility = View.GONE
        }
        // Reads back the visibility just set, so the 120dp thumbnail is only requested when the
        // cover is shown.
        if (ivCover.visibility == View.VISIBLE) {
            ivCover.setImageURI(
                ImageUrlProvider.DEFAULT.getThumbnailUri(
                    item.objInfo?.dataContent,
                    DimenUtils.dp(120),
                    DimenUtils.dp(120)
                )
            )
        }
        val ivPlay = helper.getView<ImageView>(R.id.iv_video_play)
        // The play badge uses the type-3 subset of the cover condition.
        ivPlay.visibility = if (item.isDataType3() && !item.hasNoJumpId()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val tvReplyIcon = helper.getView<TextView>(R.id.tv_reply_icon)
        tvReplyIcon.visibility = View.VISIBLE
        tvReplyIcon.setOnClickListener {
            onReplyClick.invoke(item)
        }

        val tvLikeIcon = helper.getView<TextView>(R.id.tv_like_icon)
        tvLikeIcon.visibility = View.VISIBLE
        // Taps on content without a jump id are ignored; otherwise the selected state flips before
        // the callback, so the icon changes at once.
        tvLikeIcon.setOnClickListener {
            if (item.hasNoJumpId()) {
                return@setOnClickListener
            }
            tvLikeIcon.isSelected = !tvLikeIcon.isSelected
            onLikeClick.invoke(item, tvLikeIcon.isSelected, item.isNotiType26())
        }
        // Selection is reset from item.isLiked() on every bind, so a local toggle lasts only until
        // rebind unless the item itself is updated.
        tvLikeIcon.isSelected = item.isLiked()
        val post = item.objInfo

        val tvPostContent = helper.getView<TextView>(R.id.tv_post_content)
        tvPostContent.maxLines = 2
        tvPostContent.text = post?.content
        // The deleted label and its overlay both follow the missing-jump-id state.
        helper.getView<View>(R.id.tv_content_delete)
            .isVisible = item.hasNoJumpId()
        helper.getView<View>(R.id.bg_delete)
            .isVisible = item.hasNoJumpId()

        val tvLike = helper.getView<TextView>(R.id.tv_reply_like)
        val tvCommentDesc = helper.getView<CenterMessageTextView>(R.id.tv_comment_desc)
        // Hidden when there is no comment content; buildQuotedText then returns null.
        tvCommentDesc.isVisible = item.hasCommentContent()
        tvCommentDesc.setLimitLine(2)
        tvCommentDesc.setTextString(buildQuotedText(item))
        // Reset to dark on every bind because the type 26 branch turns it grey and recycled views
        // keep that color.
        tvLike.setTextColor(0xff111111.toInt())
        // 有图片且内容文本不为空、尚未包含图片提示文本时，补充该提示文本

        if (item.imageList?.firstOrNull() != null && !item.content.isNullOrEmpty()
            && item.content?.contains(DisplayUtils.getStringById(R.string.reply_with_image_text)) == false
        ) {
            // This changes item.content itself, so the added hint stays on the item and is also
            // what buildContent formats below; the contains check keeps a rebind from appending it
            // twice.
            item.content += DisplayUtils.getStringById(R.string.reply_with_image_text)
        }
        // Reset to clickable on each bind; type 7 and the fallback branch turn it off.
        helper.setClickable(R.id.cl_content, true)
        // Both icons are hidden here, overriding the earlier VISIBLE, and only the reply and
        // mention branches below show them again.
        tvReplyIcon.visibility = View.GONE
        tvLikeIcon.visibility = View.GONE
        // The first matching check wins, so an item matching several isNotiType checks takes the
        // earliest branch.
        when {
            item.isNotiType27() -> {
                val sb = SpannableStringBuilder()
                // The "@ you" prefix is grey over its full length, followed by the content with
                // clickable mentions.
                val you = SpannableString("@ you").apply {
                    setSpan(ForegroundColorSpan(0xff999999.toInt()), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                sb.append(you)
                sb.append(" ")
                sb.append(PostFormatter.buildContent(item.content, null, item.mentions, spanClickListener))
                tvLike.text = sb
                tvReplyIcon.visibility = View.VISIBLE
                tvLikeIcon.visibility = View.VISIBLE
            }
            // Type 26 shows only the grey "@ you", without the message content.
            item.isNotiType26() -> {
                tvPostContent.maxLines = 2
                tvLike.setTextColor(0xff999999.toInt())
                tvLike.text = "@ you"
                tvReplyIcon.visibility = View.VISIBLE
                tvLikeIcon.visibility = View.VISIBLE
            }
            item.isNotiType4() -> {
                val sb = SpannableStringBuilder()
                sb.append(DisplayUtils.getStringById(R.string.reply_to_your_post))
                sb.append(" ")
                sb.append(PostFormatter.buildContent(item.content, null, item.mentions, spanClickListener))
                tvLike.text = sb
                tvReplyIcon.visibility = View.VISIBLE
                tvLikeIcon.visibility = View.VISIBLE
            }
            item.isNotiType5() -> {
                val sb = SpannableStringBuilder()
                sb.append(DisplayUtils.getStringById(R.string.reply_to_your_comment))
                sb.append(" ")
                sb.append(PostFormatter.buildContent(item.content, null, item.mentions, spanClickListener))
                tvLike.text = sb
                tvReplyIcon.visibility = View.VISIBLE
                tvLikeIcon.visibility = View.VISIBLE
            }
            item.isNotiType3() -> {
                tvLike.text = DisplayUtils.getStringById(R.string.like_your_comment)
                // Type 3 rebuilds the quote after changing the line limit, since the limit was
                // applied to the text set above.
                tvCommentDesc.setLimitLine(-1)
                tvCommentDesc.setTextString(buildQuotedText(item))
            }
            item.isNotiType2() -> {
                tvLike.text = DisplayUtils.getStringById(R.string.like_your_post)
                tvPostContent.maxLines = 2
            }
            item.isNotiType7() -> {
                tvLike.text = DisplayUtils.getStringById(R.string.like_your_template)
                helper.setClickable(R.id.cl_content, false)
            }
            else -> {
                // Any type not matched above lands here, including type 29, which onItemClick
                // sends to invite friends.
                tvLike.text = DisplayUtils.getStringById(R.string.like_your_homepage)
                helper.setClickable(R.id.cl_content, false)
            }
        }
        // The name area and headline share onItemClick, so they follow the same routing.
        helper.getView<View>(R.id.ll_name)
            .setOnClickListener { onItemClick(item, helper) }
        tvLike.setOnClickListener { onItemClick(item, helper) }
        // The quoted comment opens post detail at the quoted comment's own id, not the message's
        // commentId that onItemClick uses.
        helper.getView<View>(R.id.tv_comment_desc)
            .setOnClickListener {
                if (item.hasNoJumpId()) {
                    ToastUtils.show(R.string.message_post_delete_toast)
                    return@setOnClickListener
                }
                Navigator.get().openPostDetail(
                    ContextProxy(helper.context),
                    item.jumpId,
                    item.commentInfo?.commentId,
                    screenNameProvider()
                )
            }
        // This repeats the order of checks in onItemClick, but always opens post detail with an
        // empty comment id.
        helper.getView<View>(R.id.cl_content).setOnClickListener {
            if (item.isNotiType29()) {
                Navigator.get().openInviteFriends(ContextProxy(helper.context))
                return@setOnClickListener
            }
            if (item.hasNoJumpId()) {
                ToastUtils.show(R.string.message_post_delete_toast)
                return@setOnClickListener
            }
            if (item.isNotiType7()) {
                Navigator.get().openVideoReader(ContextProxy(helper.context), item.jumpId ?: "")
                return@setOnClickListener
            }

            Navigator.get().openPostDetail(
                ContextProxy(helper.context),
                item.jumpId,
                "",
                screenNameProvider()
            )
        }
    }

    /**
     * Builds "nickname: content" with the nickname part purple, plus the image hint when the
     * comment has a picture; nickname "Ann" and content "hi" give "Ann: hi" with "Ann: " colored.
     */
    private fun buildQuotedText(item: NormalMessageInfo): SpannableStringBuilder? {
        if (item.hasCommentContent().not()) {
            return null
        }
        val sb = SpannableStringBuilder()
        val comment = item.commentInfo
        val authorSpan = SpannableString("${DisplayUtils.nullToEmpty(comment?.nickName)}: ").apply {
            // An empty or missing nickname leaves the prefix uncolored.
            if (comment?.nickName.isNullOrEmpty()) {
                return@apply
            }
            setSpan(ForegroundColorSpan(0xff7956d6.toInt()), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        sb.append(authorSpan)
        sb.append(comment?.content.orEmpty())
        if (item.hasCommentPic()) {
            sb.append(DisplayUtils.getStringById(R.string.reply_with_image_text))
        }
        return sb
    }

    /**
     * The order of checks matters: type 29 goes to invite friends even without a jump id, and a
     * deleted target shows a toast before the type 7 check.
     */
    private fun onItemClick(item: NormalMessageInfo, helper: ViewHelper) {
        if (item.isNotiType29()) {
            Navigator.get().openInviteFriends(ContextProxy(helper.context))
            return
        }
        if (item.hasNoJumpId()) {
            ToastUtils.show(R.string.message_post_delete_toast)
            return
        }
        if (item.isNotiType7()) {
            // Type 7 opens the video reader, passing an empty id if jumpId is null.
            Navigator.get().openVideoReader(ContextProxy(helper.context), item.jumpId ?: "")
            return
        }

        // Types 26 and 2 open the post without a comment, while the other types pass commentId so
        // the detail page can target that comment.
        Navigator.get().openPostDetail(
            ContextProxy(helper.context),
            item.jumpId,
            if (item.isNotiType26() || item.isNotiType2()) ""
            else item.commentId,
            screenNameProvider()
        )
    }
}
