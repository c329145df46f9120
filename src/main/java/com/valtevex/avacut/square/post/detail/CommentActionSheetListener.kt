/*
 * Dispatches taps in a comment's action sheet by mapping the tapped row back to a menu string id
 * and acting on the PostDetailFragment for that comment. The delete, report and block branches
 * first send a CLICK event for post_detail through BiTracker. Reply goes straight to the fragment,
 * and copy writes the comment text to the clipboard. Cancelling does nothing.
 */
package com.valtevex.avacut.square.post.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.widget.ActionSheet
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.data.PostComment
import com.valtevex.avacut.square.post.PostFormatter
import com.evneren.lib.core.common.ToastUtils

/**
 * @param actions id of menu
 */
internal class CommentActionSheetListener(
    private val actions: List<Int>,
    private val fragment: PostDetailFragment,
    private val comment: PostComment
) : ActionSheet.ActionSheetListener {
    override fun onCancel(actionSheet: ActionSheet) {
    }

    override fun onItemSelected(
        actionSheet: ActionSheet,
        position: Int
    ) {
        // Position indexes actions directly, so the sheet's rows must follow the same order as
        // this list. For example, with actions [reply, copy], position 1 selects the copy branch.
        // An id that none of the branches below lists is ignored.
        when (val menuId = actions[position]) {
            R.string.square_btn_delete -> {
                BiTracker.trackEventWithParams(
                    "CLICK",
                    "post_detail",
                    "TYPE" to "list_delete"
                )
                fragment.confirmDeleteComment(comment)
            }
            R.string.square_btn_report -> {
                BiTracker.trackEventWithParams(
                    "CLICK",
                    "post_detail",
                    "TYPE" to "list_report"
                )
                fragment.copyComment(comment)
            }
            R.string.square_btn_block_author -> {
                BiTracker.trackEventWithParams(
                    "CLICK",
                    "post_detail",
                    "TYPE" to "list_block_author"
                )
                // When the comment has no userInfo, the elvis return leaves onItemSelected with
                // the event already tracked and the fragment not called.
                fragment.followUser(
                    comment.userInfo ?: return
                )
            }
            R.string.square_btn_reply -> {
                fragment.showReplyDialog(comment)
            }
            // The text comes from PostFormatter with NoOpSpanAction as the span handler, and the
            // clip has a null label.
            R.string.square_btn_copy -> {
                (fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                    ClipData.newPlainText(
                        null,
                        PostFormatter.formatComment(comment, NoOpSpanAction::invoke)
                    )
                )
                ToastUtils.show(R.string.post_copy_success)
            }
        }
    }

}
