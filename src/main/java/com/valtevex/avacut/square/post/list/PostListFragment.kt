/*
 * Base fragment for a scrolling list of posts: it builds a MultiTypeAdapter when attached, then in
 * onViewCreated subscribes to the subclass's postsObservable, drops posts whose ids
 * BlockedPostRepository reports as blocked, diffs the result against the adapter's current items
 * and applies it on the main thread. A second stream of PostEvent values from the activity-scoped
 * view model, plus RelationManager changes and detail-screen results, patch single rows or call
 * refreshData. Row taps from PostListAdapter go to navigation, the post menu controller or the
 * view model, with BiTracker events tagged by analyticsPage. Subclasses supply the views, the post
 * stream, refreshData and loadMore. The adapter and preloader live from onAttach to onDetach,
 * while the list subscriptions and the menu controller end with the view.
 */
package com.valtevex.avacut.square.post.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import errors.BillingErrorMessages
import app.navigation.Navigator
import app.process.StateChecks
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.utils.LoadMoreListener
import com.valtevex.avacut.relation.RelationManager
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.PostMentionUser
import com.valtevex.avacut.square.post.PostMenuController
import com.valtevex.avacut.square.post.PostTag
import com.valtevex.avacut.square.post.UserInfo
import com.valtevex.avacut.square.post.adapter.PostListAdapter
import com.valtevex.avacut.square.post.detail.PostDetailActivity
import com.valtevex.avacut.square.post.list.api.BlockedPostRepository
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.rx.DiffResultTransformer
import com.evneren.lib.app.component.ui.refresh.DPRefreshLayout
import com.evneren.lib.app.component.ui.stateful.StatefulView
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.trello.rxlifecycle3.android.FragmentEvent
import feedback.ToastEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2

/**
 * Used both to launch PostDetailActivity from onCommentClick and onPostClick and to recognize its
 * result in onActivityResult.
 */
private const val REQUEST_CODE_POST_DETAIL = 1005

/**
 * Implements PostListAdapter.Listener itself, so the row callbacks below land on this fragment
 * whenever a PostListAdapter is registered with it in onAttach.
 */
abstract class PostListFragment : LazyFragment(), PostListAdapter.Listener {

    /**
     * Created in onAttach and set to null in onDetach, so each use goes through a null check; any
     * headers in front of its items shift every notify position by headers.size().
     */
    var adapter: MultiTypeAdapter? = null
        private set
    /**
     * Set to SystemClock.elapsedRealtime() each time a diffed list is applied, so it counts from
     * boot, not wall-clock time; it stays 0 until the first list arrives.
     */
    var lastRefreshTime = 0L
        private set
    /**
     * Built in onViewCreated only when the adapter exists and cleared in onDestroyView, so
     * onMoreClick does nothing once the view is gone.
     */
    private var actionHandler: PostMenuController? = null
    /**
     * Scroll-driven paging helper; onViewCreated points its loadMoreListener at loadMore, and
     * setLoadMoreEnabled and resetPaging pause or reset it.
     */
    private var preloader: LoadMoreListener? = null

    open val isEmbedded: Boolean
        get() = false

    open val analyticsPage: String?
        get() = null

    /**
     * Defaults to analyticsPage and is handed to PostDetailActivity as the source when a post or
     * its comment button is tapped.
     */
    open val detailSource: String?
        get() = analyticsPage

    /**
     * Passed to PostMenuController, while shouldUseAdapterCallback is the flag given to
     * PostListAdapter.
     */
    open val adapterCallbackEnabled: Boolean = true

    /**
     * Decides in onAttach whether PostListAdapter is registered at all; isPagingEnabled() is a
     * separate flag that only goes to PostMenuController.
     */
    open val pagingEnabled: Boolean = true

    /**
     * Added as CONTENT_TYPE to view-item events and passed to like handling; left out of the view
     * event when null.
     */
    open val contentType: String? = null

    /**
     * Scoped to the host activity, so fragments in the same activity share one
     * PostOptionsViewModel and its action stream.
     */
    protected val viewModel by activityViewModels<PostOptionsViewModel> {
        PostOptionsViewModel.PostOptionsViewModelFactory()
    }

