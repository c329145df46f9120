/*
 * Displays one post as a header row, followed by comment rows and a load-state row, in a single
 * RecyclerView, with a like button and a comment box outside the list. onViewCreated builds the
 * adapter and subscribes to the fragment view model's streams and to events from the
 * activity-scoped PostOptionsViewModel; each stream feeds one handler that updates the binding,
 * the adapter or the comment dialogs. List updates arrive as a computed DiffUtil result, which is
 * applied after the adapter's items are replaced. Actions that change the post, its author's
 * follow state or the post's existence are written into one shared result Intent and set as the
 * activity result. Many actions first require a logged-in account and otherwise open the login
 * page.
 */
package com.valtevex.avacut.square.post.detail

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.valtevex.avacity.starlink.post.preview.PostPreviewImageActivity
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.utils.LoadMoreListener
import com.valtevex.avacut.common.utils.NumberFormatUtils
import com.valtevex.avacut.common.widget.ActionSheet
import com.valtevex.avacut.common.widget.LinkMovement
import com.valtevex.avacut.common.widget.UserAvatar
import com.valtevex.avacut.relation.RelationManager
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.data.PostComment
import com.valtevex.avacut.square.post.PostFormatter
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.PostMentionSpan
import com.valtevex.avacut.square.post.PostMentionUser
import com.valtevex.avacut.square.post.PostMenuController
import com.valtevex.avacut.square.post.PostTag
import com.valtevex.avacut.square.post.PostTagSpan
import com.valtevex.avacut.square.post.UserInfo
import com.valtevex.avacut.square.post.adapter.PostCommentAdapter
import com.valtevex.avacut.square.post.detail.comment.PublishCommentDialog
import com.valtevex.avacut.square.post.list.PostEvent
import com.valtevex.avacut.square.post.list.PostOptionsViewModel
import com.valtevex.avacut.square.post.view.MedalView
import com.valtevex.avacut.square.post.view.PostDataView
import com.valtevex.avacut.square.post.view.PostImageThumbsView
import com.valtevex.avacut.square.post.view.PostVideoThumbView
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.rx.DiffResultTransformer
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.dialog.DialogParams
import com.evneren.lib.app.component.ui.stateful.StatefulView
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import com.trello.rxlifecycle3.android.FragmentEvent
import square.binding.PostDetailBinding2
import com.evneren.lib.app.utils.ThrowableUtils
import app.process.StateChecks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util.ResourceUtils
import app.navigation.Navigator
import com.evneren.lib.app.utils.DisplayUtils
import feedback.LoadingState
import feedback.ToastEvent
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2
import java.util.concurrent.TimeUnit

class PostDetailFragment : LazyFragment() {

    /**
     * Scoped to this fragment. The factory's default state is the fragment arguments, or the host
     * activity's intent extras when there are no arguments, so the view model receives the launch
     * extras either way.
     */
    private val viewModel: PostDetailViewModel by viewModels(ownerProducer = { this }) {
        val app = requireContext().applicationContext as Application
        SavedStateViewModelFactory(app, this, arguments ?: requireActivity().intent?.extras)
    }

    /**
     * Scoped to the host activity rather than the fragment, so its instance and the events on its
     * output stream are shared with anything else that requests it from the same activity.
     */
    private val listViewModel: PostOptionsViewModel by viewModels(ownerProducer = { requireActivity() }) {
        PostOptionsViewModel.PostOptionsViewModelFactory()
    }

    /**
     * One Intent is reused for every setResult call in this fragment. Extras such as updatePost,
     * followUser, blockUser and deletePost accumulate on it, so a later result still carries the
     * extras written by earlier actions.
     */
    private val resultIntent: Intent by lazy { Intent() }

    /**
     * Read from the activity intent, not the fragment arguments. It is used only to decide whether
     * scheduleScrollToComments may scroll; a null or empty value disables that scroll.
     */
    private val postId: String? by lazy {
        requireActivity().intent?.extras?.getString("extra_obj_id")
    }

    /**
     * Source tag sent as METHOD with every tracking event here; it is empty when the launching
     * intent has none.
     */
    private val biSource: String by lazy {
        requireActivity().intent?.getStringExtra("extraBiSource") ?: ""
    }

    /**
     * Set in onCreateView. All access goes through safe calls, so handlers that fire while it is
     * null leave the view untouched.
     */
    private var binding: PostDetailBinding2? = null

    /**
     * Created in onViewCreated. Until then it is null, and the notify and lookup calls that use it
     * do nothing.
     */
    private var adapter: MultiTypeAdapter? = null

    /**
     * Both dialogs are created lazily by ensurePublishDialog and ensureReplyDialog and then
     * reused. replyDialog is pointed at a new target comment each time it is shown.
     */
    private var publishDialog: PublishCommentDialog? = null
    private var replyDialog: PublishCommentDialog? = null

    private var mediaHelper: PostMenuController? = null

    // The list is scrolled to the comments only once, on the second list update
    private var firstLoad = true
    /**
     * Decremented by every applied list update. Once it reaches zero, firstLoad keeps the scroll
     * from running a second time.
     */
    private var pendingCount = 2

    /**
     * Runs from the delete confirmation's positive button. It hands the comment to
     * postDetailViews.onCommentClick, then stores the current post under updatePost as an OK
     * result. When postInfo is null no result is set, but the dialog is still dismissed.
     */
    private fun deleteCommentConfirm(comment: PostComment, dialog: DialogInterface) {
        viewModel.postDetailViews.onCommentClick(comment)
        viewModel.postInfo?.let { postInfo ->
            resultIntent.putExtra("updatePost", postInfo)
            requireActivity().setResult(Activity.RESULT_OK, resultIntent)
        }
        dialog.dismiss()
    }

