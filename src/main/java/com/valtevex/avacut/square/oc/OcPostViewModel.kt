/*
 * Feeds the OC post list with pages of 30 posts from zone "1", merged with a header of up to four
 * selected posts and, when one is present, a just-published post. A refresh signal runs a
 * pipeline: it fires once at creation through startWith and again on each refreshHeader call. The
 * pipeline fetches the selected list and, if pendingPost is set, that post's details. switchMap
 * drops an older pipeline when a new signal arrives. The pipeline writes into headerSubject and
 * postSubject, and combineLatest rebuilds the page list whenever the page list or either subject
 * changes. Because headerSubject has no initial value, the combined list emits nothing until the
 * first pipeline finishes.
 */
package com.valtevex.avacut.square.oc

import api.square.SquareApi
import app.api.ApiProvider
import io.reactivex.functions.Function3
import errors.ApiException
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.detail.api.PostDetailApi
import com.valtevex.avacut.square.post.list.PostListViewModel
import com.valtevex.avacut.square.post.list.PostPageKey
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class OcPostViewModel : PostListViewModel<Int>(object : PostListViewModel.PostListRule<Int>() {
    override val keyGenerator = PostPageKey.nextPageRule()

    /**
     * A null key means the first page, so requests start at page 1; the result is widened to
     * List<Any> for the shared paging rule.
     */
    override val listRequest: (Int?) -> Observable<List<Any>> = { page ->
        ApiProvider.getApi(SquareApi::class.java)
            .getPostListByZone(page ?: 1, 30, "1", 1)
            .map<List<Any>> { it }
            .subscribeOn(Schedulers.io())
    }
}) {

    // postSubject starts as PostInfo.empty, and each successful refresh feeds it a post or
    // PostInfo.empty.
    private val headerSubject = BehaviorSubject.create<OCPostHeader>()
    private val postSubject = BehaviorSubject.createDefault(PostInfo.empty)
    private val refreshSubject = PublishSubject.create<Unit>()

    var pendingPost: PostInfo? = null

    init {
        // untilCleared ties this subscription's lifetime to the view model.
        refreshSubject
            .startWith(Unit)
            .switchMap(::createRefreshPipeline)
            .compose(untilCleared())
            .subscribe()
    }

    override fun getPagingData(): Observable<List<Any>> {
        return pageListObservable
    }

    private val pageListObservable by lazy {
        Observable.combineLatest(
            pageListing.list, headerSubject, postSubject, Function3<List<Any>, OCPostHeader, PostInfo, List<Any>> { comingList, header, publishPost ->
                val mutList = comingList.toMutableList()
                // Trace for a page [a, b] and a published post p: with a non-empty header the
                // result is [header, p, a, b], and with an empty header it is [a, p, b]. The post
                // is added only to a non-empty list, so index 1 is always in range.
                if (header.items.isNotEmpty()) {
                    mutList.add(0, header)
                }
                if (publishPost != PostInfo.empty && mutList.isNotEmpty()) {
                    mutList.add(1, publishPost)
                }
                LogUtils.d("combined oc list:" + mutList.joinToString())
                mutList
            })
    }

    fun refreshHeader() {
        refreshSubject.onNext(Unit)
    }

    private fun createRefreshPipeline(t: Unit): Observable<OCPostHeader> {
        // pendingPost is read when the pipeline is built, so a post set later waits for the next
        // refresh.
        val publishPostObs = if (pendingPost != null) {
            ApiProvider.getApi(PostDetailApi::class.java)
                .getPostInfo(pendingPost?.postId)
                .subscribeOn(Schedulers.io())
                .doOnNext(::clearPendingPost)
                .doOnError(::clearPendingPostOnError)
                .onErrorReturn(::fallbackPost)
        } else {
            Observable.just(PostInfo.empty)
        }
        return ApiProvider.getApi(SquareApi::class.java)
            .getSelectedOCPostList(4)
            .subscribeOn(Schedulers.io())
            .zipWith(publishPostObs, ::zipListWithPost)
            .map(::buildHeader)
            .onErrorReturn(::emptyHeader)
            .doOnNext(::emitHeader)
    }

    // Only status 1 clears the pending post; any other status keeps it, so the next refresh
    // fetches it again.
    private fun clearPendingPost(postInfo: PostInfo) {
        if (postInfo.status == 1) {
            pendingPost = null
        }
    }

    private fun clearPendingPostOnError(err: Throwable) {
        if (err is ApiException) {
            // Only this specific API error code drops the pending post. Other errors keep it and
            // fall back to PostInfo.empty.
            if (err.code == "error_15114") {
                pendingPost = null
            }
        }
    }

    private fun zipListWithPost(list: List<Any>, post: PostInfo): List<Any> {
        // zipWith waits for both requests; this side effect publishes the post to postSubject and
        // passes the list through unchanged.
        postSubject.onNext(post)
        return list
    }

    private fun buildHeader(list: List<Any>): OCPostHeader {
        // Build Header List
        val header = headerSubject.value ?: OCPostHeader(emptyList())
        // For example, fetched items [p1..p5] become the header items [p1..p4]. When these equal
        // the current header's items, the existing header object is returned instead of a new one.
        val headerList = list.take(4)
        return if (header.items == headerList) {
            header
        } else {
            OCPostHeader(headerList)
        }
    }

    private fun emptyHeader(err: Throwable): OCPostHeader {
        return OCPostHeader(emptyList())
    }

    private fun emitHeader(header: OCPostHeader) {
        // Every pipeline result, including the empty fallback after an error, goes into
        // headerSubject, which feeds combineLatest.
        headerSubject.onNext(header)
    }

    private fun fallbackPost(err: Throwable): PostInfo {
        return PostInfo.empty
    }
}
