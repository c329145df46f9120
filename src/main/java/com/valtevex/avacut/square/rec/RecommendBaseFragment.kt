/*
 * Base fragment for recommendation post lists. It relays scrolling to the parent fragment when
 * that parent implements ListScrollCallback. It listens to the activity-scoped
 * RecommendViewModel's load signal to scroll up and reload. It reports banner clicks, screen views
 * and post exposures to BiTracker. The parent listener is held only from onAttach to onDetach.
 */
package com.valtevex.avacut.square.rec

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.process.StateChecks
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.list.PostListFragment2
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.recyclerview.MultiTypeAdapter
import dimen.DimenUtils
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class RecommendBaseFragment<PAGE_KEY : Any> : PostListFragment2<PAGE_KEY>() {
    /**
     * Stays null when the parent fragment is not a ListScrollCallback; every use is null-safe.
     */
    private var parentListener: ListScrollCallback? = null
    /**
     * Set true when a drag starts and false only at idle, so it stays true through the fling after
     * a drag.
     */
    private var userScrolling: Boolean = false

    /**
     * Scoped to the activity, so every fragment using it shares the same signals.
     */
    val recommendViewModel: RecommendViewModel by viewModels(
        ownerProducer = { requireActivity() }
    )

    override val analyticsPage: String? get() = "world"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is ListScrollCallback) {
            this.parentListener = parentFragment as ListScrollCallback
        }
    }

    override fun onDetach() {
        super.onDetach()
        this.parentListener = null
    }

    override fun onResume() {
        super.onResume()
        recyclerView?.let {
            // A dy of 0 recomputes only the at-top state; the next call then shows the tab.
            parentListener?.onListScroll(it, 0)
            parentListener?.setTabViewVisible(true, true)
        }
        // A new subscription is made on each resume; each load emission scrolls to top and
        // reloads.
        recommendViewModel.getLoadObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                onRefreshSignal()
            }
            .subscribe()
    }

    private fun onRefreshSignal() {
        scrollToTop()
        refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var scrollState = RecyclerView.SCROLL_STATE_IDLE

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                LogUtils.d("onScrollStateChanged:$newState")
                scrollState = newState
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> userScrolling = false
                    RecyclerView.SCROLL_STATE_DRAGGING -> userScrolling = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Forwards only while resumed and during a drag or fling, so scrolling while idle
                // does not toggle the tab.
                if (isResumed && (scrollState == RecyclerView.SCROLL_STATE_SETTLING || scrollState == RecyclerView.SCROLL_STATE_DRAGGING)) {
                    parentListener?.onListScroll(recyclerView, dy)
                }

                val childCount = recyclerView.childCount
                var showTabLayout = false
                if (childCount > 0) {
                    val firstChild = recyclerView.getChildAt(0)
                    val position = recyclerView.getChildAdapterPosition(firstChild)
                    // False only when item 0 is first and its top is below the list's top edge,
                    // e.g. at rest with the 158dp padding; once scrolled so that top is 0 or less,
                    // it becomes true.
                    showTabLayout = !(position == 0 && firstChild.top > 0)
                }
                setLoadingVisible(showTabLayout)
            }
        })
        recyclerView?.let {
            // The refresh header's top margin matches this 158dp padding, so both start at the
            // same offset.
            it.setPadding(it.paddingLeft, DimenUtils.dp(158), it.paddingRight, it.paddingBottom)
        }
        refreshLayout?.headerLayout?.let { layout ->
            (layout.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.topMargin = DimenUtils.dp(158)
            }
        }
    }

    override fun refreshData() {
        super.refreshData()
        // Also tells other subscribers of the shared view model's refresh signal.
        recommendViewModel.emitRefresh()
    }

    override fun trackItemView(item: PostInfo) {
        super.trackItemView(item)
        // Posts count only while the user is scrolling, and only when isTop is not zero, the post
        // is not selected and is not yet expanded; submitExposure sets expanded, so a post is not
        // submitted again while that flag stays true.
        if (isSquareMenuEnabled() && userScrolling) {
            if (!StateChecks.isZero(item.isTop) && !item.selected && !item.expanded) {
                submitExposure(item)
            }
        }
    }

    override fun scrollToTop() {
        super.scrollToTop()
        // One-shot listener: after the next layout it removes itself and reports dy -100, which is
        // below -20, so the parent shows the tab again.
        recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                parentListener?.onListScroll(v as RecyclerView, -100)
            }
        })
    }

    override fun onAdapterAttached(adapter: MultiTypeAdapter) {
        // A null bannerId is sent as an empty string.
        adapter.register(BannerAdapter {
            // banner 点击
            BiTracker.trackEventWithParams(
                "CLICK",
                "world",
                "ITEM_CATEGORY" to "top_banner",
                "ITEM_CATEGORY2" to contentType.orEmpty(),
                "ITEM_ID" to (it.bannerId ?: "")
            )
        })
    }

    override fun onVisible() {
        super.onVisible()
        contentType?.let {
            BiTracker.trackEventWithParams(
                "SCREEN_VIEW",
                "world",
                "CONTENT_TYPE" to it
            )
        }
    }

    /**
     * Marks the post expanded before passing it to the list view model.
     */
    open fun submitExposure(postInfo: PostInfo) {
        postInfo.expanded = true
        listViewModel.input.showPost(postInfo)
    }
}
