/*
 * Calls a load-more listener once the list is scrolled far enough that its last item is visible.
 * It checks when scrolling settles to idle, or when checkLoadMore is called directly. A check does
 * nothing while disabled or loading, with no listener or an empty adapter, or within 200 ms of the
 * last load starting or finishing. After firing, loading stays true until onLoadFinished is
 * called, so the caller must call it before the next load can fire.
 */
package com.evneren.lib.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.evneren.lib.core.common.LogUtils;

public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public boolean enabled = true;
    public boolean loading = false;
    public long lastLoadTime = -1;

    public OnLoadMoreListener listener;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkLoadMore(recyclerView);
        }
    }

    public void checkLoadMore(RecyclerView recyclerView) {
        if (!enabled || loading) {
            return;
        }
        if (listener == null || recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() <= 0) {
            return;
        }
        // lastLoadTime starts at -1, so the first check is never held back by this gap.
        if (System.currentTimeMillis() - lastLoadTime < 200) {
            return;
        }
        boolean scrollToBottom = false;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // For 20 items the last index is 19, so a last visible position of 19 triggers a load.
            if (lastItemPosition >= layoutManager.getItemCount() - 1) {
                scrollToBottom = true;
            }
        } else if (loadClassOrNull("com.google.android.flexbox.FlexboxLayoutManager") != null
                && layoutManager instanceof FlexboxLayoutManager) {
            int lastItemPosition = ((FlexboxLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (lastItemPosition >= layoutManager.getItemCount() - 1) {
                scrollToBottom = true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int lastPosition = findLastStaggeredPosition(((StaggeredGridLayoutManager) layoutManager));
            if (lastPosition >= layoutManager.getItemCount() - 1) {
                scrollToBottom = true;
            }
        } else {
            LogUtils.e("Unsupported LayoutManager: " + (layoutManager == null ? null : layoutManager.getClass().getName()));
        }

        if (scrollToBottom) {
            lastLoadTime = System.currentTimeMillis();
            loading = true;
            listener.onLoadMore();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * lastLoadTime is refreshed only when a load was running, so the 200 ms gap also counts from
     * the end of a load; calling this while idle only clears the flag.
     */
    public void onLoadFinished() {
        if (loading) {
            lastLoadTime = System.currentTimeMillis();
        }
        loading = false;
    }

    /**
     * Returns the largest of the last visible positions reported for each span; for spans
     * reporting 17, 19 and 18 the result is 19.
     */
    public static int findLastStaggeredPosition(StaggeredGridLayoutManager layoutManager) {
        int[] lastItemPositions = new int[layoutManager.getSpanCount()];
        layoutManager.findLastVisibleItemPositions(lastItemPositions);
        int finalPosition = lastItemPositions[0];
        for (int position : lastItemPositions) {
            if (position > finalPosition) {
                finalPosition = position;
            }
        }
        return finalPosition;
    }

    /**
     * Returns null rather than throwing when the class cannot be found.
     */
    public static Class loadClassOrNull(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ignored) {
        }
        return null;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }
}