    protected abstract val recyclerView: RecyclerView?
    protected abstract val refreshLayout: DPRefreshLayout?
    protected abstract val statefulView: StatefulView?
    protected abstract val postsObservable: Observable<List<Any>>

    /**
     * A login or logout reloads the list from scratch.
     */
    override fun onUserChanged(authenticated: Boolean) {
        super.onUserChanged(authenticated)
        refreshData()
    }

    open val shouldShowPublishButton: Boolean
        get() = false

    open fun isPagingEnabled(): Boolean = true

    open fun isUnfollowEnabled(): Boolean = true

    open fun isSquareMenuEnabled(): Boolean = false

    open val shouldUseAdapterCallback: Boolean
        get() = true

    /**
     * Called with the new adapter before PostListAdapter is registered, so subclasses can register
     * their own item types on it first.
     */
    open fun onAdapterAttached(adapter: MultiTypeAdapter) {}

    /**
     * Set when a block change arrives while the fragment is not resumed, and consumed by
     * resumePendingRefresh.
     */
    private var pendingRefresh = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created at attach time, before any view exists, so the same adapter and its items are
        // reused if the view is recreated while the fragment stays attached.
        adapter = MultiTypeAdapter.create(context).also { adapter ->
            onAdapterAttached(adapter)
            if (pagingEnabled) {
                adapter.register(
                    PostListAdapter(
                        this,
                        shouldUseAdapterCallback
                    )
                )
            }
        }

