/*
 * Pads its content down by the top system window inset on API 21 and later, replacing any other
 * padding. setupForInsets installs the insets listener only while the view is attached and clears
 * it otherwise, and onAttachedToWindow and setFitsSystemWindows both rerun it. Each callback goes
 * to setWindowInsets, which stores the insets in mLastInsets for getWindowInsets to read back.
 */
package com.evneren.lib.app.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/**
 * you may insteaded of fitsSystemWindows="ture" !
 */
public class InsetRelativeLayout extends RelativeLayout {

    /**
     * Last insets applied; null until the first callback, which makes onAttachedToWindow request
     * insets.
     */
    private WindowInsetsCompat mLastInsets;
    private androidx.core.view.OnApplyWindowInsetsListener mApplyWindowInsetsListener;

    public InsetRelativeLayout(Context context) {
        this(context, null);
    }

    public InsetRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsetRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupForInsets();
    }

    private void setupForInsets() {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        // The constructor runs before attach and so clears the listener. It is installed on attach
        // or by a setFitsSystemWindows call made while attached.
        if (ViewCompat.isAttachedToWindow(this)) {
            if (mApplyWindowInsetsListener == null) {
                mApplyWindowInsetsListener = new androidx.core.view.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat inWindowInsets) {
                        return setWindowInsets(inWindowInsets);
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

    /**
     * Null-safe equality: two nulls are equal, otherwise the first argument's equals decides.
     */
    public boolean objectEquals(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupForInsets();
        // Asks the framework for a fresh dispatch only when no insets have arrived yet.
        if (mLastInsets == null && ViewCompat.isAttachedToWindow(this)) {
            ViewCompat.requestApplyInsets(this);
        }
    }

    @Override
    public void setFitsSystemWindows(boolean fitSystemWindows) {
        super.setFitsSystemWindows(fitSystemWindows);
        setupForInsets();
    }

    public final WindowInsetsCompat setWindowInsets(WindowInsetsCompat windowInsets) {
        // Insets equal to the stored ones are skipped, avoiding a needless relayout.
        if (!objectEquals(mLastInsets, windowInsets)) {
            mLastInsets = windowInsets;
            // Left, right and bottom padding are reset to 0; a top inset of 63 px gives padding
            // (0, 63, 0, 0).
            setPadding(0, mLastInsets.getSystemWindowInsetTop(), 0, 0);
            requestLayout();
        }
        // Returned unchanged, so the insets are not consumed.
        return windowInsets;
    }
}
