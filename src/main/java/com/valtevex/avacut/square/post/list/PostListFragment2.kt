/*
 * Connects a post list screen to a PostListContract view model. The view inflates
 * CommonPostListBinding and hands its views to the base fragment, which reads postsObservable for
 * the items. From onViewCreated the fragment follows the model's paging state until the view is
 * destroyed, turning each state into view-state, scroll and load-more changes. User actions flow
 * the other way: refreshData and loadMore call showLoading and showError on the model's input, and
 * these restart or extend the paging.
 */
package com.valtevex.avacut.square.post.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import square.binding.CommonPostListBinding
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.ui.refresh.DPRefreshLayout
import com.evneren.lib.app.component.ui.stateful.StatefulView
import com.trello.rxlifecycle3.android.FragmentEvent
import config.RefreshConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable

/**
 * Subclasses supply listViewModel, and this class feeds its paging state into the list views of
 * the base fragment.
 */
abstract class PostListFragment2<PAGE_KEY> : PostListFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists;
     * every reader goes through safe calls.
     */
    var binding: CommonPostListBinding? = null

    abstract val listViewModel: PostListContract<PAGE_KEY>

    /**
     * Example: a Loading state for page 3 with hasNextPage false skips the first-page branch and
     * only turns load-more off.
     */
    private fun onStateChanged(pair: Pair<Boolean, PageStatus<PAGE_KEY>>) {
        val (firstPageKey, pageStatus) = pair
        if (firstPageKey) {
            handleViewState(pageStatus.lastPageRequestStatus, pageStatus.pageEmpty)
            if (pageStatus.lastPageRequestStatus is PageRequestStatus.Loading) {
                scrollToTop()
            }
        }
        when (pageStatus.lastPageRequestStatus) {
            is PageRequestStatus.Loading -> {
                setLoadMoreEnabled(pageStatus.hasNextPage)
            }

            is PageRequestStatus.Failure -> {
                resetPaging()
            }

            else -> {
                // do nothing
            }
        }
    }

    open fun setLoadingVisible(value: Boolean) {
        binding?.viewTopFade?.visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun resumePendingRefresh() {
        // Reload when the last refresh is too old or the list holds nothing
        if (lastRefreshTime < RefreshConfig.minRefreshTime() || adapter?.items?.isEmpty() == true) {
            refreshData()
            return
        }
        super.resumePendingRefresh()
    }

    override val postsObservable: Observable<List<Any>>
        get() = listViewModel.getOutput().loadList() as Observable<List<Any>>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CommonPostListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (listViewModel.getOutput().refresh() as Observable<Pair<Boolean, PageStatus<PAGE_KEY>>>)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext { onStateChanged(it) }
            .subscribe()
        binding?.refreshLayout?.setNestedScrollingEnabled(false)
    }

    override val recyclerView: RecyclerView?
        get() = binding?.recyclerView

    override val refreshLayout: DPRefreshLayout?
        get() = binding?.refreshLayout

    override val statefulView: StatefulView?
        get() = binding?.statefulView

    override fun loadMore() {
        listViewModel.getInput().showError()
    }

    override fun refreshData() {
        listViewModel.getInput().showLoading()
    }

}
