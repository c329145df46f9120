/*
 * Shows a paged list of reply messages from ReplyViewModel through a MultiTypeAdapter with a
 * ReplyMessageDelegate. The delegate's like and reply callbacks route to the view model or open a
 * PublishCommentDialog, which is built on first use and reused. Four view model streams are
 * observed on the main thread, bound to the lifecycle: publish status, list load state, page data
 * and per-item errors. Going back returns RESULT_OK only if page data ever arrived.
 */
package com.valtevex.avakuma.message.reply

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.square.data.PostComment
import com.valtevex.avacut.square.post.detail.comment.PublishCommentDialog
import com.valtevex.avakuma.message.R
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.MultiTypeAdapter
import message.binding.MessageReplyBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import app.message.NormalMessageInfo
import app.permission.ContextProxy
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2

class MessageReplyActivity : AppBaseActivity() {

    companion object {
        const val SCREEN_NAME = "reply_message"

        /**
         * A requestCode of 0 starts the activity plainly; any other value uses
         * startActivityForResult so the caller receives the result set in safeOnBackPressed.
         */
        fun start(contextProxy: ContextProxy, requestCode: Int = 0) {
            val intent = Intent(contextProxy.context, MessageReplyActivity::class.java)
            if (requestCode != 0) {
                contextProxy.startActivityForResult(intent, requestCode)
            } else {
                contextProxy.startActivity(intent)
            }
        }
    }

    /**
     * Null until the first reply click, so onActivityResult and the pageState handler reach it
     * through safe calls.
     */
    private var mReplyCommentDialog: PublishCommentDialog? = null

    /**
     * Set by the first pagedData emission and never reset; it picks the result code on back.
     */
    private var loadSuccess = false

    /**
     * Builds the dialog only once; each reply click then retargets the same instance through
     * setReplyComment.
     */
    private fun initReplyDialog() {
        if (mReplyCommentDialog == null) {
            val builder = PublishCommentDialog.DefaultBuilder(this)
            mReplyCommentDialog = builder
                    .setContentChangeListener {
                        // do nothing
                    }
                    .setPublishListener { message: String, attachments, postComment: PostComment?, mentionsUsers ->
                        if (postComment == null) {
                            // Without a target comment, the publish is only logged and nothing is
                            // tracked or sent.
                            LogUtils.e("reply no comment")
                            return@setPublishListener
                        }
                        BiTracker.trackEventWithParams(
                                "CLICK",
                                SCREEN_NAME,
                                "TYPE" to "reply_post",
                                "ITEM_ID" to postComment.postId.toString()
                        )

                        // The outcome of this call is reported through pageState, which closes the
                        // dialog.
                        viewModel.postComment(
                                postComment.postId, message, postComment.commentId, attachments, mentionsUsers
                        )
                    }
                    .build()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the dialog, whatever the requestCode, once the dialog
        // exists.
        mReplyCommentDialog?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Scoped to this activity, so the same instance survives configuration changes.
     */
    private val viewModel by viewModels<ReplyViewModel> { ReplyViewModel.ReplyViewModelFactory(1) }

    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter.create(this)
    }

    private var binding: MessageReplyBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MessageReplyBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        // initView runs before subscribeViewModel, so the adapter is attached and the delegate
        // registered before any page data is delivered.
        initView()
        subscribeViewModel()
    }