    /**
     * Handles PostEvent items from the shared listViewModel. Dismissed is the completion state:
     * the event goes to handleActionResult, which writes the activity result and, for PostDeleted,
     * finishes the activity. States other than Error, Dismissed and Empty are ignored.
     */
    private fun handleCommentState(event: PostEvent) {
        // Errors always show a toast. Only PostLiked also resets the like button from the
        // event's item. Loading shows the dialog only for PostDeleted.
        val state = event.state
        if (state is ToastEvent.Error) {
            if (event is PostEvent.PostLiked) {
                // Sets the like button back from the item's hasLike, so after an error the button
                // matches the stored value.
                binding?.btnLike?.isSelected = StateChecks.isOne(event.item.hasLike)
            }
            ToastUtils.show(state.message)
            dismissLoadingDialog()
        } else if (state == ToastEvent.Dismissed) {
            handleActionResult(event)
            dismissLoadingDialog()
        } else if (state == ToastEvent.Empty) {
            if (event is PostEvent.UserSelected) {
                // The "follow" payload makes PostInfoAdapterDelegate.bindWithPayloads redraw only
                // the follow button of the header row at position 0.
                adapter?.notifyItemChanged(0, "follow")
            } else if (event is PostEvent.PostLiked) {
                binding?.btnLike?.isSelected = StateChecks.isOne(event.item.hasLike)
            } else if (event is PostEvent.PostDeleted) {
                showLoadingDialog()
            }
        }
    }

    /**
     * Receives a comment and its expected index. The row is redrawn only when findCommentPosition
     * locates it, so a comment that is no longer in the list is ignored.
     */
    private fun refreshCommentItem(pair: Pair<PostComment, Int>) {
        val position = findCommentPosition(pair)
        if (position != -1) {
            adapter?.notifyItemChanged(position)
        }
    }

    /**
     * Applies a PageStatus to the pull-refresh layout and the scroll listener. Both handled
     * branches stop the refresh and load-more indicators. Failure also resets the listener so a
     * later scroll can trigger it again. Loading enables load-more and unpauses the listener only
     * when hasNextPage is true. Any other request status leaves both untouched.
     */
    private fun handleLoadMoreState(loadMoreListener: LoadMoreListener, pageStatus: PageStatus<String>) {
        when (pageStatus.lastPageRequestStatus) {
            is PageRequestStatus.Failure -> {
                binding?.refreshLayout?.finishRefreshing()
                binding?.refreshLayout?.finishLoadMore()
                loadMoreListener.resetLoading()
            }
            is PageRequestStatus.Loading -> {
                binding?.refreshLayout?.finishRefreshing()
                binding?.refreshLayout?.finishLoadMore()
                binding?.refreshLayout?.setEnableLoadMore(pageStatus.hasNextPage)
                loadMoreListener.setPaused(!pageStatus.hasNextPage)
            }
            else -> {}
        }
    }

    /**
     * The Boolean selects between two full-page states. True shows the error's message, replaces
     * the page with DeletedPostStateView and closes both comment dialogs. False shows a
     * FailureStateView whose retry calls postDetailViews.onRefresh.
     */
    private fun handlePostError(result: Pair<Boolean, Throwable>) {
        val (deleted, error) = result
        if (deleted) {
            ToastUtils.show(ThrowableUtils.getMessage(error))
            binding?.statefulView?.showStateful(DeletedPostStateView())
            publishDialog?.dismiss(true)
            replyDialog?.dismiss(true)
        } else {
            binding?.statefulView?.showStateful(FailureStateView {
                viewModel.postDetailViews.onRefresh()
            })
        }
    }

    /**
     * The Unit parameter is unused; it only lets this be passed as a method reference to the Unit
     * stream in onViewCreated.
     */
    private fun finishActivity(unit: Unit) {
        activity?.finish()
    }

    /**
     * Reacts to relation changes from any screen, but only a FollowChange for the post's author is
     * applied. getType() 1 sets isFollow to 1 and any other type sets 0; for example, type 2 gives
     * 0. The author's UserInfo is changed in place, then routed through handleActionResult with
     * the Dismissed state.
     */
    private fun onFollowEvent(event: RelationManager.RelationChange) {
        val postInfo = viewModel.postInfo ?: return
        val userInfo = postInfo.userInfo
        if (userInfo != null && userInfo.userId == event.getUserId() && event is RelationManager.RelationChange.FollowChange) {
            userInfo.isFollow = if (event.getType() != 1) 0 else 1
            handleActionResult(PostEvent.UserSelected(userInfo, ToastEvent.Dismissed))
        }
    }

    /**
     * Requires login and a loaded post, then passes the like to the shared listViewModel with the
     * "post_detail" source. The button itself is not changed here; it changes only through
     * bindPostInfo, handleCommentState and handleActionResult.
     */
    private fun onClickLike(view: View) {
        if (!AccountProvider.isLoggedIn()) {
            Navigator.get().openLogin(createContextProxy(), false)
            return
        }
        val postInfo = viewModel.postInfo ?: return
        listViewModel.optionsCallback.handleLikeClick(postInfo, "post_detail", null, biSource)
    }

