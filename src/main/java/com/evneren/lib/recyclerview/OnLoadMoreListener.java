/*
 * Called by LoadMoreScrollListener when the list has been scrolled to its last item.
 */
package com.evneren.lib.recyclerview;

public interface OnLoadMoreListener {

    void onLoadMore();
}
