package com.valtevex.avacut.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Backdrop view behind the walk dialogs (a blurred background layer). Used by the layouts and
 * bindings as a type only; it draws its own background like a plain view.
 */
public class RealtimeBlurView extends View {
    public RealtimeBlurView(Context context) {
        super(context);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
