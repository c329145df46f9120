/*
 * Shows one post and its comment list, and handles comment actions on that post. The post id, an
 * optional object id and an optional cached PostInfo come from SavedStateHandle. The post info,
 * the paged comments and the first-page load state are merged into one row list: the post first,
 * then the comments, or a PostLoadState row when there are no comments. Input calls from the view
 * change commentsSubject and postInfo.commentNum locally before or after each request. Results go
 * out through the subjects that `streams` exposes.
 */
package com.valtevex.avacut.square.post.detail

import androidx.lifecycle.SavedStateHandle
import app.api.ApiProvider
import app.util.ResourceUtils
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.utils.NumberFormatUtils
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.data.PostComment
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.TimeAgoFormatter
import com.valtevex.avacut.square.post.UserInfo
import com.valtevex.avacut.square.post.detail.api.PostDetailApi
import com.valtevex.avacut.square.post.detail.api.PostDetailRepository
import com.valtevex.avacut.square.post.detail.comment.ImageInfo
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PageKeyGenerator
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.component.rx.NullableWrap
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import errors.ApiException
import exception.BillingErrorInfo
import errors.billingErrorMessages
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import feedback.LoadingState

class PostDetailViewModel(
    private val state: SavedStateHandle
) : SubjectViewModel(), InputOutput<PostDetailView, PostDetailRequests> {
    /**
     * This id goes only with the first comment page, when pageKey is null.
     */
    private val objectId: String? by lazy {
        state.get<String>("extra_obj_id")
    }
    private val postId: String by lazy {
        state.get<String>("extra_id") ?: ""
    }
    private val postApi by lazy {
        ApiProvider.getApi(PostDetailApi::class.java)
    }
    /**
     * The first page key is null, and each next key is the last loaded comment's commentId. For
     * example, a page ending in comment "c42" leads to the call getPostCommentList(postId, "c42",
     * null, 20). A page with no items gives a null key.
     */
    private val listLoader = PagedData.createMemCachePagedData(PageKeyGenerator<String?, PostComment>({ null }, { it.isNullOrEmpty() }, { _, data: List<PostComment>? -> data?.lastOrNull()?.commentId }), { pageKey: String? ->
        postApi.getPostCommentList(postId, pageKey, if (pageKey == null) objectId else null, 20)
            .subscribeOn(Schedulers.io())
    })

    private val refreshSubject = PublishSubject.create<String>()
    private val postInfoSubject = BehaviorSubject.create<PostInfo>()
    private val errorSubject = BehaviorSubject.create<Pair<Boolean, Throwable>>()
    private val postDeletedSubject = PublishSubject.create<Unit>()

    private val commentLikeSubject = PublishSubject.create<Pair<PostComment, Int>>()
    /**
     * This is lazy so that commentsSubject, declared below, is set before combineLatest reads it.
     * No rows are emitted until postInfoSubject has a value.
     */
    private val commentListObservable: Observable<List<Any>> by lazy {
        // Only page states with a null or empty pageKey count here, so later pages never change
        // the placeholder row.
        Observable.combineLatest(postInfoSubject, commentsSubject, listLoader.pageState.filter { it.pageKey.isNullOrEmpty() }.map {
            when (it.lastPageRequestStatus) {
                is PageRequestStatus.Failure -> PostLoadState.Failed
                is PageRequestStatus.Idle, is PageRequestStatus.Success -> PostLoadState.Loading
                is PageRequestStatus.Loading -> PostLoadState.Success
            }
        }, Function3<PostInfo, List<PostComment>, PostLoadState, List<Any>> { postInfo, list, commentState ->
            val text = TimeAgoFormatter.formatRelativeTime(postInfo.publishTime.times(1000L))
            // highlighted is set only when the relative-time text or the count text differs from
            // the last one stored on postInfo.
            if (postInfo.spannedTitle != text) {
                postInfo.highlighted = true
                postInfo.spannedTitle = text
            }
            // The shown count is never below the number of loaded comments. For example,
            // commentNum 3 with 5 loaded gives formatCompactCount(5).
            val totalCount = NumberFormatUtils.formatCompactCount(postInfo.commentNum.coerceAtLeast(list.size))
            if (totalCount != postInfo.spannedContent) {
                postInfo.spannedContent = totalCount
                postInfo.highlighted = true
            }
            val result = mutableListOf<Any>(postInfo)
            list.forEach {
                // publishTime is in seconds, so it is scaled to milliseconds before formatting.
                it.publishTimeText = TimeAgoFormatter.formatRelativeTime(it.publishTime.times(1000L))
                it.viewerInfo = postInfo.userInfo
                it.checked = true
            }
            result.addAll(list)
            if (list.isEmpty()) result.add(commentState)
            result
        })
    }
    /**
     * The empty default lets combineLatest emit before the first page arrives.
     */
    private val commentsSubject: BehaviorSubject<List<PostComment>> = BehaviorSubject.createDefault(listOf())
    private val replyResetSubject = PublishSubject.create<NullableWrap<PostComment>>()
    private val loadingStateSubject = PublishSubject.create<LoadingState>()

    /**
     * Only one comment send is kept. A new submit or hideLoading disposes the previous one.
     */
    private var pendingRequest: Disposable? = null
    val postInfo: PostInfo?
        get() = postInfoSubject.value
    private val commentActions = object : PostDetailView {
        override fun onCommentClick(comment: PostComment) {
            val commentId = comment.commentId ?: return
            // The comment leaves the local list and commentNum before the delete request is made.
            // The error handler puts both back.
            var index = -1
            // index stays -1 if the comment was not in the list. commentNum is still decremented
            // in that case, and the error path adds it back but skips re-inserting the comment.
            Observable.just(commentId)
                .flatMap { id ->
                    // 先从本地列表移除，再请求删除
                    commentsSubject.value?.toMutableList()?.let { observable ->
                        postInfo?.commentNum = (postInfo?.commentNum ?: 0) - 1
                        index = observable.indexOf(comment)
                        observable.remove(comment)
                        commentsSubject.onNext(observable)
                    }
                    postApi.deleteComment(id).subscribeOn(Schedulers.io())
                }
                .doOnError {
                    postInfo?.commentNum = (postInfo?.commentNum ?: 0) + 1
                    commentsSubject.value?.toMutableList()?.takeIf { index >= 0 }?.let { list ->
                        list.add(index.coerceAtMost(list.size), comment)
                        commentsSubject.onNext(list)
                    }
                    LogUtils.e(it)
                }
                .compose(untilCleared())
                .subscribe()
        }

        override fun onCommentLiked(comment: PostComment, position: Int, method: String?) {
            val commentId = comment.commentId ?: return
            val hasLike = comment.hasLike
            val likeNum = comment.likeNum
            // hasLike 1 sends action 2 to unlike. Any other value sends action 1 to like. hasLike
            // and likeNum are captured first, so the error handlers restore from the values before
            // the request.
            if (comment.hasLike != 1) {
                PostDetailRepository
                    .likeComment(commentId, 1)
                    .subscribeOn(Schedulers.io())
                    .compose(untilCleared())
                    .doOnNext {
                        comment.hasLike = 1
                        BiTracker.trackEventWithParams(
                            "LIKE", "post_detail",
                            "TYPE" to "comment",
                            "ITEM_ID" to DisplayUtils.nullToEmpty(comment.commentId),
                            "METHOD" to (method ?: "")
                        )
                    }
                    .doOnError {
                        LogUtils.e(it)
                        comment.likeNum = likeNum - 1
                        comment.hasLike = hasLike
                        ToastUtils.show(ThrowableUtils.getErrorDescription(it))
                        // Only the like path shows a toast and emits the comment and its position
                        // when it fails.
                        commentLikeSubject.onNext(comment to position)
                    }.subscribe()
            } else {
                PostDetailRepository
                    .likeComment(commentId, 2)
                    .subscribeOn(Schedulers.io())
                    .compose(untilCleared())
                    .doOnNext {
                        comment.hasLike = 0
                    }.doOnError {
                        LogUtils.e(it)
                        comment.likeNum = likeNum + 1
                        comment.hasLike = hasLike
                    }.subscribe()
            }
        }

        override fun onReplySent(comment: PostComment, message: String, parents: List<*>?, ancestors: List<*>?) {
            // The replied-to comment supplies the reply target's commentId and userInfo.
            submitComment(message, parents, comment, ancestors)
        }

        override fun onUserClick(userInfo: UserInfo) {
            // The post author's id emits on postDeletedSubject. Any other user has every comment
            // with a matching getUserUid removed.
            if (userInfo.userId == postInfo?.userInfo?.userId) {
                postDeletedSubject.onNext(Unit)
            } else {
                // 删除评论列表中所有该作者ID的评论
                commentsSubject.value?.toMutableList()?.let { result ->
                    val oldSize = result.size
                    result.removeAll { it.getUserUid() == userInfo.userId }
                    val newSize = result.size
                    // commentNum drops by the number removed. For example, 10 comments with 3 by
                    // this user gives commentNum minus 3.
                    postInfo?.commentNum = (postInfo?.commentNum ?: 0) - (oldSize - newSize)
                    // 删除到没有评论时，刷新列表
                    if (result.isEmpty()) {
                        // When nothing is left, the loader refreshes through onLoadMore instead of
                        // publishing an empty list.
                        onLoadMore()
                    } else {
                        commentsSubject.onNext(result)
                    }
                }
            }
        }

        override fun showLoading() {
            // Emits an empty NullableWrap on replyResetSubject.
            replyResetSubject.onNext(NullableWrap(null))
        }

        override fun showPostDetail(context: String, images: List<*>?, atUserList: List<*>?) {
            // Sends a top-level comment, so there is no reply target.
            submitComment(context, images, null, atUserList)
        }

        override fun hideLoading() {
            pendingRequest?.dispose()
            pendingRequest = null
        }

        override fun showError() {
            // Calls the loader's loadMore.
            listLoader.loadMore.invoke()
        }

        override fun onRefresh() {
            refreshSubject.onNext(postId)
        }

        override fun onLoadMore() {
            // Calls the loader's refresh, which reloads from the first page.
            listLoader.refresh.invoke()
        }

    }
    val postDetailViews: PostDetailView
        get() = commentActions
    /**
     * Emits Loading, then sends the comment through PostDetailRepository. The returned comment is
     * filled in locally and put at the head of the list with commentNum plus one. Success or Error
     * goes out on loadingStateSubject.
     */
    private fun submitComment(message: String, images: List<*>?, atUser: PostComment?, atUserList: List<*>?) {
        loadingStateSubject.onNext(LoadingState.Loading)
        pendingRequest?.dispose()
        pendingRequest = PostDetailRepository.sendComment(postId, message, images?.filterIsInstance<ImageInfo>(), atUser?.commentId, atUserList?.filterNotNull())
            .compose(untilCleared())
            .doOnNext {
                it.replyUserInfo = atUser?.userInfo
                // Seconds, to match the server times that the row builder multiplies by 1000.
                it.publishTime = System.currentTimeMillis() / 1000
                it.postId = postId
                it.viewerInfo = postInfo?.userInfo

                postInfo?.commentNum = (postInfo?.commentNum ?: 0) + 1
                val result = commentsSubject.value?.toMutableList() ?: mutableListOf()
                result.add(0, it)
                commentsSubject.onNext(result)
                loadingStateSubject.onNext(LoadingState.Success)
            }
            .doOnError {
                LogUtils.e(it)
                val msg =
                    if (it is BillingErrorInfo || it is ApiException) it.billingErrorMessages()
                    else ResourceUtils.getString2(R.string.square_post_failed)
                loadingStateSubject.onNext(LoadingState.Error(msg, it))
            }
            .subscribe()
    }

    companion object {
        /**
         * An ApiException with one of these codes is always reported as blocked, even when a
         * cached post exists.
         */
        private val ERROR_CODES = arrayOf("error_15114", "error_15115", "error_15111")
    }

    override fun getInput(): PostDetailView = commentActions

    override fun getOutput(): PostDetailRequests = streams

    /**
     * Views subscribe through these methods, and each returns the stream shown. For example,
     * loadPostInfo gives the merged rows, and likePost gives the comment-sending LoadingState.
     */
    val streams: PostDetailRequests = object : PostDetailRequests {
        override fun loadPostInfo() = commentListObservable
        override fun loadCommentList() = postDeletedSubject
        override fun likePost() = loadingStateSubject
        override fun pinPost() = listLoader.pageState

        override fun deleteComment() = replyResetSubject
        override fun publishComment() = commentLikeSubject

        override fun likeComment() = errorSubject
        override fun deletePost() = postInfoSubject

    }

    init {
        // 帖子信息
        Observable.just(state)
            .map {
                // Uses the cached PostInfo if present; otherwise a PostInfo with only postId.
                state.get<PostInfo>("extra_data") ?: PostInfo(postId = postId)
            }
            .compose(untilCleared())
            .doOnNext {
                // Only a non-zero status is published, so the merged list waits until a usable
                // PostInfo arrives.
                if (it.status != 0) {
                    postInfoSubject.onNext(it)
                }
            }
            .subscribe()

        // 帖子刷新
        refreshSubject
            .startWith(postId)
            .flatMap {
                // startWith fetches once at creation, and every refreshSubject emission fetches
                // again. flatMap lets overlapping fetches all emit.
                postApi.getPostInfo(postId)
                    .subscribeOn(Schedulers.io())
                    .onErrorResumeNext(Function<Throwable, ObservableSource<PostInfo>> { error ->
                        // 指定错误码或没有可用的帖子信息时，通知错误；否则沿用当前帖子信息
                        val blocked = error is ApiException && error.code in ERROR_CODES
                        val info = postInfo
                        // If the error is not blocked and a non-zero-status post is already held,
                        // that post is re-emitted. Otherwise (blocked, error) goes to errorSubject
                        // and empty() keeps the refresh chain alive.
                        if (!blocked && info != null && info.status != 0) {
                            Observable.just(info)
                        } else {
                            LogUtils.e(error)
                            errorSubject.onNext(blocked to error)
                            Observable.empty()
                        }
                    })
            }
            .compose(untilCleared())
            .doOnNext {
                postInfoSubject.onNext(it)
            }
            .subscribe()

        // 评论列表
        listLoader
            .list
            .compose(untilCleared())
            .doOnNext {
                // Each loaded list replaces commentsSubject entirely, dropping local inserts and
                // removals made since.
                commentsSubject.onNext(it)
            }
            .subscribe()
    }
}
