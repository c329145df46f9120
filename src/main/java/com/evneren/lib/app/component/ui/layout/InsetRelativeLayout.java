/*
 * Makes this RelativeLayout take the system-window top inset as its top padding whenever
 * fitsSystemWindows is set. A listener, built once and reused, feeds each dispatch into
 * setWindowInsets, which remembers the insets and repads only on a change. setFitsSystemWindows
 * redoes the setup to attach or detach that listener. onAttachedToWindow requests insets while
 * none are stored.
 */
package com.evneren.lib.app.component.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class InsetRelativeLayout extends RelativeLayout {

    /**
     * Stays null until a dispatch arrives; onAttachedToWindow checks it to request insets.
     */
    private WindowInsetsCompat mLastInsets;
    /**
     * Built lazily and kept, so re-enabling fitsSystemWindows reuses the same listener.
     */
    private androidx.core.view.OnApplyWindowInsetsListener mApplyWindowInsetsListener;

    public InsetRelativeLayout(Context context) {
        this(context, null);
    }

    public InsetRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsetRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupForInsets();
    }

    private void setupForInsets() {
        // Checked after super has parsed the attributes, so android:fitsSystemWindows from XML
        // applies at construction.
        if (ViewCompat.getFitsSystemWindows(this)) {
            if (mApplyWindowInsetsListener == null) {
                mApplyWindowInsetsListener = new androidx.core.view.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v,
                                                                  WindowInsetsCompat insets) {
                        return setWindowInsets(insets);
                    }
                };
            }
            ViewCompat.setOnApplyWindowInsetsListener(this, mApplyWindowInsetsListener);
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(this, null);
        }
    }

    public WindowInsetsCompat getWindowInsets() {
        return mLastInsets;
    }

    // Applies the top inset as top padding
    public final WindowInsetsCompat setWindowInsets(WindowInsetsCompat insets) {
        if (!objectEquals(mLastInsets, insets)) {
            mLastInsets = insets;
            // The other three paddings become 0; an inset of 63 gives (0, 63, 0, 0).
            setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
            requestLayout();
        }
        // Passed back unconsumed to the dispatcher.
        return insets;
    }

    public boolean objectEquals(Object a, Object b) {
        // Treats two nulls as equal, so repeated identical insets do no extra layout.
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLastInsets == null && ViewCompat.isAttachedToWindow(this)) {
            ViewCompat.requestApplyInsets(this);
        }
    }

    @Override
    public void setFitsSystemWindows(boolean fitSystemWindows) {
        super.setFitsSystemWindows(fitSystemWindows);
        setupForInsets();
    }
}
