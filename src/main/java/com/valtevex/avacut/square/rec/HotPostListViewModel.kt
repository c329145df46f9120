/*
 * Defines a view model for a paged hot-post list with banners. Page numbers travel in a mutable
 * PageKey: the list request fetches 30 posts for `current` (1 when unset) and writes the following
 * page into the same key's nextPage. The generator's third lambda then turns that key into the
 * next one through nextKey(). Because of this, the request must emit before the next key is
 * derived.
 */
package com.valtevex.avacut.square.rec

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valtevex.avacut.square.post.db.PostFoldRepository
import com.evneren.lib.app.component.mvvm.PageKeyGenerator
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.api.ApiProvider
import api.square.SquareApi

class HotPostListViewModel(
    listRequest: (PageKey?) -> Observable<List<Any>>
) : BannerListViewModel<HotPostListViewModel.PageKey>(
    { api.getBanners() },
    listRequest,
    keyGenerator = PageKeyGenerator(
        { PageKey(null, null) },
        { pageKey: PageKey? ->
            val key = pageKey ?: return@PageKeyGenerator true
            // Returns true for a null key and for a current of null or 0, and the initial
            // PageKey(null, null) meets that test.
            if (key.current == null || key.current == 0) return@PageKeyGenerator true
            false
        },
        { key: PageKey?, list: List<Any>? ->
            if (list.isNullOrEmpty()) {
                // An empty or null page yields a null key, so paging stops there.
                null
            } else {
                key?.nextKey()
            }
        }
    )
) {

    companion object {
        /**
         * Created lazily on first use and shared by every instance.
         */
        private val api by lazy { ApiProvider.getApi(SquareApi::class.java) }
    }

    data class PageKey(
        val current: Int?,
        var nextPage: Int?
    ) {
        /**
         * Shifts nextPage into current. For example, PageKey(1, 2) becomes PageKey(2, null).
         */
        fun nextKey() = PageKey(nextPage, null)
    }

    class HotPostListViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HotPostListViewModel { key ->
                val current = key?.current ?: 1
                api.getSquareHotPostList(current, 30, null).doOnError {
                    LogUtils.e(it)
                }.doOnNext { result ->
                    val list = result.list
                    PostFoldRepository.applyFoldStates(list)
                    // The server's nextPage wins, and current + 1 is the fallback, so requesting
                    // page 3 with no nextPage gives 4. A null key records nothing.
                    key?.nextPage = result.nextPage ?: (current + 1)
                }.subscribeOn(Schedulers.io()).map<List<Any>> { it.list }
            } as T
        }
    }
}
