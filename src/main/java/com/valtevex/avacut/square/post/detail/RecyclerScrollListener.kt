/*
 * Adapts RecyclerView scrolling to a LoadMoreListener, passing the RecyclerView on every scroll
 * and dropping the dx and dy deltas.
 */
package com.valtevex.avacut.square.post.detail

import androidx.recyclerview.widget.RecyclerView
import com.valtevex.avacut.common.utils.LoadMoreListener

internal class RecyclerScrollListener(
    private val loadMoreListener: LoadMoreListener
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        loadMoreListener.onScrolled(recyclerView)
    }

}
