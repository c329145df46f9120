/*
 * Fires a load-more callback when a RecyclerView's last visible item gets close to the end of its
 * adapter. onScrolled finds the last visible position and checkThreshold compares it with the item
 * count. triggerLoadMore then sets isLoading and calls loadMoreListener. The caller must call
 * resetLoading or setPaused when loading ends, or no further load is triggered.
 */
package com.valtevex.avacut.common.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 加载更多的Listener
 *
 * @param threshold 阀值，剩余的数据项小于阀值时触发加载
 */
open class LoadMoreListener(private val threshold: Int = 20) {
    /**
     * performs the actual loading action
     */
    var loadMoreListener: (() -> Unit)? = null

    /**
     * 加载中状态
     */
    var isLoading: Boolean = false

    /**
     * 暂停加载
     */
    private var isPaused = false

    /**
     * 检查阀值
     * @param currentItemCount 当前item的数量
     * @param lastVisibleItemIndex 可见item的索引值
     */
    fun checkThreshold(currentItemCount: Int, lastVisibleItemIndex: Int) {
        if (isLoading || isPaused) {
            return
        }
        // With the default threshold of 20 and 50 items, last visible index 31 leaves 19, below
        // 20, so a load starts. Index 30 leaves 20 and does not.
        if (currentItemCount - lastVisibleItemIndex < threshold) {
            triggerLoadMore()
        }
    }

    /**
     * 开始执行加载动作
     */
    fun triggerLoadMore() {
        if (isLoading || isPaused) {
            return
        }
        isLoading = true
        loadMoreListener?.invoke()
    }

    /**
     * 重置加载状态
     */
    fun resetLoading() {
        this.isLoading = false

    }

    /**
     * set pause status
     */
    fun setPaused(paused: Boolean) {
        // Clearing isLoading here lets loading start again as soon as the listener is unpaused.
        this.isLoading = false
        this.isPaused = paused
    }


    /**
     * 滚动监听
     */
    fun onScrolled(recyclerView: RecyclerView) {
        if (isLoading || isPaused) {
            return
        }
        if (recyclerView.childCount == 0) {
            return
        }
        val adapter: RecyclerView.Adapter<*> = recyclerView.adapter ?: return
        val layoutManager: RecyclerView.LayoutManager = recyclerView.layoutManager ?: return
        val lastVisiblePosition: Int
        if (layoutManager is LinearLayoutManager) {//支持LinearLayoutManager及其子类
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val lastPositions = IntArray(layoutManager.spanCount)
            layoutManager.findLastVisibleItemPositions(lastPositions)
            // Only the first span's last visible position is used.
            lastVisiblePosition = lastPositions[0]
        } else {
            // For any other layout manager, the adapter position of the last attached child view
            // is used.
            val indexAt =
                (recyclerView.childCount - 1).let { recyclerView.getChildAt(it) }
            lastVisiblePosition = layoutManager.getPosition(indexAt)
        }
        checkThreshold(adapter.itemCount, lastVisiblePosition)
    }
}
