/*
 * Loads paged notification messages of one message type and lets the screen like or unlike posts
 * and replies and send comments. Paging runs through a memory-cached PagedData whose key objects
 * start at an empty key; an empty-key load first fetches red-point counts into currentPage, then
 * requests 30 messages. Like and unlike requests change the message's hasLike in place on success,
 * and on failure push the message with its error through errorState. Comment sending reports
 * through pageState as Idle at start, then Loading on success or Failure on error, and only the
 * latest send subscription is kept.
 */
package com.valtevex.avakuma.message.reply

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import com.valtevex.avacut.square.data.PostComment
import com.valtevex.avacut.square.post.detail.api.PostDetailApi
import com.valtevex.avacut.square.post.detail.api.PostDetailRepository
import com.evneren.lib.app.component.mvvm.PageKeyGenerator
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import app.message.NormalMessageInfo
import app.message.NotificationApi
import api.misc.FeedbackApi
import app.callback.UnaryFunction
import com.valtevex.avacut.square.post.detail.comment.ImageInfo

/**
 * messageType selects both which message list is loaded and which red-point entry feeds
 * currentPage; ReplyViewModelFactory is how it gets supplied.
 */
class ReplyViewModel(private val messageType: Int) : SubjectViewModel() {
    private val detailApi = ApiProvider.getApi(PostDetailApi::class.java)
    private val messageRepository = ApiProvider.getApi(NotificationApi::class.java)
    private val commentApi = ApiProvider.getApi(FeedbackApi::class.java)
    /**
     * Assigned once in init; pagedData and loadState read straight from it.
     */
    private val pager: PagedData<String?, NormalMessageInfo>
    /**
     * Used only for comment sending, not for page loading; as a PublishSubject it replays nothing,
     * so observers that subscribe late miss earlier states.
     */
    private val statusSubject = PublishSubject.create<PageRequestStatus>()
    val pageState get() = statusSubject

    val pagedData get() = pager.list
    val loadState get() = pager.pageState
    /**
     * Each failed like or unlike arrives here with the message it targeted, whose hasLike was left
     * unchanged.
     */
    private val errorSubject = PublishSubject.create<Pair<NormalMessageInfo, Throwable>>()
    val errorState get() = errorSubject
    /**
     * Holds the red-point count for messageType from the latest empty-key load, or 0 when no entry
     * of that type came back; it is written from inside the loader's Rx chain.
     */
    var currentPage = 0
    /**
     * Latest comment-send subscription; replaceDisposable swaps it.
     */
    private var disposable: Disposable? = null

    init {
        // The key objects give the starting key (empty string), the test that recognises it, and
        // the next key (first message id, or null).
        pager = PagedData.createMemCachePagedData(
            PageKeyGenerator(
                EmptyKeySupplier,
                IsEmptyKeyPredicate,
                FirstMessageKeySelector
            ),
            object : UnaryFunction<String?, Observable<List<NormalMessageInfo>>> {
                override fun invoke(key: String?): Observable<List<NormalMessageInfo>> {
                    // On the first page the unread count is fetched before the messages
                    return if (key?.isEmpty() == true) {
                        commentApi.getRedPoints(messageType)
                            .subscribeOn(Schedulers.io())
                            .flatMap {
                                // If several entries share the type, the first one wins; with
                                // none, currentPage falls back to 0.
                                val redPointInfo = it.firstOrNull { it.type == messageType }
                                currentPage = redPointInfo?.count ?: 0
                                // key is empty in this branch, so the list request starts from the
                                // beginning with a page size of 30, the same as later pages.
                                messageRepository.getNormalMessageList(messageType, key.orEmpty(), 30)
                            }
                    } else {
                        // A null key also lands here and is sent as an empty string, so it loads
                        // from the start but skips the red-point fetch.
                        messageRepository.getNormalMessageList(messageType, key.orEmpty(), 30)
                            .subscribeOn(Schedulers.io())
                    }
                }
            },
        )
    }

    /**
     * Returns without a request when objInfo or its objId is null; hasLike changes only after the
     * server answers.
     */
    fun setMessageLiked(message: NormalMessageInfo, like: Boolean) {
        val postId = message.objInfo?.objId ?: return
        // Action 1 likes, action 2 removes the like
        if (like) {
            PostDetailRepository.likePost(postId, 1)
                .subscribeOn(Schedulers.io())
                .compose(untilCleared())
                .doOnNext { this.onMessageLikeSucceeded(message, it) }
                .doOnError { this.onMessageLikeFailed(message, it) }
                .subscribe()
        } else {
            PostDetailRepository.likePost(postId, 2)
                .subscribeOn(Schedulers.io())
                .compose(untilCleared())
                .doOnNext { this.onMessageUnlikeSucceeded(message, it) }
                .doOnError { this.onMessageUnlikeFailed(message, it) }
                .subscribe()
        }
    }

