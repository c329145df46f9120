package com.evneren.lib.app.component.ui.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager used by layouts and bindings as a type only; callers use the ViewPager members
 * (currentItem, adapter, listeners).
 */
public class CanScrollViewPager extends ViewPager {
    public CanScrollViewPager(Context context) {
        super(context);
    }

    public CanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