    private fun initView() {
        binding?.rvContent?.adapter = adapter
        adapter.register(
                ReplyMessageDelegate(
                        { SCREEN_NAME },
                        viewModel,
                        { messageInfo: NormalMessageInfo, isAdd: Boolean, isMessage: Boolean ->
                            //点击点赞，isMessage为ture代表消息点赞，false代表提醒点赞
                            BiTracker.trackEventWithParams(
                                    "CLICK",
                                    SCREEN_NAME,
                                    "TYPE" to "like"
                            )
                            // The like click is tracked even when hasNoJumpId() is true, but such
                            // items send nothing to the view model.
                            if (!messageInfo.hasNoJumpId()) {
                                // isMessage false likes a reply with setReplyLiked; true likes a
                                // message with setMessageLiked.
                                if (!isMessage) {
                                    viewModel.setReplyLiked(messageInfo, isAdd)
                                } else {
                                    viewModel.setMessageLiked(messageInfo, isAdd)
                                }
                            }
                        },
                        { messageInfo: NormalMessageInfo ->
                            //点击回复
                            if (!messageInfo.hasNoJumpId()) {
                                initReplyDialog()
                                // The message's jumpId becomes the postId and its dataType the
                                // postType of the dialog's reply target.
                                val bean = PostComment(
                                        commentId = messageInfo.commentId,
                                        postId = messageInfo.jumpId,
                                        postType = messageInfo.dataType
                                )
                                mReplyCommentDialog?.setReplyComment(bean)
                                // A null nickname is shown as an empty name.
                                mReplyCommentDialog?.setReplyName(messageInfo.nickName ?: "")
                                mReplyCommentDialog?.show()
                            }
                        }
                )
        )
        // Whether the load-more trigger is offered depends on setHasMore, which each loadState
        // emission updates.
        adapter.setOnLoadMoreListener {
            viewModel.refresh()
        }
    }

    private fun subscribeViewModel() {
        viewModel.pageState
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Idle and Success show the loading dialog; Loading hides it, shows the
                // reply-success toast and dismisses the reply dialog; Failure shows the error text
                // and hides the loading dialog.
                when (it) {
                    is PageRequestStatus.Idle -> {
                        showLoadingDialog()
                    }
                    is PageRequestStatus.Loading -> {
                        dismissLoadingDialog()
                        ToastUtils.showRes(R.string.message_reply_success)
                        mReplyCommentDialog?.dismiss(true)
                    }
                    is PageRequestStatus.Success -> {
                        showLoadingDialog()
                    }
                    is PageRequestStatus.Failure -> {
                        ToastUtils.showText(ThrowableUtils.getErrorDescription(it.error))
                        dismissLoadingDialog()
                    }
                }
            }
            .subscribe()
        viewModel.loadState.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Loading shows content, or a ButtonStyle state when the page is empty.
                when (it.lastPageRequestStatus) {
                    is PageRequestStatus.Loading -> {
                        if (it.pageEmpty) {
                            binding?.statefulView?.showStateful(ButtonStyle())
                        } else {
                            binding?.statefulView?.showContent()
                        }
                    }
                    is PageRequestStatus.Failure -> {
                        // A failure on an empty page shows a retry view that calls loadNextPage;
                        // with items already listed, the list stays as it is.
                        if (it.pageEmpty)
                            binding?.statefulView?.showStateful(
                                FailureStateView { viewModel.loadNextPage() }
                            )
                    }
                    is PageRequestStatus.Idle -> {
                        binding?.statefulView?.showStateful(StatefulLayout2())
                    }
                    is PageRequestStatus.Success -> {
                        binding?.statefulView?.showStateful(StatefulLayout2())
                    }
                }
                // Runs for every emission, whatever the status.
                adapter.setHasMore(it.hasNextPage)
            }
            .subscribe()
        viewModel.pagedData.observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext {
            loadSuccess = true
            // Each emission replaces the whole list and redraws every row.
            adapter.contents.setAll(it)
            adapter.notifyDataSetChanged()
        }.subscribe()
        viewModel.errorState.observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext {
            // first is the affected item, matched by messageId, and second is the error; only the
            // first matching row is redrawn, and if none matches only the toast appears.
            ToastUtils.showText(ThrowableUtils.getErrorDescription(it.second))
            (0 until adapter.contents.size()).forEach { position ->
                if ((adapter.contents.get(position) as? NormalMessageInfo)?.messageId == it.first.messageId) {
                    adapter.notifyItemChanged(position)
                    return@doOnNext
                }
            }
        }.subscribe()
    }

    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams("SCREEN_VIEW", SCREEN_NAME)
    }

    override fun safeOnBackPressed(force: Boolean) {
        // The result is set before super so it is in place when the activity finishes; the Intent
        // carries no extras.
        setResult(if (loadSuccess) Activity.RESULT_OK else Activity.RESULT_CANCELED, Intent())
        super.safeOnBackPressed(force)
    }
}