        preloader = LoadMoreListener(5)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.let { recyclerView ->
            recyclerView.adapter = adapter
            // Each scroll both feeds the paging helper and re-checks which posts are visible
            // enough to report a view.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    preloader?.onScrolled(recyclerView)
                    reportVisibleItems(recyclerView)
                }
            })
        }
        refreshLayout?.let { refreshLayout ->
            refreshLayout.setRefreshListener { refreshData() }
            refreshLayout.setLoadMoreListener { preloader?.triggerLoadMore() }
        }
        // Connects every load-more trigger, from scrolling or from the refresh layout, to the
        // subclass's loadMore.
        preloader?.loadMoreListener = { loadMore() }
        adapter?.let { adapter ->
            postsObservable
                .map { items ->
                    val result = items.isNotEmpty()
                    // Non-post items are always kept and posts are dropped when their id is
                    // blocked, a null postId being checked as an empty string. Example: a page of
                    // 3 posts that are all blocked gives result true and an empty list, so the
                    // next page is requested, while the empty list still flows on to the adapter.
                    items.filter {
                        if (it is PostInfo) !BlockedPostRepository.isPostBlocked(
                            it.postId.orEmpty()
                        )
                        else true
                    }.apply {
                        // Everything on this page was filtered out, so fetch the next one
                        if (result && isEmpty()) {
                            // Goes through requestNextPage, which posts to the main looper,
                            // because this map can run off the main thread after
                            // subscribeOn(Schedulers.io()).
                            requestNextPage()
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .compose(DiffResultTransformer.create { items: List<Any> ->
                    PostDiffCallback(
                        newList = items,
                        oldList = (0 until adapter.items.size()).map { position -> adapter.items[position] }
                    )
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnNext {
                    // The transformer snapshots adapter.items as the old list and emits a triple
                    // whose second value is the diff result and third the new list; items are
                    // replaced before dispatching so the adapter's counts match the diff when its
                    // notifications arrive.
                    adapter.items.replaceAll(it.third)
                    it.second.dispatchUpdatesTo(adapter)
                    // Stamped after the swap, so it records when the last list was applied, empty
                    // or not.
                    lastRefreshTime = SystemClock.elapsedRealtime()
                    // An empty list after filtering shows the empty state; otherwise showContent
                    // also ends any pull-to-refresh spinner.
                    if (it.third.isEmpty()) {
                        showEmpty()
                    } else {
                        showContent()
                    }
                    // Runs last so subclass hooks see the adapter already holding the new items.
                    onDataChanged()
                }
                .subscribe()

            (viewModel.actions.loadPostList() as Observable<PostEvent>)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnNext {
                    when (val state = it.state) {
                        is ToastEvent.Error -> {
                            // Error toasts appear only while resumed, so events from the shared
                            // view model reaching a paused fragment stay silent; the event itself
                            // is still handled below.
                            if (isResumed) {
                                ToastUtils.show(state.message)
                            }
                        }
                        else -> {}
                    }
                    handlePostEvent(it)
                }
                .subscribe()

            // The controller gets a lambda instead of the activity, so requireActivity, which
            // throws when detached, runs only when a menu action needs the activity.
            actionHandler = PostMenuController(
                { requireActivity() },
                viewModel,
                shouldShowPublishButton,
                isUnfollowEnabled(),
                isPagingEnabled(),
                adapterCallbackEnabled,
                isEmbedded
            ).also { handler ->
                handler.onActionSelected = { i, info ->
                    when (val action =
                        when (i) {
                            // Report, block-author and delete map to fixed analytics TYPE values;
                            // any other string id maps to null and falls to the branch below.
                            R.string.square_btn_report -> "list_report"
                            R.string.square_btn_block_author -> "list_block_author"
                            R.string.square_btn_delete -> "list_delete"
                            else -> null
                        }) {
                        null -> run {
                            // Of the unmapped actions only unfollow is tracked, with the author's
                            // id as VALUE; a null id is sent as the text "null".
                            if (i == R.string.square_btn_unfollow) {
                                analyticsPage?.let { page ->
                                    BiTracker.trackEventWithParams(
                                        "CLICK",
                                        page,
                                        "TYPE" to "list_unfollow",
                                        "VALUE" to info.userInfo?.userId.toString()
                                    )
                                }
                            }
                        }
                        else -> analyticsPage?.let { page ->
                            BiTracker.trackEventWithParams(
                                "CLICK",
                                page,
                                "TYPE" to action
                            )
                        }
                    }
                }
            }
        }

        // Subscribed outside the adapter check and reads the current adapter on each change,
        // returning early when it is null.
        RelationManager.getChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { change ->
                val adapter = adapter ?: return@doOnNext
                LogUtils.d("relationChangeObservable  $change")
                // Block changes need a full reload. When not resumed, the reload is deferred to
                // resumePendingRefresh in onResume.
                if (change is RelationManager.RelationChange.BlockChange) {
                    if (isResumed) {
                        refreshData()
                    } else {
                        pendingRefresh = true
                    }
                } else if (change is RelationManager.RelationChange.FollowChange) {
                    // Follow changes are patched in place: each post by the changed user gets
                    // isFollow 1 when getType() is 1 and 0 otherwise, followRequestState 2, and a
                    // "follow" payload notify. Positions add headers.size(); for example item 3
                    // with one header notifies row 4.
                    for (index in 0 until adapter.items.size()) {
                        val item = adapter.items[index] as? PostInfo
                        if (item != null) {
                            if (item.userInfo?.userId == change.getUserId()) {
                                item.userInfo?.isFollow = if (change.getType() == 1) 1 else 0
                                item.userInfo?.followRequestState = 2
                                adapter.notifyItemChanged(index + adapter.headers.size(), "follow")
                            }
                        }
                    }
                }
            }.subscribe()
    }

    open fun onDataChanged() {}

    /**
     * Any number of block changes received while paused lead to one reload, since the flag is
     * cleared before refreshData.
     */
    open fun resumePendingRefresh() {
        if (pendingRefresh) {
            pendingRefresh = false
            refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        accountUtil?.checkUserChanged()

        resumePendingRefresh()
        // Posts already on screen at resume are reported without waiting for a scroll, since
        // reportVisibleItems ignores scrolls while not resumed.
        recyclerView?.let {
            reportVisibleItems(it)
        }
    }

    override fun onDestroyView() {
        // Cleared with the view because it is built in onViewCreated; a recreated view builds a
        // new one.
        actionHandler = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped at detach rather than with the view, matching their creation in onAttach.
        adapter = null
        preloader = null
    }

    open fun showContent() {
        statefulView?.showContent()
        refreshLayout?.finishRefreshing()
    }

    abstract fun refreshData()

    abstract fun loadMore()

    /**
     * The scroll waits for the next layout pass so it acts on the list as laid out after pending
     * data changes; the listener removes itself first, so it fires only once.
     */
    protected open fun scrollToTop() {
        val recyclerView = recyclerView ?: return
        val rv = recyclerView
        val listener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                // Linear and staggered managers put item 0 flush at the top with offset 0; any
                // other manager falls back to scrollToPosition(0), which only brings item 0 into
                // view.
                when (val layoutManager = rv.layoutManager) {
                    is LinearLayoutManager -> {
                        layoutManager.scrollToPositionWithOffset(0, 0)
                    }
                    is StaggeredGridLayoutManager -> {
                        layoutManager.scrollToPositionWithOffset(0, 0)
                    }
                    else -> {
                        layoutManager?.scrollToPosition(0)
                    }
                }
            }
        }
        recyclerView.addOnLayoutChangeListener(listener)
        recyclerView.requestLayout()
    }

    /**
     * Pausing the preloader and switching off the layout's load-more together stop both paging
     * triggers; finishLoadMore ends any running load-more indicator.
     */
    protected fun setLoadMoreEnabled(enabled: Boolean) {
        preloader?.setPaused(!enabled)
        refreshLayout?.let {
            it.setEnableLoadMore(enabled)
            it.finishLoadMore()
        }
    }


    /**
     * Undoes setLoadMoreEnabled(false): the preloader's loading state is reset and the layout's
     * load-more is enabled again.
     */
    protected fun resetPaging() {
        preloader?.resetLoading()
        refreshLayout?.let {
            it.setEnableLoadMore(true)
            it.finishLoadMore()
        }
    }

    open fun handleViewState(state: PageRequestStatus, hasItems: Boolean) {
        // Idle and Success both show the loading view, Loading changes nothing, and a Failure
        // shows the error view only when hasItems is true, with its text from
        // BillingErrorMessages.
        when (state) {
            is PageRequestStatus.Idle, is PageRequestStatus.Success -> {
                showLoading()
            }
            is PageRequestStatus.Loading -> {
            }
            is PageRequestStatus.Failure -> {
                if (hasItems) {
                    showError(BillingErrorMessages.messageOf(state.error))
                }
            }
        }
    }

    open fun showEmpty() {
        // Empty state with a background colour; unlike showContent and showError it does not end
        // the refresh spinner.
        statefulView?.showStateful(ButtonStyle().apply {
            setBackgroundRes(R.color.color_f8f8f8)
        })
    }

    open fun showLoading() {
        statefulView?.showStateful(StatefulLayout2())
    }

    open fun showError(message: String) {
        // The failure view's retry action reloads the list.
        statefulView?.showStateful(FailureStateView {
            refreshData()
        })
        refreshLayout?.finishRefreshing()
    }

    /**
     * Linear search by postId over the adapter's items; the returned index has no header offset,
     * and -1 means no adapter or no match.
     */
    private fun findPostIndex(info: PostInfo): Int {
        val adapter = adapter ?: return -1
        for (index in 0 until adapter.items.size()) {
            val item = adapter.items[index] as? PostInfo
            if (item?.postId == info.postId) {
                return index
            }
        }
        return -1
    }

    private fun handlePostEvent(event: PostEvent) {
        val adapter = adapter ?: return
        // True when the event's state is ToastEvent.Dismissed; the click, user-click, delete and
        // select branches act only then.
        val isStateFalse = event.state is ToastEvent.Dismissed

        if (event is PostEvent.PostClicked) {
            if (isStateFalse) {
                val index = findPostIndex(event.item)
                if (index >= 0) {
                    // Removes the row locally; if that empties the list, paging is switched off
                    // and a full reload runs.
                    adapter.items.removeAt(index)
                    adapter.notifyItemRemoved(index + adapter.headers.size())
                    if (adapter.items.isEmpty()) {
                        setLoadMoreEnabled(false)
                        refreshData()
                    }
                }
            }
        } else if (event is PostEvent.UserSelected) {
            // Follow updates are applied whatever the event's state.
            updateFollowState(adapter, event.userInfo)
        } else if (event is PostEvent.UserClicked) {
            if (isStateFalse) {
                refreshData()
            }
        } else if (event is PostEvent.PostLiked) {
            if (isStateFalse) {
                StateChecks.isOne(event.item.hasLike)
            }
            // Runs whatever the state: the liked post replaces the stored one and its counts are
            // refreshed.
            updatePostCounts(event.item, adapter)
        } else if (event is PostEvent.PostDeleted) {
            if (isStateFalse) {
                refreshData()
            }
        } else if (event is PostEvent.PostSelected) {
            if (isStateFalse) {
                val index = findPostIndex(event.item)
                if (index >= 0) {
                    (adapter.items[index] as? PostInfo)?.selected = true
                    adapter.notifyItemChanged(index + adapter.headers.size())
                }
            }
        }
    }

    /**
     * Copies the follow fields onto every post by the same user, since one author can fill several
     * rows.
     */
    private fun updateFollowState(adapter: MultiTypeAdapter, userInfo: UserInfo) {
        for (i in 0 until adapter.items.size()) {
            val item = adapter.items[i] as? PostInfo
            if (item?.userInfo?.userId == userInfo.userId) {
                item?.userInfo?.isFollow = userInfo.isFollow
                item?.userInfo?.followRequestState = userInfo.followRequestState
                adapter.notifyItemChanged(i + adapter.headers.size(), "follow")
            }
        }
    }

    private fun updatePostCounts(info: PostInfo, adapter: MultiTypeAdapter) {
        val index = findPostIndex(info)
        if (index > -1) {
            // The passed object replaces the stored item, so later taps use the updated copy; the
            // three payloads refresh like count, like state and comment count without rebinding
            // the whole row.
            adapter.items[index] = info
            adapter.notifyItemChanged(adapter.headers.size() + index, "likeNum")
            adapter.notifyItemChanged(adapter.headers.size() + index, "like")
            adapter.notifyItemChanged(index + adapter.headers.size(), "commentNum")
        }
    }

    // Reports a view event for each post that is more than half visible
    private fun reportVisibleItems(recyclerView: RecyclerView) {
        if (!isResumed) {
            return
        }

        val adapter = adapter ?: return
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            // Child positions include headers; subtracting headers.size() gives the item index,
            // and header rows or a -1 position fall outside 0 until size and are skipped.
            val index = recyclerView.getChildAdapterPosition(child) - adapter.headers.size()
            if (index >= 0 && index < adapter.items.size()) {
                val info = adapter.items[index] as? PostInfo
                if (info != null) {
                    val height = recyclerView.height
                    val top = child.top
                    val bottom = child.bottom
                    // The child is clipped to the list's bounds. Example: list height 1000, child
                    // top 900 and bottom 1300 gives 100 of 400 visible, 0.25, not reported; top
                    // -100 and bottom 300 gives 300 of 400, 0.75, reported.
                    val minBottom = minOf(bottom, height)
                    val maxTop = maxOf(top, 0)
                    val visibleHeight: Int = (minBottom - maxTop)
                    val percent: Float = visibleHeight.toFloat() / child.height.toFloat()
                    if (percent > 0.5f) {
                        trackItemView(info)
                    }
                }
            }
        }
    }

    /**
     * The item's commentable field works as the already-reported mark: the first call sets it and
     * later calls return early, so one PostInfo object is reported once. It is set even when
     * analyticsPage is null, so no view event is sent for it later.
     */
    protected open fun trackItemView(item: PostInfo) {
        if (item.commentable) {
            return
        }
        item.commentable = true
        analyticsPage?.let { page ->
            val params = mutableMapOf(
                "ITEM_ID" to item.postId,
                "ITEM_CATEGORY" to item.userInfo?.userId.toString(),
                "ITEM_CATEGORY2" to item.zoneOrCategoryName
            )
            contentType?.let { params["CONTENT_TYPE"] = it }
            BiTracker.trackEvent("VIEW_ITEM", page, params)
        }
    }

    /**
     * Unlike the other click handlers this tracks even when analyticsPage is null, and even
     * without a link URL, using an empty ITEM_CATEGORY; navigation then returns early.
     */
    override fun onLinkClick(view: View, data: PostInfo) {
        BiTracker.trackEventWithParams(
            "CLICK",
            analyticsPage,
            "TYPE" to "link",
            "ITEM_ID" to data.postId,
            "ITEM_CATEGORY" to data.voteLink?.linkUrl.orEmpty()
        )
        Navigator.get()
            .openTagPage(createContextProxy(), data.voteLink?.linkUrl ?: return)
    }

    override fun onTagClick(view: View, tag: PostTag) {
        // Tags without an id are ignored.
        Navigator.get()
            .openRecommendation(createContextProxy(), tag.tagId ?: return)
    }

    override fun onCommentClick(view: View, data: PostInfo) {
        // Launched for a result so deletes, blocks, follows and count changes made on the detail
        // screen come back through onActivityResult.
        PostDetailActivity.launchFromPost(
            createContextProxy(),
            data,
            REQUEST_CODE_POST_DETAIL,
            detailSource
        )
        analyticsPage?.let { page ->
            BiTracker.trackEventWithParams(
                "CLICK",
                page,
                "TYPE" to "comment"
            )
        }
    }

    override fun onLikeClick(view: View, data: PostInfo) {
        // Guests get the login prompt and the like is not sent.
        if (!AccountProvider.isLoggedIn()) {
            Navigator.get().openLoginPrompt(createContextProxy(), false)
            return
        }
        viewModel.optionsCallback.handleLikeClick(
            data,
            analyticsPage,
            contentType,
            null
        )
    }

    override fun onUsernameClick(view: View, item: PostInfo) {
        Navigator.get()
            .openUserSpace(createContextProxy(), item.userInfo?.userId ?: return)
    }

    override fun onPostClick(view: View, data: PostInfo) {
        PostDetailActivity.launchFromPost(
            createContextProxy(),
            data,
            REQUEST_CODE_POST_DETAIL,
            detailSource
        )
        analyticsPage?.let { page ->
            BiTracker.trackEventWithParams(
                "CLICK",
                page,
                "TYPE" to "content"
            )
        }
    }

    override fun onAvatarClick(view: View, data: PostInfo) {
        analyticsPage?.let { page ->
            BiTracker.trackEventWithParams(
                "CLICK",
                page,
                "TYPE" to "avatar"
            )
        }
        Navigator.get()
            .openUserSpace(createContextProxy(), data.userInfo?.userId ?: return)
    }

    override fun onFollowClick(view: View, data: PostInfo) {
        if (!AccountProvider.isLoggedIn()) {
            Navigator.get().openLoginPrompt(createContextProxy(), false)
            return
        }
        val userInfo = data.userInfo
        // Already-followed authors (isFollow 1) are ignored; tracking happens before the null
        // check on userInfo, so a post without user info is tracked but no follow is sent.
        if (userInfo?.isFollow == 1) {
            return
        }
        analyticsPage?.let { page ->
            BiTracker.trackEventWithParams(
                "CLICK",
                page,
                "TYPE" to "follow",
                "VALUE" to userInfo?.userId.toString()
            )
        }
        viewModel.optionsCallback.onAvatarClick(userInfo ?: return)
    }

    override fun onMentionClick(view: View, user: PostMentionUser) {
        Navigator.get().openUserSpace(createContextProxy(), user.userId ?: return)
    }

    override fun onMoreClick(view: View, data: PostInfo) {
        // The menu needs a login; after onDestroyView actionHandler is null and the tap is
        // ignored.
        if (!AccountProvider.isLoggedIn()) {
            Navigator.get().openLoginPrompt(createContextProxy(), false)
            return
        }
        actionHandler?.showPostMenu(data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results from the detail screen with data are handled here; the rest go to
        // the superclass. Delete or block extras force a full reload; otherwise follow and post
        // updates are patched into existing rows, and both may be present.
        if (requestCode == REQUEST_CODE_POST_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("deletePost") || data.hasExtra("blockUser")) {
                refreshData()
            } else {
                data.getParcelableExtra<UserInfo>("followUser")?.let { userInfo ->
                    adapter?.let { updateFollowState(it, userInfo) }
                }
                data.getParcelableExtra<PostInfo>("updatePost")?.let { postInfo ->
                    adapter?.let { updatePostCounts(postInfo, it) }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun requestNextPage() {
        LogUtils.d("requestNextPage")
        // Posting to the main looper runs loadMore on the main thread, after the current list
        // emission has been handled.
        Handler(Looper.getMainLooper()).post {
            loadMore()
        }
    }
}
