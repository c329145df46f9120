/*
 * Text view whose height follows its measured width by a ratio, read from the frtv_radio attribute
 * or set with setSizeRadio.
 */
package com.evneren.gugu.modules.short_video.editor.bg;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.sydelia.video.editor.R;

/**
 * 宽高比固定的textView
 */
public class FixedRadioTextView extends AppCompatTextView {

    private float mSizeRadio;

    public FixedRadioTextView(Context context) {
        this(context, null);
    }

    public FixedRadioTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRadioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FixedRadioTextView);
        // Defaults to 0, which leaves normal measuring unchanged.
        mSizeRadio = ta.getFloat(R.styleable.FixedRadioTextView_frtv_radio, 0);
        ta.recycle();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the normally measured width and sets height to width divided by the ratio,
        // truncated: width 300 with ratio 1.5 gives height 200. A ratio of 0 or below keeps the
        // default size.
        if (mSizeRadio > 0) {
            int w = getMeasuredWidth();
            setMeasuredDimension(w, (int) (w / mSizeRadio));
        }
    }

    public void setSizeRadio(float ratio) {
        // No new layout is requested here; the ratio takes effect on the next measure pass.
        this.mSizeRadio = ratio;
    }
}