    /**
     * Calls postDetailViews.showLoading() and records the click. This method does not open
     * publishDialog itself; that dialog is shown from the deleteComment stream in onViewCreated.
     */
    private fun onClickCommentBox(view: View) {
        viewModel.postDetailViews.showLoading()
        BiTracker.trackEventWithParams(
            "CLICK",
            "post_detail",
            "TYPE" to "comment_box",
            "METHOD" to biSource
        )
    }

    /**
     * Runs for every PostInfo from the deletePost stream. It removes the placeholder state to
     * reveal the list, then syncs the like button's selected state and compact like count with the
     * post.
     */
    private fun bindPostInfo(postInfo: PostInfo) {
        binding?.statefulView?.showContent()
        binding?.btnLike?.isSelected = StateChecks.isOne(postInfo.hasLike)
        binding?.btnLike?.text = NumberFormatUtils.formatCompactCount(postInfo.likeNum)
    }

    /**
     * Drives the loading dialog and the comment dialogs from a LoadingState. On Success, both
     * dialogs are closed before the post is written as updatePost; if postInfo is null, the early
     * return skips only the result. The loading dialog's cancel callback calls
     * postDetailViews.hideLoading().
     */
    private fun handlePublishState(state: LoadingState) {
        if (state is LoadingState.Error) {
            dismissLoadingDialog()
            ToastUtils.show(state.message)
        } else if (state == LoadingState.Success) {
            dismissLoadingDialog()
            publishDialog?.dismiss(true)
            replyDialog?.dismiss(true)
            val intent = resultIntent
            val postInfo = viewModel.postInfo ?: return
            intent.putExtra("updatePost", postInfo)
            activity?.setResult(Activity.RESULT_OK, resultIntent)
        } else if (state == LoadingState.Loading) {
            showLoadingDialog { viewModel.postDetailViews.hideLoading() }
        }
    }

    /**
     * Position 0 is the post header. findViewHolderForAdapterPosition returns null when that row
     * is not laid out, and then no scroll happens. post runs the scroll later on the main thread
     * instead of inside the current call.
     */
    private fun scrollToComments() {
        val itemView = binding?.recyclerView?.findViewHolderForAdapterPosition(0)?.itemView
        if (itemView != null) {
            itemView.post { scrollPastPostInfo(itemView) }
        }
    }

    /**
     * Scrolls by the header's bottom edge in pixels, measured within the list. A header ending at
     * 1200 px moves the list 1200 px, which brings the first comment to the top. The highlight is
     * scheduled 300 ms later.
     */
    private fun scrollPastPostInfo(postInfoView: View) {
        binding?.recyclerView?.scrollBy(0, postInfoView.bottom)
        binding?.recyclerView?.postDelayed({ highlightFirstComment() }, 300L)
    }

    // Briefly highlights the first comment
    private fun highlightFirstComment() {
        // Position 1 is the first row after the header. If that row is not laid out, itemView is
        // null and both color changes do nothing. The reset, which sets the background to -1 after
        // 3000 ms, is dropped if the fragment's lifecycle ends first.
        val itemView = binding?.recyclerView?.findViewHolderForAdapterPosition(1)?.itemView
        itemView?.setBackgroundColor(-1317127)
        Observable.timer(3000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { itemView?.setBackgroundColor(-1) }
            .subscribe()
    }

    /**
     * Follow button on the header row. It requires login and does nothing when StateChecks.isOne
     * reports the author as already followed. Otherwise the click is tracked with the author's id
     * and passed to optionsCallback.onAvatarClick.
     */
    private fun followUserClicked(view: View) {
        if (!AccountProvider.isLoggedIn()) {
            Navigator.get().openLogin(createContextProxy(), false)
            return
        }
        val userInfo = viewModel.postInfo?.userInfo ?: return
        if (StateChecks.isOne(userInfo.isFollow)) {
            return
        }
        BiTracker.trackEventWithParams(
            "CLICK",
            "post_detail",
            "TYPE" to "follow",
            "VALUE" to userInfo.userId.toString(),
            "METHOD" to biSource
        )
        listViewModel.optionsCallback.onAvatarClick(userInfo)
    }

    /**
     * Reached from the comment action sheet's block-author entry with the comment's author. After
     * the login check it calls optionsCallback.onUserClick.
     */
    internal fun followUser(userInfo: UserInfo) {
        if (!AccountProvider.isLoggedIn()) {
            Navigator.get().openLogin(createContextProxy(), false)
            return
        }
        listViewModel.optionsCallback.onUserClick(userInfo)
    }

    /**
     * Routes activity results to whichever comment dialog is showing, checking the reply dialog
     * first. When a dialog is showing, its own return value is the answer and super is not called,
     * even if that value is false.
     */
    override fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (replyDialog?.isShowing == true) {
            return replyDialog?.onActivityResult(requestCode, resultCode, data) ?: false
        }
        if (publishDialog?.isShowing == true) {
            return publishDialog?.onActivityResult(requestCode, resultCode, data) ?: false
        }
        return super.dispatchActivityResult(requestCode, resultCode, data)
    }

