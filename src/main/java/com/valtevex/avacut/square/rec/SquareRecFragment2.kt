/*
 * Shows a recommended post list for one zone, identified by `extra_id`, with that zone's banners
 * on top. The parent fragment owns a PostZoneViewModel that caches a post per zone id. On the
 * first page, that cached post is fetched again and zipped with the zone's first 30 posts. It is
 * put at the front unless the page already holds it, in which case the cache entry is cleared. The
 * list view model is built through BannerListViewModel.Factory and exposed to the base class as a
 * PostListContract.
 */
package com.valtevex.avacut.square.rec

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.db.PostFoldRepository
import com.valtevex.avacut.square.post.detail.api.PostDetailApi
import com.valtevex.avacut.square.post.list.PostListContract
import com.valtevex.avacut.square.post.list.PostListViewModel
import com.valtevex.avacut.square.post.list.PostPageKey
import com.evneren.lib.app.component.mvvm.PageKeyGenerator
import com.evneren.lib.core.common.LogUtils
import errors.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.api.ApiProvider
import api.square.SquareApi

class SquareRecFragment2 : RecommendBaseFragment<Int>() {
    companion object {
        fun newInstance(
            extraId: String?,
            extraTitle: String?
        ): SquareRecFragment2 = SquareRecFragment2().apply {
            // Both values may be null. They are read back lazily below.
            arguments = bundleOf("extra_id" to extraId, "extra_title" to extraTitle)
        }
    }

    private val extraId: String? by lazy { arguments?.getString("extra_id") }
    override val contentType: String? by lazy { arguments?.getString("extra_title") }

    /**
     * Scoped to the parent fragment, so any sibling fragment with that parent sees the same cached
     * posts.
     */
    private val recViewModel by viewModels<PostZoneViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    private val postListViewModel by viewModels<PostListViewModel<Int>>(
        factoryProducer = {
            // Locals, so the retained view model holds no reference to this fragment.
            val recViewModel = recViewModel
            val extraId = extraId
            BannerListViewModel.Factory(
                { ApiProvider.getApi(SquareApi::class.java).getSubjectBanners(extraId) },
                object : PostListViewModel.PostListRule<Int>() {
                    override val listRequest: (Int?) -> Observable<List<Any>> = { pageKey ->
                        val prePostInfo = recViewModel.getCachedPostInfo(extraId)

                        val prePost = when {
                            // The cached post is fetched only for the first page, meaning a
                            // pageKey of null or 1. A pageKey of 2, for example, gets
                            // PostInfo.empty instead.
                            prePostInfo != null && ((pageKey == null) || (pageKey == 1)) -> {
                                // On an ApiException carrying that specific code, the zone's
                                // cached entry is dropped. Any error then falls back to
                                // PostInfo(""), so the zip still emits the zone page.
                                ApiProvider.getApi(PostDetailApi::class.java).getPostInfo(prePostInfo.postId)
                                    .doOnError { err -> if (err is ApiException && err.code == "error_15114") recViewModel.removePostInfo(extraId) }
                                    .onErrorReturn { PostInfo("") }
                            }

                            else -> Observable.just(PostInfo.empty)
                        }

                        ApiProvider.getApi(SquareApi::class.java).getPostListByZone(
                            pageKey ?: 1,
                            30,
                            extraId,
                            2
                        ).zipWith(prePost) { beans, postInfo ->
                            // The cached post leads the list unless the page already contains it
                            val postList = ArrayList<Any>()
                            // The cached post is only considered when its postId is non-empty.
                            if (postInfo.postId.isNotEmpty()) {
                                // Each bean is matched against the cached post by postId. A
                                // duplicate is not added a second time, and the stale cache entry
                                // is removed.
                                if (beans.find { (it as PostInfo).postId == postInfo.postId } == null) {
                                    postList.add(postInfo)
                                } else {
                                    recViewModel.removePostInfo(extraId)
                                }
                            }
                            postList.addAll(beans)
                            postList
                        }.doOnNext { list -> PostFoldRepository.applyFoldStates(list.filterIsInstance<PostInfo>()) }
                            .doOnError { LogUtils.e(it) }
                            .subscribeOn(Schedulers.io())
                            .map { it as List<Any> }
                    }

                    // The next page key comes from the shared PostPageKey rule.
                    override val keyGenerator: PageKeyGenerator<Int, Any> = PostPageKey.nextPageRule()
                }
            )
        }
    )

    /**
     * Hands the base fragment the same instance that the delegate above creates.
     */
    override val listViewModel: PostListContract<Int> get() = postListViewModel
}
