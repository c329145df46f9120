/*
 * Runs paged post loading for a list screen. pageListing caches pages in memory and asks
 * listRequest for each page, using a key from keyGenerator. The input object maps view requests
 * onto the pager, and the output object exposes the merged list and each page state, tagged with
 * whether it belongs to the first page. It can be built directly, from a PostListRule, or through
 * the nested factory.
 */
package com.valtevex.avacut.square.post.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.TimeAgoFormatter
import com.valtevex.avacut.square.post.db.PostFoldRepository
import com.evneren.lib.app.component.mvvm.PageKeyGenerator
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.Observable

open class PostListViewModel<PAGE_KEY>(
    private val listRequest: (PAGE_KEY?) -> Observable<List<Any>>,
    val keyGenerator: PageKeyGenerator<PAGE_KEY, Any>
) : SubjectViewModel(), PostListContract<PAGE_KEY> {

    val pageListing = PagedData.createMemCachePagedData(keyGenerator, { pageKey: PAGE_KEY? ->
        listRequest(pageKey).doOnNext {
            for (any in it) {
                (any as? PostInfo)?.also { postItem ->
                    postItem.spannedTitle =
                        TimeAgoFormatter.formatRelativeTime(postItem.publishTime * 1000)
                }
            }
        }
    })

    private val input = object : PostListContract.PostListView {
        override fun showLoading() {
            refresh()
        }

        override fun showError() {
            pageListing.loadMore.invoke()
        }

        override fun showPost(item: PostInfo) {
            Observable.just(item)
                .flatMap {
                    // Stores the fold state for this post id through PostFoldRepository; nothing
                    // is sent back to the view.
                    PostFoldRepository.saveFoldStateAsync(item.postId)
                }
                .subscribe()
        }

    }

    private val output = object : PostListContract.PostListModel<PAGE_KEY> {
        override fun loadList(): Observable<List<Any>> {
            return getPagingData()
        }

        override fun refresh(): Observable<Pair<Boolean, PageStatus<PAGE_KEY>>> {
            // Pairs each state with true when its key is the first page key, the pair that
            // PostListFragment2 destructures.
            return pageListing.pageState.map {
                keyGenerator.isFirstPageKey.invoke(it.pageKey) to it
            }
        }
    }

    constructor(rule: PostListRule<PAGE_KEY>) : this(rule.listRequest, rule.keyGenerator)

    override fun getInput(): PostListContract.PostListView = input

    override fun getOutput(): PostListContract.PostListModel<PAGE_KEY> = output

    open fun getPagingData(): Observable<List<Any>> = pageListing.list

    open fun refresh() {
        pageListing.refresh.invoke()
    }

    abstract class PostListRule<PAGE_KEY> {
        abstract val keyGenerator: PageKeyGenerator<PAGE_KEY, Any>
        abstract val listRequest: (PAGE_KEY?) -> Observable<List<Any>>
    }

    class PostListViewModelFactory<PAGE_KEY>(
        private val listRequest: (PAGE_KEY?) -> Observable<List<Any>>,
        private val keyGenerator: PageKeyGenerator<PAGE_KEY, Any>
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The requested modelClass is not checked; a PostListViewModel is always returned
            // under the cast.
            return PostListViewModel(listRequest, keyGenerator) as T
        }
    }
}
