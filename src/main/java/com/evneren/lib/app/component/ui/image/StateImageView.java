package com.evneren.lib.app.component.ui.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view used by layouts and bindings as a type only (no caller uses members of its own);
 * its pressed/selected looks come from the state-list drawables the layouts give it.
 */
public class StateImageView extends AppCompatImageView {
    public StateImageView(Context context) {
        super(context);
    }

    public StateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
