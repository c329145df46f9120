/*
 * Forwards each RecyclerView scroll event to the given LoadMoreListener, ignoring the scroll
 * deltas.
 */
package com.valtevex.avacut.square.post.publish

import androidx.recyclerview.widget.RecyclerView
import com.valtevex.avacut.common.utils.LoadMoreListener

internal class LoadMoreScrollListener(private val loadMoreHelper: LoadMoreListener) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        loadMoreHelper.onScrolled(recyclerView)
    }
}
