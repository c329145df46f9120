/*
 * Binds the compact row used for folded posts: taps on the row and on the avatar reach the
 * listener behind a fast-click guard, and the content text is either a media placeholder or the
 * formatted post text. The avatar URL is set last. The content TextView keeps the post's tag as
 * its view tag and uses LinkMovement.plain, so the mention and tag spans built by PostFormatter
 * can be tapped. PostListAdapter creates this delegate for any item whose selected flag is set.
 */
package com.valtevex.avacut.square.post.adapter

import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.valtevex.avacut.common.widget.UserAvatar
import com.valtevex.avacut.common.widget.LinkMovement
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.PostFormatter
import com.valtevex.avacut.square.post.PostMentionSpan
import com.valtevex.avacut.square.post.PostTagSpan
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper

class PostFoldedDelegate(
    val listener: PostListAdapter.Listener
) : ItemViewDelegate<PostInfo>() {

    override fun getItemViewType(item: PostInfo): Int {
        // Returns the layout resource id as the view type, so every folded post uses this one
        // layout.
        return R.layout.square_item_folded_post
    }

    override fun bind(helper: ViewHelper, item: PostInfo, position: Int) {
        helper.itemView.setOnClickListener {
            if (!ClickUtils.isFastClick()) {
                listener.onPostClick(it, item)
            }
        }
        helper.setOnClickListener(R.id.user_avatar) {
            if (!ClickUtils.isFastClick()) {
                listener.onAvatarClick(it, item)
            }
        }
        val tvContent = helper.getView(R.id.tv_content) as TextView
        val tag = item.tagInfo
        tvContent.tag = tag
        tvContent.movementMethod = LinkMovement.plain
        // The placeholder is used only when there is neither text nor a tag; a post that has only
        // a tag still goes through PostFormatter.
        if (item.content.isNullOrBlank() && tag == null) {
            // Posts without text show a placeholder describing their media
            val stringRes = when (item.postType) {
                // A postType of 1 means images: exactly one image picks the singular string, and
                // any other count, including a null list, picks the plural.
                1 -> {
                    if (item.imageList?.size == 1) {
                        R.string.square_post_fold_type_picture
                    } else {
                        R.string.square_post_fold_type_pictures
                    }
                }
                // Types 2 and 4 share the video string, the same pair that PostListAdapter sends
                // to PostVideoDelegate.
                2, 4 -> R.string.square_post_fold_type_video
                else -> 0
            }
            // A value of 0 marks a type with no placeholder, and the text is cleared so a recycled
            // row does not keep old content.
            if (stringRes != 0) {
                tvContent.text = HtmlCompat.fromHtml(
                    tvContent.resources.getString(stringRes),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            } else {
                tvContent.text = ""
            }
        } else {
            tvContent.text = PostFormatter.formatPost(item) { view, span ->
                when (span) {
                    is PostMentionSpan -> listener.onMentionClick(view, span.mentionUser)
                    is PostTagSpan -> listener.onTagClick(view, span.tag)
                }
            }
        }
        // The text view handles its own taps, so it needs its own listener to reach onPostClick.
        tvContent.setOnClickListener {
            listener.onPostClick(it, item)
        }
        (helper.getView(R.id.user_avatar) as UserAvatar?)?.setAvatarUrl(item.userInfo?.avatar)
    }
}