    /**
     * Records a screen view each time the fragment becomes visible, then calls
     * accountUtil.checkUserChanged() when accountUtil is set.
     */
    override fun onVisible() {
        super.onVisible()
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW", "post_detail", "METHOD" to biSource
        )
        accountUtil?.checkUserChanged()
    }

    /**
     * Tracks the reply-box click, then reuses the single reply dialog. It points the dialog at the
     * given comment and its author's name, using an empty name when that is null, before showing
     * it.
     */
    internal fun showReplyDialog(replyInfo: PostComment) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "post_detail",
            "TYPE" to "reply_box",
            "METHOD" to biSource
        )
        ensureReplyDialog()
        replyDialog?.run {
            setReplyComment(replyInfo)
            setReplyName(replyInfo.getUserName() ?: "")
            show()
        }
    }

    /**
     * Used for the action sheet's report entry. It passes 1 and the comment's id to
     * Navigator.openStickerPack and opens nothing when commentId is null.
     */
    internal fun copyComment(postComment: PostComment) {
        Navigator.get().openStickerPack(
            createContextProxy(),
            1,
            postComment.commentId ?: return
        )
    }

    /**
     * Builds publishDialog once. Its content listener copies the draft into btnComment's text, so
     * the comment box outside the dialog shows what was typed. Each publish is tracked first:
     * ITEM_CATEGORY3 is "1" when there are attachments, ITEM_CATEGORY4 is the mention count, and
     * null ids become the text "null" through toString(). Only a logged-in user's content reaches
     * postDetailViews.showPostDetail; anyone else gets the login page.
     */
    private fun ensurePublishDialog() {
        if (publishDialog == null) {
            publishDialog = PublishCommentDialog.DefaultBuilder(requireActivity())
                .setContentChangeListener { text -> binding?.btnComment?.text = text }
                .setPublishListener { content, attaches, _, mentionUsers ->
                    BiTracker.trackEventWithParams(
                        "CLICK",
                        "post_detail",
                        "TYPE" to "comment_post",
                        "ITEM_ID" to viewModel.postInfo?.postId.toString(),
                        "ITEM_CATEGORY" to viewModel.postInfo?.userInfo?.userId.toString(),
                        "ITEM_CATEGORY2" to viewModel.postInfo?.zoneOrCategoryName.toString(),
                        "ITEM_CATEGORY3" to if (attaches.isNullOrEmpty()) "0" else "1",
                        "ITEM_CATEGORY4" to mentionUsers.size.toString(),
                        "METHOD" to biSource
                    )
                    if (AccountProvider.isLoggedIn()) {
                        viewModel.postDetailViews.showPostDetail(
                            content, attaches, mentionUsers
                        )
                    } else {
                        Navigator.get().openLogin(createContextProxy(), false)
                    }
                }
                .setImageBtnClickListener {
                    // Do nothing
                }
                .setMentionBtnClickListener {
                    // Do nothing
                }
                .build()
        }
    }

    /**
     * Works like ensurePublishDialog, but for replies. The draft is not copied into btnComment. A
     * publish without a target comment is logged and dropped before tracking or the login check;
     * otherwise the content goes to postDetailViews.onReplySent with that comment.
     */
    private fun ensureReplyDialog() {
        if (replyDialog == null) {
            replyDialog = PublishCommentDialog.DefaultBuilder(requireActivity())
                .setContentChangeListener {
                    // Do nothing
                }
                .setPublishListener { content, attaches, replyComment, mentionUsers ->
                    replyComment ?: run {
                        LogUtils.e("reply no comment")
                        return@setPublishListener
                    }
                    BiTracker.trackEventWithParams(
                        "CLICK",
                        "post_detail",
                        "TYPE" to "reply_post",
                        "ITEM_ID" to viewModel.postInfo?.postId.toString(),
                        "ITEM_CATEGORY" to viewModel.postInfo?.userInfo?.userId.toString(),
                        "ITEM_CATEGORY2" to viewModel.postInfo?.zoneOrCategoryName.toString(),
                        "ITEM_CATEGORY3" to if (attaches.isNullOrEmpty()) "0" else "1",
                        "ITEM_CATEGORY4" to mentionUsers.size.toString(),
                        "METHOD" to biSource
                    )
                    if (AccountProvider.isLoggedIn()) {
                        viewModel.postDetailViews.onReplySent(replyComment, content, attaches, mentionUsers)
                    } else {
                        Navigator.get().openLogin(createContextProxy(), false)
                    }
                }
                .setImageBtnClickListener {
                    // Do nothing
                }
                .setMentionBtnClickListener {
                    // Do nothing
                }
                .build()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // root itself.
        binding = PostDetailBinding2.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Only a login triggers postDetailViews.onRefresh; a logout leaves the page as it is.
     */
    override fun onUserChanged(isLogin: Boolean) {
        super.onUserChanged(isLogin)
        if (isLogin) {
            viewModel.postDetailViews.onRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mediaHelper = PostMenuController(
            { requireActivity() },
            listViewModel
        )
        // The adapter holds three item types, each with its own layout: comment rows, the post
        // header and a load-state row. Among the comment callbacks, only the like checks login.
        // Avatar, name and mention taps open the user's space, and a mention without a userId is
        // opened with an empty id. An image tap previews just that one image.
        adapter = MultiTypeAdapter.create(requireContext())
            .register(
                PostCommentAdapter(
                    ImageLoader.with(this),
                    onLikeClick = { item, index ->
                        if (!AccountProvider.isLoggedIn()) {
                            Navigator.get().openLogin(createContextProxy(), false)
                        } else {
                            viewModel.postDetailViews.onCommentLiked(item, index, biSource)
                        }
                    },
                    onAvatarClick = { comment ->
                        comment.getUserUid()?.let { userId ->
                            Navigator.get().openUserSpace(createContextProxy(), userId)
                        }
                    },
                    onUsernameClick = { comment ->
                        comment.getUserUid()?.let { userId ->
                            Navigator.get().openUserSpace(createContextProxy(), userId)
                        }
                    },
                    onImageClick = { picItem ->
                        PostPreviewImageActivity.launch(
                            createContextProxy(), listOf(picItem), 0
                        )
                    }, onContentClick = { replyComment ->
                        showReplyDialog(replyComment)
                    },
                    onMentionClick = { _, mentionUser ->
                        Navigator.get().openUserSpace(createContextProxy(), mentionUser.userId ?: "")
                    },
                    onMoreClick = { view: View, item: PostComment ->
                        BiTracker.trackEventWithParams(
                            "CLICK", "post_detail",
                            "TYPE" to "action_list",
                            "METHOD" to biSource
                        )
                        showCommentActions(item)
                    }
                )
            )
            .register(
                PostInfoAdapterDelegate(
                    biSource = biSource,
                    onClickBtnFollow = ::followUserClicked,
                    onClickAvatar = {
                        val postUserId = viewModel.postInfo?.userInfo?.userId
                        if (postUserId != null) {
                            Navigator.get().openUserSpace(createContextProxy(), postUserId)
                            BiTracker.trackEventWithParams(
                                "CLICK",
                                "post_detail",
                                "TYPE" to "avatar",
                                "METHOD" to biSource
                            )
                        }
                    },
                    onClickNickname = {
                        viewModel.postInfo?.userInfo?.userId?.let { postUserId ->
                            Navigator.get().openUserSpace(createContextProxy(), postUserId)
                        }
                    },
                    onClickTag = { _, tag ->
                        tag.content?.let { tagName ->
                            Navigator.get().openTagPage(createContextProxy(), tagName)
                        }
                    },
                    onClickMention = { _, mentionUser ->
                        Navigator.get().openUserSpace(createContextProxy(), mentionUser.userId ?: "")
                    }, onClickLink = { _, postInfo ->
                        BiTracker.trackEventWithParams(
                            "CLICK",
                            "post_detail",
                            "TYPE" to "link",
                            "ITEM_ID" to postInfo.postId,
                            "ITEM_CATEGORY" to DisplayUtils.nullToEmpty(postInfo.voteLink?.linkUrl),
                            "METHOD" to biSource
                        )
                        postInfo.voteLink?.linkUrl?.let { url ->
                            Navigator.get().openPostDetail(createContextProxy(), url)
                        }
                    }
                )
            )
            .register(object : ItemViewDelegate<PostLoadState>() {
                // Binds the load-state row. Failed shows a retry view that calls
                // postDetailViews.onLoadMore. Success and Loading show fixed state views. Any
                // other value changes nothing.
                override fun bind(helper: ViewHelper, item: PostLoadState, index: Int) {
                    val statefulView = helper.findViewById<StatefulView>(R.id.stateful_view)
                    when (item) {
                        PostLoadState.Failed -> statefulView.showStateful(FailureStateView {
                            viewModel.postDetailViews.onLoadMore()
                        })
                        PostLoadState.Success -> statefulView.showStateful(
                            ButtonStyle.createSuccess(ButtonStyle.SUCCESS_STYLE)
                        )
                        PostLoadState.Loading -> statefulView.showStateful(StatefulLayout2())
                        else -> {}
                    }
                }

                // All PostLoadState values share this one layout.
                override fun getItemViewType(item: PostLoadState): Int {
                    return R.layout.square_post_detail_item_comment_loading_state
                }
            })
        // Created with 10 and started paused; handleLoadMoreState unpauses it once a page reports
        // hasNextPage. Its trigger calls postDetailViews.showError(), and it is fed by the
        // RecyclerView's scroll callbacks below.
        val loadMoreListener = LoadMoreListener(10)
        loadMoreListener.loadMoreListener = {
            viewModel.postDetailViews.showError()
        }
        loadMoreListener.setPaused(true)
        binding?.let {
            it.recyclerView.adapter = adapter
            it.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Every scroll step is passed on, and the listener decides when to fire its
                    // trigger.
                    loadMoreListener.onScrolled(recyclerView)
                }
            })
            it.btnLike.setOnClickListener(::onClickLike)
            it.btnComment.setOnClickListener(::onClickCommentBox)
            // Pull-to-refresh calls postDetailViews.onLoadMore.
            it.refreshLayout.setRefreshListener { viewModel.postDetailViews.onLoadMore() }
            // Placeholder shown on a white background until bindPostInfo calls showContent or
            // handlePostError shows an error state.
            it.statefulView.showStateful(StatefulLayout2(R.color.white))
        }

        // Every stream below except publishComment is bound until DESTROY_VIEW, so its
        // subscription ends with the view. This one supplies PostInfo values to bindPostInfo.
        viewModel.streams.deletePost()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext(::bindPostInfo)
            .subscribe()

        // Each new list is diffed with CommentDiffCallback against a copy of the adapter's current
        // items, or against an empty list when there is no adapter. The copy keeps the old side of
        // the diff fixed while the diff is computed.
        viewModel.streams.loadPostInfo()
            .compose(DiffResultTransformer.create { newList: List<Any> ->
                val currentAdapter = adapter
                val oldList = if (currentAdapter != null) {
                    val size = currentAdapter.items.size()
                    val items = ArrayList<Any?>(size)
                    for (i in 0 until size) {
                        items.add(currentAdapter.items.get(i))
                    }
                    items
                } else {
                    emptyList()
                }
                CommentDiffCallback(newList, oldList)
            })
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext { result ->
                adapter?.let { currentAdapter ->
                    currentAdapter.items.setAll(result.third)
                    // Items are replaced before the diff is dispatched, so rows rebound by
                    // dispatchUpdatesTo read the new list. Each applied update also counts toward
                    // the first-load scroll.
                    result.second.dispatchUpdatesTo(currentAdapter)
                    scheduleScrollToComments()
                }
            }
            .subscribe()

        // Each emission creates publishDialog if needed and shows it.
        viewModel.streams.deleteComment()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext {
                ensurePublishDialog()
                publishDialog?.show()
            }
            .subscribe()

        // LoadingState values drive the loading and comment dialogs through handlePublishState.
        viewModel.streams.likePost()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext(::handlePublishState)
            .subscribe()

        (listViewModel.output.loadPostList() as Observable<PostEvent>)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext(::handleCommentState)
            .subscribe()

        // Bound with bindToLifecycle rather than DESTROY_VIEW. Each emission is a comment and its
        // expected row index.
        viewModel.streams.publishComment()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext(::refreshCommentItem)
            .subscribe()

        // PageStatus values update pull-refresh and load-more through handleLoadMoreState.
        viewModel.streams.pinPost()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext { handleLoadMoreState(loadMoreListener, it) }
            .subscribe()

        // Boolean and Throwable pairs choose between the deleted-post and retry error states in
        // handlePostError.
        viewModel.streams.likeComment()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext(::handlePostError)
            .subscribe()

        // Any emission finishes the host activity.
        viewModel.streams.loadCommentList()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext(::finishActivity)
            .subscribe()

        // Follow changes made anywhere are applied to the post's author through onFollowEvent.
        RelationManager.getChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext(::onFollowEvent)
            .subscribe()
    }

    /**
     * Action sheet's delete entry. After the login check, it asks for confirmation in a message
     * dialog, and only the positive button goes on to deleteCommentConfirm.
     */
    internal fun confirmDeleteComment(comment: PostComment) {
        if (!AccountProvider.isLoggedIn()) {
            Navigator.get().openLogin(createContextProxy(), false)
            return
        }
        val params = DialogParams()
        params.messageResId = R.string.square_message_confirm_delete
        params.positiveTextResId = R.string.square_btn_delete
        params.positiveListener = DialogInterface.OnClickListener { dialog, _ ->
            deleteCommentConfirm(comment, dialog)
        }
        CMMessageDialog(requireContext())
            .setCommand(params)
            .show()
    }

    /**
     * Called after every applied list update, and pendingCount is decremented first. 2 to 1
     * returns; 1 to 0 passes and clears firstLoad; later calls take it below 0 and stop at the
     * firstLoad check. So the scroll runs once, 800 ms after the second update, and only when
     * postId is non-empty.
     */
    private fun scheduleScrollToComments() {
        if (--pendingCount > 0) {
            return
        } else if (!firstLoad) {
            return
        }
        firstLoad = false

        if (postId.isNullOrEmpty()) {
            return
        }

        binding?.recyclerView?.postDelayed({ scrollToComments() }, 800L)
    }

    /**
     * Turns a completed PostEvent into activity-result extras and UI updates. PostDeleted sets
     * deletePost and finishes the activity. UserSelected stores the author as followUser and
     * redraws the follow button. PostSelected stores updatePost and syncs the like button.
     * PostLiked is re-sent as PostSelected with the same item and state. UserClicked stores
     * blockUser and calls postDetailViews.onUserClick. Other events are ignored.
     */
    private fun handleActionResult(actionResult: PostEvent) {
        when (actionResult) {
            is PostEvent.PostDeleted -> {
                resultIntent.putExtra("deletePost", true)
                requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                requireActivity().finish()
            }
            is PostEvent.UserSelected -> {
                resultIntent.putExtra("followUser", actionResult.userInfo)
                activity?.setResult(Activity.RESULT_OK, resultIntent)
                adapter?.notifyItemChanged(0, "follow")
            }
            is PostEvent.PostSelected -> {
                resultIntent.putExtra("updatePost", actionResult.item)
                activity?.setResult(Activity.RESULT_OK, resultIntent)
                binding?.btnLike?.isSelected = StateChecks.isOne(actionResult.item.hasLike)
                binding?.btnLike?.text = NumberFormatUtils.formatCompactCount(actionResult.item.likeNum)
            }
            is PostEvent.PostLiked -> handleActionResult(PostEvent.PostSelected(actionResult.item, actionResult.state))
            is PostEvent.UserClicked -> {
                resultIntent.putExtra("blockUser", actionResult.userInfo)
                activity?.setResult(Activity.RESULT_OK, resultIntent)
                viewModel.postDetailViews.onUserClick(actionResult.userInfo)
            }
            else -> {}
        }
    }

    /**
     * Builds the action list from who is viewing. The comment's author sees only Delete; anyone
     * else sees Block author and Report, plus Delete when they wrote the post. For example, the
     * post's author opening another user's comment gets [Block author, Report, Delete], and
     * tapping position 2 maps through actions to confirmDeleteComment. Nothing opens until the
     * post is loaded.
     */
    private fun showCommentActions(comment: PostComment) {
        val postInfo = viewModel.postInfo ?: return
        val actions = arrayListOf<Int>()
        val commentUser = postInfo.userInfo
        if (comment.getUserUid() == AccountProvider.getUserId()) {
            actions.add(R.string.square_btn_delete)
        } else {
            actions.add(R.string.square_btn_block_author)
            actions.add(R.string.square_btn_report)
            if (commentUser?.userId == AccountProvider.getUserId()) {
                actions.add(R.string.square_btn_delete)
            }
        }
        ActionSheet.Builder(requireContext())
            .addActionRes(*actions.toIntArray())
            .setListener(object : ActionSheet.ActionSheetListener {
                override fun onItemSelected(sheet: ActionSheet, position: Int) {
                    when (actions[position]) {
                        R.string.square_btn_block_author -> comment.userInfo?.let { followUser(it) }
                        R.string.square_btn_report -> copyComment(comment)
                        R.string.square_btn_delete -> confirmDeleteComment(comment)
                    }
                }

                override fun onCancel(sheet: ActionSheet) {}
            }).show()
    }

    /**
     * Checks the hinted index first and returns it when the row there has the same commentId.
     * Otherwise it scans every row, skipping rows that are not comments, and returns the first
     * match or -1.
     */
    private fun findCommentPosition(pair: Pair<PostComment, Int>): Int {
        val list = adapter

        val item = list?.getItem(pair.second) as? PostComment
        if (item?.commentId == pair.first.commentId) {
            return pair.second
        }

        for (i in 0 until (adapter?.itemCount ?: 0)) {
            val comment = adapter?.getItem(i) as? PostComment
            if (comment?.commentId == pair.first.commentId) {
                return i
            }
        }

        return -1
    }

    companion object

    /**
     * Binds the post header row. Every click is forwarded to a callback supplied by the fragment,
     * so the delegate keeps no fragment state; biSource is used only for tracking media clicks.
     */
    class PostInfoAdapterDelegate(
        private val biSource: String,
        private val onClickBtnFollow: (View) -> Unit,
        private val onClickAvatar: (View) -> Unit,
        private val onClickNickname: (View) -> Unit,
        private val onClickTag: (View, PostTag) -> Unit,
        private val onClickMention: (View, PostMentionUser) -> Unit,
        private val onClickLink: (View, PostInfo) -> Unit
    ) : ItemViewDelegate<PostInfo>() {

        // Forwards clicks on mention and tag spans of the post content
        private val onClickSpan: (View, ClickableSpan) -> Unit = { view, span ->
            if (span is PostMentionSpan) {
                onClickMention(view, span.mentionUser)
            } else if (span is PostTagSpan) {
                onClickTag(view, span.tag)
            }
        }

        override fun getItemViewType(item: PostInfo): Int {
            return R.layout.square_post_detail_item_info
        }

        /**
         * Follow button rules. The button is shown only when the author is not the current user,
         * the post status is 1, and the author is either not followed or has a non-zero
         * followRequestState; it is disabled while that state is 1. Example: isFollow 0, state 0,
         * status 1 and another user give a visible, enabled, selected button with the follow text,
         * while isFollow 1 with state 0 hides it.
         */
        fun bindFollow(item: PostInfo, helper: ViewHelper) {
            val tvFollow = helper.findViewById<TextView>(R.id.tv_follow)
            tvFollow.tag = item
            val followLocked = item.userInfo?.followRequestState ?: 0
            val isFollowing = item.userInfo?.isFollow == 1
            val showFollow = item.userInfo?.userId != AccountProvider.getUserId() &&
                (!isFollowing || followLocked != 0) && item.status == 1
            tvFollow.isEnabled = followLocked != 1
            tvFollow.isSelected = !isFollowing
            tvFollow.setText(if (isFollowing) R.string.square_btn_following else R.string.follow)
            helper.setVisible(R.id.tv_follow, showFollow)
            helper.setTag(R.id.tv_follow, item)
        }

        /**
         * Full rebind of the header: user info, medal, link, counts, text and the media view.
         * bindWithPayloads also comes here when no payloads are given.
         */
        override fun bind(helper: ViewHelper, item: PostInfo, position: Int) {
            helper.itemView.tag = item
            bindFollow(item, helper)
            helper.setOnClickListener(R.id.tv_follow) { onClickBtnFollow(it) }
            val ivMedal = helper.findViewById<MedalView>(R.id.medal_view)
            ivMedal.setData(item.userInfo, true)
            val layoutName = helper.findViewById<View>(R.id.layout_name)
            // The name block's top margin depends on the medal: 19 dp when the medal is visible,
            // 34 dp otherwise, converted to pixels by dp2px.
            if (ivMedal.visibility == View.VISIBLE) {
                (layoutName.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = DisplayUtils.dp2px(19)
            } else {
                (layoutName.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = DisplayUtils.dp2px(34)
            }
            val avatar = helper.findViewById<UserAvatar>(R.id.user_avatar)
            avatar?.setAvatarUrl(item.userInfo?.avatar)
            helper.setOnClickListener(R.id.user_avatar) { onClickAvatar(it) }
            helper.setOnClickListener(R.id.tv_username) { onClickNickname(it) }
            val tvLink = helper.findViewById<TextView>(R.id.tv_link)
            // The link row is shown only when voteLink has a non-empty URL. Taps pass the whole
            // item to onClickLink.
            tvLink.visibility = if (!item.voteLink?.linkUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
            tvLink.text = item.voteLink?.name
            tvLink.setOnClickListener { onClickLink(it, item) }
            helper.setText(R.id.tv_username, item.userInfo?.nickname)
            helper.setText(R.id.tv_publish_time, item.spannedTitle)
            helper.setText(
                R.id.tv_count,
                ResourceUtils.getFormattedString(R.string.square_post_detail_comment_count, item.commentNum)
            )
            val tvContent = helper.findViewById<TextView>(R.id.tv_title)
            // Selection is switched off here and back on in a posted task, and the movement method
            // is set after it. Making a TextView selectable replaces its movement method, so
            // setting LinkMovement.plain last keeps the mention and tag spans clickable.
            tvContent.setTextIsSelectable(false)
            tvContent.post {
                tvContent.setTextIsSelectable(true)
                tvContent.movementMethod = LinkMovement.plain
            }
            // Empty content hides the text. Otherwise PostFormatter builds the styled text and is
            // given onClickSpan for span taps.
            if (item.content.isNullOrEmpty()) {
                tvContent.visibility = View.GONE
            } else {
                tvContent.visibility = View.VISIBLE
                tvContent.text = PostFormatter.formatPost(item, onClickSpan)
            }
            val category = item.zoneOrCategoryName
            helper.setText(R.id.tv_post_category, category)
            helper.setVisible(R.id.tv_post_category, !category.isNullOrEmpty())
            var contentView: View? = helper.findViewById<View>(R.id.post_content_view)
            if (contentView == null) {
                // The media view is created once per item view, by post type
                val container = helper.findViewById<ViewGroup>(R.id.ll_content)
                val context = helper.itemView.context
                // postType 1 gets an image thumbnail grid, and 2 and 4 get a video thumbnail; each
                // tracks its clicks with the matching TYPE. Other types get no media view.
                val thumbView: ViewGroup? = when (item.postType) {
                    1 -> PostImageThumbsView(context, null, 0, true).also { thumbs ->
                        thumbs.onClickImageListener = View.OnClickListener {
                            BiTracker.trackEventWithParams(
                                "CLICK",
                                "post_detail",
                                "TYPE" to "image",
                                "METHOD" to biSource
                            )
                        }
                    }
                    2 -> PostVideoThumbView(context, null, true).also { video ->
                        video.setOnClickListener {
                            BiTracker.trackEventWithParams(
                                "CLICK",
                                "post_detail",
                                "TYPE" to "video",
                                "METHOD" to biSource
                            )
                        }
                    }
                    4 -> PostVideoThumbView(context, null, true).also { video ->
                        video.setOnClickListener {
                            BiTracker.trackEventWithParams(
                                "CLICK",
                                "post_detail",
                                "TYPE" to "video",
                                "METHOD" to biSource
                            )
                        }
                    }
                    else -> null
                }
                // The new view takes the id post_content_view, which is what the lookup above
                // finds on later binds. Without a view, the container is hidden.
                if (thumbView != null) {
                    thumbView.id = R.id.post_content_view
                    container.addView(thumbView)
                } else {
                    container.visibility = View.GONE
                }
                contentView = thumbView
            }
            // Only a view that implements PostDataView receives the item; with no media view,
            // nothing is set.
            if (contentView is PostDataView) {
                contentView.setData(item)
            }
        }

        /**
         * Partial rebinds. No payloads means a full bind. "follow" redraws only the follow button,
         * and "commentNum" redraws only the title line and the comment count. Several payloads can
         * arrive together and each is applied; unknown ones are ignored.
         */
        override fun bindWithPayloads(helper: ViewHelper, item: PostInfo, position: Int, payloads: List<Any>?) {
            if (payloads.isNullOrEmpty()) {
                bind(helper, item, position)
            } else {
                for (payload in payloads) {
                    if (payload == "follow") {
                        bindFollow(item, helper)
                        continue
                    }
                    if (payload == "commentNum") {
                        helper.setText(R.id.tv_publish_time, item.spannedTitle)
                        helper.setText(
                            R.id.tv_count,
                            ResourceUtils.getFormattedString(R.string.square_post_detail_comment_count, item.commentNum)
                        )
                    }
                }
            }
        }
    }

    /**
     * Diffs the detail list, which mixes PostInfo and PostComment items; items of different types
     * never match. Both lists are read with getOrNull, so an out-of-range position counts as no
     * item.
     */
    class CommentDiffCallback(
        private val newList: List<Any?>,
        private val oldList: List<Any?>
    ) : DiffUtil.Callback() {

        /**
         * Equal items still count as changed when the new post is highlighted or the new comment
         * is checked, which forces those rows to be rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val newItem = newList.getOrNull(newItemPosition)
            val oldItem = oldList.getOrNull(oldItemPosition)
            if (newItem is PostInfo && oldItem is PostInfo) {
                return newItem == oldItem && !newItem.highlighted
            }
            if (newItem is PostComment && oldItem is PostComment) {
                return newItem == oldItem && !newItem.checked
            }
            return false
        }

        /**
         * A post is identified by its postId and a comment by its commentId.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val newItem = newList.getOrNull(newItemPosition)
            val oldItem = oldList.getOrNull(oldItemPosition)
            if (newItem is PostInfo && oldItem is PostInfo) {
                return newItem.postId == oldItem.postId
            }
            if (newItem is PostComment && oldItem is PostComment) {
                return newItem.commentId == oldItem.commentId
            }
            return false
        }

        /**
         * The "commentNum" payload is returned only for a highlighted post that is the same
         * instance in both lists. Every other change gets the base payload, which DiffUtil returns
         * as null, and that leads to a full bind.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val newItem = newList.getOrNull(newItemPosition)
            val oldItem = oldList.getOrNull(oldItemPosition)
            // Same post instance with a changed comment count: only rebind the counters
            if (newItem is PostInfo && oldItem is PostInfo && newItem === oldItem && newItem.highlighted) {
                return "commentNum"
            }
            return super.getChangePayload(oldItemPosition, newItemPosition)
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }
    }
}
