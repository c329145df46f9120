/*
 * Builds and shows an action sheet of options for one PostInfo. The entries depend on whether the
 * current account matches the post's author, on the post's top flag and on the constructor
 * switches. Choosing an entry hides the sheet and passes the string resource id and the post to
 * onActionSelected. Report entries then open a navigator screen, block and unfollow run only after
 * a login check, delete goes through a confirmation dialog, and the rest call
 * viewModel.optionsCallback at once. The host Activity is fetched from activityProvider at each
 * use, and a null result ends that step without doing anything.
 */
package com.valtevex.avacut.square.post

import android.app.Activity
import android.content.DialogInterface
import app.navigation.Navigator
import app.permission.ContextProxy
import app.process.StateChecks
import com.valtevex.avacut.common.widget.ActionSheet
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.list.PostOptionsViewModel
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.dialog.DialogParams

class PostMenuController(
    private val activityProvider: () -> Activity?,
    private val viewModel: PostOptionsViewModel,
    private val canPin: Boolean = false,
    private val canUnfollow: Boolean = true,
    private val showActions: Boolean = true,
    private val canFold: Boolean = false,
    private val allowEdit: Boolean = false,
) {

    /**
     * This is evaluated again on every read, so each method copies it into a local and works with
     * one value throughout.
     */
    private val activity
        get() = activityProvider()

    // Runs the action when logged in, otherwise opens the login prompt
    private fun requireLoginThen(action: () -> Unit) {
        if (AccountProvider.isLoggedIn()) {
            action()
        } else {
            activity?.let { Navigator.get().openLoginPrompt(ContextProxy(it), false) }
        }
    }

    /**
     * This runs with the chosen resource id and the post before any routing in showPostMenu, and
     * by default it does nothing.
     */
    var onActionSelected: (Int, PostInfo) -> Unit = { _, _ -> }

    /**
     * Each entry is a string resource id, which showPostMenu both shows and matches on. Example:
     * an author viewing their own top post, with canPin and canFold set, gets fold, unpin and
     * delete. A non-author whose userInfo.isFollow is 1 gets unfollow followed by the four block
     * and report entries.
     */
    private fun buildMenuItems(info: PostInfo): List<Int> {
        val subBtns = ArrayList<Int>()
        // Whether the viewer is the author is decided by comparing the author's userId with
        // AccountProvider.getToken().
        val isPostUser = info.userInfo?.userId == AccountProvider.getToken()
        // Fold is offered to any viewer, but only when isTop passes StateChecks.isOne and canFold
        // is set.
        if (StateChecks.isOne(info.isTop) && canFold) {
            subBtns.add(R.string.square_btn_fold)
        }

        if (isPostUser) {
            if (canPin) {
                subBtns.add(if (StateChecks.isOne(info.isTop)) R.string.square_btn_unpin else R.string.square_btn_pin)
            }
            subBtns.add(R.string.square_btn_delete)
        } else {
            if (info.userInfo?.isFollow == 1 && canUnfollow) {
                subBtns.add(R.string.square_btn_unfollow)
            }
        }
        if (!isPostUser) {
            subBtns.add(R.string.square_btn_block_author)
            subBtns.add(R.string.square_btn_block_post)
            subBtns.add(R.string.square_btn_report_author)
            subBtns.add(R.string.square_btn_report)
        }

        return subBtns
    }

    /**
     * The positive button passes the post to optionsCallback.onShareClick and closes the dialog.
     * If the Activity is gone, no dialog appears.
     */
    private fun confirmDelete(item: PostInfo) {
        val activity = this.activity ?: return
        val dialog = CMMessageDialog(activity)
        dialog
            .setCommand(DialogParams().apply {
                messageResId = R.string.square_message_confirm_delete
                titleResId = R.string.square_btn_delete
                positiveListener = DialogInterface.OnClickListener { dialog, which ->
                    viewModel.optionsCallback.onShareClick(item)
                    dialog.dismiss()
                }
            })
            .show()
    }

    fun showPostMenu(item: PostInfo, showActions: Boolean = false) {
        val activity = activity ?: return
        val subBtns = buildMenuItems(item)
        ActionSheet.Builder(activity)
            .addActionRes(*subBtns.toIntArray())
            .setTitleRes(R.string.cancel)
            .setListener(object : ActionSheet.ActionSheetListener {
                override fun onItemSelected(actionSheet: ActionSheet, index: Int) {
                    actionSheet.hide()
                    // The sheet was built from subBtns in the same order, so index maps straight
                    // back to the chosen resource id.
                    val resId = subBtns[index]
                    // This fires even for entries that later stop on a null Activity or a missing
                    // userInfo.
                    onActionSelected(resId, item)
                    if (resId == R.string.square_btn_report) {
                        val navigator = Navigator.get()
                        val hostActivity = this@PostMenuController.activity ?: return
                        // Reporting the post passes 0 and the post id, while reporting the author
                        // below passes 2 and the user id.
                        navigator.openStickerPack(
                            ContextProxy(hostActivity),
                            0,
                            item.postId
                        )
                    } else if (resId == R.string.square_btn_report_author) {
                        val navigator = Navigator.get()
                        val hostActivity = this@PostMenuController.activity ?: return
                        // If userInfo is null, onItemSelected returns here and does not navigate.
                        navigator.openStickerPack(
                            ContextProxy(hostActivity),
                            2,
                            item.userInfo?.userId ?: return
                        )
                    } else if (resId == R.string.square_btn_block_author) {
                        // Block author, block post and unfollow all need a login. When logged out,
                        // the login prompt opens instead and the action is dropped, not saved for
                        // later.
                        requireLoginThen {
                            viewModel.optionsCallback.onUserClick(item.userInfo ?: return@requireLoginThen)
                        }
                    } else if (resId == R.string.square_btn_block_post) {
                        requireLoginThen {
                            viewModel.optionsCallback.onPinClick(item)
                        }
                    } else if (resId == R.string.square_btn_unfollow) {
                        requireLoginThen {
                            viewModel.optionsCallback.onFollowClick(item.userInfo ?: return@requireLoginThen)
                        }
                    } else if (resId == R.string.square_btn_delete) {
                        confirmDelete(item)
                    } else if (resId == R.string.square_btn_pin) {
                        // Pin, unpin and fold skip the login check and call the callback straight
                        // away.
                        viewModel.optionsCallback.onPostClick(item)
                    } else if (resId == R.string.square_btn_unpin) {
                        viewModel.optionsCallback.onDeleteClick(item)
                    } else if (resId == R.string.square_btn_fold) {
                        viewModel.optionsCallback.onCommentClick(item)
                    }
                }

                // Dismissing the sheet without a choice does nothing, and onActionSelected is not
                // called.
                override fun onCancel(actionSheet: ActionSheet) {
                }
            })
            .show()
    }

}
