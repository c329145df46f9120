/*
 * Forwards window insets from this RelativeLayout to all of its descendants without applying any
 * itself. A listener installed at construction takes over this view's inset handling and calls
 * dispatchInset. That method recurses through the child tree and dispatches the unchanged insets
 * to each view.
 */
package com.evneren.lib.app.component.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class InsetParentRelativeLayout extends RelativeLayout {

    public InsetParentRelativeLayout(Context context) {
        this(context, null);
    }

    public InsetParentRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public InsetParentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Installing the listener replaces this view's default onApplyWindowInsets behaviour.
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                dispatchInset(v, insets);
                // Insets go back unconsumed; this view keeps no part of them.
                return insets;
            }
        });
    }

    // Passes the insets on to every descendant view
    private void dispatchInset(View v, WindowInsetsCompat insets) {

        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            // A group with no children ends the walk here.
            if(viewGroup.getChildCount() <= 0) {
                return;
            }
            for(int i=0; i<viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                // The child is dispatched before its own subtree is walked, visiting children in
                // index order.
                ViewCompat.dispatchApplyWindowInsets(childView, insets);
                dispatchInset(childView, insets);
            }
        } else {
            // Leaf views reached by the recursion land here.
            ViewCompat.dispatchApplyWindowInsets(v, insets);
        }
    }
}
