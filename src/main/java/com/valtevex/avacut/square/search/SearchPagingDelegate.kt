/*
 * Builds the paged search request behind a post list: each page key becomes a search call for the
 * current keyword and type, and the reply is reduced to a flat item list.
 */
package com.valtevex.avacut.square.search

import app.api.ApiProvider
import com.valtevex.avacut.square.post.list.PostListViewModel
import com.valtevex.avacut.square.post.list.PostPageKey
import com.evneren.lib.app.component.mvvm.PageKeyGenerator
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

internal class SearchPagingDelegate(
    searchViewModel: SearchViewModel,
    type: Int
) : PostListViewModel.PostListRule<Int>() {
    override val keyGenerator: PageKeyGenerator<Int, Any> = PostPageKey.nextPageRule()

    private val apiLazy = lazy { ApiProvider.getApi(SearchService::class.java) }

    val api by apiLazy

    override val listRequest: (Int?) -> Observable<List<Any>> = {
        val keyword = searchViewModel.keyword
        if (keyword.isNullOrEmpty()) {
            // With no keyword, one empty list is emitted and the server is not called.
            Observable.just(emptyList())
        } else {
            // A null key, as on the first request, is sent as 1.
            api.search(type, keyword, it ?: 1, 20).subscribeOn(Schedulers.io())
                .map { result -> result.collectItems(type) }
        }
    }
}
