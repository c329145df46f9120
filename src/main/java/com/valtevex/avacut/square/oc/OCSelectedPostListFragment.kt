/*
 * Shows the selected posts in a two-column staggered grid, using PostListFragment2's list
 * handling. The view model is built lazily on first access to listViewModel and loads the whole
 * list in one request for page 1. Posts are drawn by OCSelectedPostAdapter, which forwards clicks
 * to onPostClick and onLikeClick. Paging follows enableLoadMore, and each onVisible sends a
 * screen-view event.
 */
package com.valtevex.avacut.square.oc

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import api.square.SquareApi
import app.api.ApiProvider
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.square.post.list.PostListContract
import com.valtevex.avacut.square.post.list.PostListFragment2
import com.valtevex.avacut.square.post.list.PostListViewModel
import com.evneren.lib.app.component.mvvm.PageKeyGenerator
import com.evneren.lib.recyclerview.MultiTypeAdapter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import dimen.DimenUtils

class OCSelectedPostListFragment : PostListFragment2<Int>() {

    companion object {

    }

    /**
     * Defaults to false and is only read by pagingEnabled.
     */
    var enableLoadMore = false

    /**
     * Lazy creation builds one view model per fragment, on the first read of listViewModel.
     */
    private val viewModelHolder = lazy {
        // The key lambdas return 1, treat a null or 1 key as the first, and add one to a key; a
        // null key stays null.
        PostListViewModel<Int>({ page ->
            // All selected posts come with the first page; later pages are empty
            if (page != 1) {
                Observable.just(emptyList())
            } else {
                // The request runs on the io scheduler, and map only widens the element type to
                // List<Any>.
                ApiProvider.getApi(SquareApi::class.java).getSelectedOCPostList(null)
                    .map<List<Any>> { it }
                    .subscribeOn(Schedulers.io())
            }
        }, PageKeyGenerator<Int, Any>(
            { 1 },
            { it == null || it == 1 },
            { it, _ -> it?.plus(1) }
        ))
    }
    override val listViewModel: PostListContract<Int>
        get() = viewModelHolder.value

    override fun onAdapterAttached(adapter: MultiTypeAdapter) {
        adapter.register(
            OCSelectedPostAdapter(::onPostClick, ::onLikeClick)
        )
    }

    override val analyticsPage: String
        get() = "recommend_page"

    override val detailSource: String
        get() = "selected_by_zero"

    override fun onVisible() {
        super.onVisible()
        BiTracker.trackEventWithParams("SCREEN_VIEW", "recommend_page")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.let {
            // A new two-column vertical manager replaces the base one; header cells with full span
            // set stretch across both columns.
            it.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                invalidateSpanAssignments()
            }
            // Converts 25dp side and 50dp top padding to pixels and keeps the existing bottom
            // padding.
            it.setPadding(
                DimenUtils.dpToPx(25),
                DimenUtils.dpToPx(50),
                DimenUtils.dpToPx(25),
                it.paddingBottom
            )
        }
    }

    /**
     * Read on each access, so a later change to enableLoadMore is seen the next time this is read.
     */
    override val pagingEnabled: Boolean
        get() = enableLoadMore
}
