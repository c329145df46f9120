package com.valtevex.avacut.square.rec

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valtevex.avacut.square.post.db.PostFoldRepository
import com.evneren.lib.app.component.mvvm.PageKeyGenerator
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import network.get
import api.square.SquareApi

class HotPostListViewModel(
    listRequest: (PageKey?) -> Single<List<Any>>
) : BannerListViewModel<HotPostListViewModel.PageKey>(
    { api.banners },
    listRequest,
    keyGenerator = PageKeyGenerator(
        { PageKey(null, null) },
        { pageKey: PageKey? ->
            val key = pageKey ?: return@PageKeyGenerator true
            if (key.current == null || key.current == 0) return@PageKeyGenerator true
            false
        },
        { key: PageKey?, list: List<Any>? ->
            if (list.isNullOrEmpty()) {
                // An empty or null page gives no next key.
                null
            } else {
                key?.nextKey()
            }
        }
    )
) {

    companion object {
        /**
         * One cached SquareApi is shared by every instance and by the factory.
         */
        private val api by lazy { get(SquareApi::class.java, cache = true) }
    }

    data class PageKey(
        val current: Int?,
        var nextPage: Int?
    ) {
        /**
         * Copies nextPage into current; if the request has not filled nextPage yet, current is
         * null and page 1 is loaded again.
         */
        fun nextKey() = PageKey(nextPage, null)
    }

    class HotPostListViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HotPostListViewModel { key ->
                val current = key?.current ?: 1
                api.getSquareHotPostList(pageNo = current).doOnError {
                    LogUtils.e(it)
                }.doOnSuccess { result ->
                    val list = result.list
                    PostFoldRepository.applyFoldStates(list)
                    // Written into the same key that nextKey() later reads; without a server value
                    // the next page is current + 1, e.g. 3 gives 4.
                    key?.nextPage = result.nextPage ?: (current + 1)
                }.subscribeOn(Schedulers.io()).map { it.list }
            } as T
        }
    }
}