    private fun onMessageLikeSucceeded(
        message: NormalMessageInfo,
        @Suppress("UNUSED_PARAMETER") reply: Any
    ) {
        // Mutates the passed object in place and emits nothing, so views showing it are not
        // notified by this class.
        message.hasLike = 1
    }

    /**
     * Logs the error and forwards it with its message; hasLike keeps its previous value.
     */
    private fun onMessageLikeFailed(message: NormalMessageInfo, error: Throwable) {
        LogUtils.e(error)
        errorSubject.onNext(Pair(message, error))
    }

    private fun onMessageUnlikeSucceeded(
        message: NormalMessageInfo,
        @Suppress("UNUSED_PARAMETER") reply: Any
    ) {
        message.hasLike = 0
    }

    private fun onMessageUnlikeFailed(message: NormalMessageInfo, error: Throwable) {
        LogUtils.e(error)
        errorSubject.onNext(Pair(message, error))
    }

    fun refresh() {
        pager.loadMore()
    }

    fun loadNextPage() {
        pager.refresh()
    }

    /**
     * A null postId is sent as an empty string; images, mentions and replyCommentId go through as
     * given, nulls included.
     */
    fun postComment(
        postId: String?,
        message: String,
        replyCommentId: String?,
        imgList: List<ImageInfo>?,
        mentions: List<Any>?
    ) {
        // Emitted before the request is built, so every send starts observers from Idle.
        statusSubject.onNext(PageRequestStatus.Idle())
        // A new call disposes any send still in flight, so the earlier send's callbacks stop
        // firing.
        replaceDisposable(
            PostDetailRepository.sendComment(
                postId ?: "",
                message,
                imgList,
                replyCommentId,
                mentions
            )
                .doOnNext { onCommentPosted(it) }
                .doOnError { onCommentPostFailed(it) }
                .compose(untilCleared())
                .subscribe()
        )
    }

    private fun onCommentPosted(@Suppress("UNUSED_PARAMETER") comment: PostComment) {
        statusSubject.onNext(PageRequestStatus.Loading())
    }

    /**
     * Failure carries the error itself, so observers of pageState can read it.
     */
    private fun onCommentPostFailed(error: Throwable) {
        LogUtils.e(error)
        statusSubject.onNext(PageRequestStatus.Failure(error = error))
    }

    /**
     * Disposes the stored subscription only if one exists and is still active, then keeps the new
     * one, which arrives already subscribed.
     */
    private fun replaceDisposable(disponsable: Disposable) {
        if (null != this.disposable && !this.disposable!!.isDisposed) {
            this.disposable?.dispose()
        }
        this.disposable = disponsable
    }

    /**
     * Same flow as setMessageLiked but for the comment behind message, keyed by commentId; no
     * request is made when commentId is null. Results update the same hasLike field and
     * errorState.
     */
    fun setReplyLiked(message: NormalMessageInfo, like: Boolean) {
        val commentId = message.commentId ?: return
        // Action 1 likes, action 2 removes the like
        if (like) {
            PostDetailRepository.likeComment(commentId, 1)
                .subscribeOn(Schedulers.io())
                .compose(untilCleared())
                .doOnNext { onReplyLikeSucceeded(message, it) }
                .doOnError { onReplyLikeFailed(message, it) }
                .subscribe()
        } else {
            PostDetailRepository.likeComment(commentId, 2)
                .subscribeOn(Schedulers.io())
                .compose(untilCleared())
                .doOnNext { onReplyUnlikeSucceeded(message, it) }
                .doOnError { onReplyUnlikeFailed(message, it) }
                .subscribe()
        }
    }

    private fun onReplyLikeSucceeded(
        message: NormalMessageInfo,
        @Suppress("UNUSED_PARAMETER") reply: Any
    ) {
        message.hasLike = 1
    }

    private fun onReplyLikeFailed(message: NormalMessageInfo, error: Throwable) {
        LogUtils.e(error)
        errorSubject.onNext(Pair(message, error))
    }

    private fun onReplyUnlikeSucceeded(
        message: NormalMessageInfo,
        @Suppress("UNUSED_PARAMETER") reply: Any
    ) {
        message.hasLike = 0
    }

    private fun onReplyUnlikeFailed(message: NormalMessageInfo, error: Throwable) {
        LogUtils.e(error)
        errorSubject.onNext(Pair(message, error))
    }

    /**
     * Lets ViewModelProvider build a ReplyViewModel with a given messageType. The cast is
     * unchecked, so requesting any other ViewModel class fails at the caller with a
     * ClassCastException.
     */
    class ReplyViewModelFactory(private val messageType: Int) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ReplyViewModel(messageType) as T
        }
    }
}
