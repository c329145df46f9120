/*
 * Hands the window insets it receives on to all of its descendants, depth first, as a
 * RelativeLayout. The listener set in the constructor starts dispatchInset at this view and
 * returns the insets untouched, leaving them unconsumed.
 */
package com.evneren.lib.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/**
 * you may insteaded of fitsSystemWindows="ture" !
 */
public class InsetParentRelativeLayout extends RelativeLayout {
	public InsetParentRelativeLayout(Context context) {
		this(context, null);
	}

	public InsetParentRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InsetParentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With this listener in place, ViewCompat runs it instead of the layout's own
		// onApplyWindowInsets.
		ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat inWindowInsets) {
				dispatchInset(v, inWindowInsets);
				return inWindowInsets;
			}
		});
	}

	private void dispatchInset(View curView, WindowInsetsCompat inWindowInsets) {
		if (curView instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)curView;
			if (vg.getChildCount() > 0) {
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					ViewCompat.dispatchApplyWindowInsets(child, inWindowInsets);
					dispatchInset(child, inWindowInsets);
				}
			}
		} else {
			// Reached for a leaf view met during the recursion; the insets are dispatched to that
			// view.
			ViewCompat.dispatchApplyWindowInsets(curView, inWindowInsets);
		}
	}
}
