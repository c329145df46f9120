package com.evneren.lib.app.component.ui.datepicker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import wheel.WheelAdapterBase;

/**
 * A vertical wheel picker: shows up to visibleItems rows of its adapter with the current item in
 * the middle. Dragging moves the current item one row per row height dragged; each change is
 * reported to the changing listeners, and the start and end of a drag to the scrolling listeners.
 */
public class WheelView extends LinearLayout {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private WheelAdapterBase viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();
    private float lastY;
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public WheelAdapterBase getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelAdapterBase adapter) {
        viewAdapter = adapter;
        removeAllViews();
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Clamped to the adapter's items; an unchanged index notifies nobody.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        int item = Math.max(0, Math.min(index, count - 1));
        if (count == 0 || item == currentItem) {
            currentItem = Math.max(item, 0);
            rebuild();
            return;
        }
        int old = currentItem;
        currentItem = item;
        rebuild();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, item);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Refills the rows around the current item, reusing the rows already shown.
     */
    private void rebuild() {
        List<View> cached = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            cached.add(getChildAt(i));
        }
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int half = visibleItems / 2;
        for (int index = currentItem - half; index <= currentItem + half; index++) {
            if (index < 0 || index >= count) {
                continue;
            }
            View cachedView = cached.isEmpty() ? null : cached.remove(0);
            addView(viewAdapter.getItem(index, cachedView, this));
        }
    }

    private int rowHeight() {
        View first = getChildAt(0);
        int height = first != null && first.getHeight() > 0 ? first.getHeight() : getHeight() / Math.max(visibleItems, 1);
        return Math.max(height, 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up shows later items.
                dragged += lastY - event.getY();
                lastY = event.getY();
                int row = rowHeight();
                while (Math.abs(dragged) >= row) {
                    int step = dragged > 0 ? 1 : -1;
                    dragged -= step * row;
                    setCurrentItem(currentItem + step);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = 0;
                for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
