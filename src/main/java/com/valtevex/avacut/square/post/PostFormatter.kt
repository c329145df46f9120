/*
 * Builds the styled text shown for posts and comments. The text starts with an optional prefix,
 * either a tinted reply name or a clickable "#tag", followed by the body. Clickable mention spans
 * go over the body, with offsets shifted by the prefix length. Each result is cached on its model
 * object. A failure while applying mentions is reported, and the text is still returned.
 */
package com.valtevex.avacut.square.post

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.valtevex.avacut.square.data.PostComment
import com.evneren.lib.core.common.LogUtils
import app.error.ErrorReportDispatcher

object PostFormatter {

    fun formatComment(
        comment: PostComment,
        clickMentionListener: (View, ClickableSpan) -> Unit
    ): CharSequence {
        // The result is cached on the comment, so later changes to message or mentions, or a
        // different listener, take effect only once renderedContent is cleared.
        return comment.renderedContent ?: buildContent(
            comment.message,
            comment.getReplyUserName(),
            comment.mentions,
            clickMentionListener
        ).also {
            comment.renderedContent = it
        }
    }

    fun buildContent(
        message: String?,
        replyUserName: String?,
        mentionUsers: List<PostMentionUser>?,
        clickMentionListener: (View, ClickableSpan) -> Unit
    ): CharSequence {
        val ssb = SpannableStringBuilder()

        // append reply name
        if (!replyUserName.isNullOrEmpty()) {
            ssb.append("Reply ")
            // The color span starts after "Reply ", so only "@name :" is tinted.
            val replyNameIdx = ssb.length
            ssb.append("@$replyUserName :")
            ssb.setSpan(
                ForegroundColorSpan(0xFF7956D6.toInt()),
                replyNameIdx,
                ssb.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Mention offsets count from the start of the message. For example, reply name "ann" gives
        // "Reply @ann :", so startNum is 12.
        val startNum = ssb.length
        ssb.append(message ?: "")

        mentionUsers ?: return ssb

        try {
            // A failure here is reported but keeps the text, and any spans set before the failure
            // remain.
            applyMentions(ssb, startNum, mentionUsers, clickMentionListener)
        } catch (e: Exception) {
            ErrorReportDispatcher.report(RuntimeException("format comment mentions error", e))
        }
        return ssb
    }

    fun applyMentions(
        ssb: SpannableStringBuilder,
        start: Int,
        mentionUsers: List<PostMentionUser>,
        spanClickListener: (View, ClickableSpan) -> Unit
    ) {
        for (u in mentionUsers) {
            // The end is start plus mentionLength, capped at the text length. For example, start
            // 5, u.start 2 and mentionLength 6 on 20 chars give 7..11, and the span covers indexes
            // 7 to 10 because setSpan's end is exclusive.
            val range = (start + u.start)..((start + u.mentionLength).coerceAtMost(ssb.length))
            // A mention that starts at or past the end, or gives an empty or reversed range, is
            // logged and skipped, so setSpan never gets bad bounds.
            if (range.start >= ssb.length || range.endInclusive > ssb.length || range.start >= range.endInclusive) {
                LogUtils.e("Invalid mention range:$u, content len=${ssb.length}")
                continue
            }
            ssb.setSpan(
                PostMentionSpan(u, spanClickListener),
                range.start,
                range.endInclusive,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    fun formatPost(
        postInfo: PostInfo,
        spanClickListener: (View, ClickableSpan) -> Unit
    ): CharSequence {
        // Like formatComment, the built text is stored on postInfo.spannedSubtitle and reused
        // until that field is cleared.
        return postInfo.spannedSubtitle ?: SpannableStringBuilder().apply {

            // append post tag
            postInfo.tagInfo?.let {
                append("#${it.title}")
                // The builder is new, so the tag text sits at index 0 and the span covers all of
                // "#title".
                setSpan(
                    PostTagSpan(it, spanClickListener),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            val startNum = length
            append(postInfo.content ?: "")

            try {
                postInfo.mentionUsers?.let {
                    applyMentions(
                        this,
                        startNum,
                        it,
                        spanClickListener
                    )
                }
            } catch (e: Exception) {
                LogUtils.e("PostFormatter", "postId=${postInfo.postId}")
                LogUtils.e(e)
                ErrorReportDispatcher.report(RuntimeException("format mentions error:postId=${postInfo.postId}", e))
            }
        }.also {
            postInfo.spannedSubtitle = it
        }
    }
}
