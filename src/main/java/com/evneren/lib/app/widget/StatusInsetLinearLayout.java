/*
 * Lays its children out linearly below a colored strip whose height is the top system window
 * inset, adding matching top padding unless overlay mode is on. Styled attributes supply the fixed
 * color, three API-level auto colors and the overlay flag; setAutoStatusColor and setStatusColor
 * decide which color mCurrentColor and mColorPaint carry. On API 21 and later an insets listener,
 * installed by setupForInsets only while attached, feeds setWindowInsets, which keeps the latest
 * insets in mLastInsets for dispatchDraw to size the strip.
 */
package com.evneren.lib.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evneren.lib.app.R;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/**
 * Paints a colored strip over the top system window inset and, unless the
 * status bar overlays the content, pads the content below it.
 */
public class StatusInsetLinearLayout extends LinearLayout {


    /**
     * True - system bar paint auto color
     */
    private boolean mAutoStatusColor;
    /**
     * True - no top padding is applied, content lies under the status bar
     */
    private boolean mStatusOverlay;


    /**
     * {@link #mAutoStatusColor} false
     * {@link #mStatusColor} custom color
     * <p/>
     * {@link #mAutoStatusColor} true
     * {@link #mStatusAutoColorBeforeL}
     * {@link #mStatusAutoColorBeginL}
     * {@link #mStatusAutoColorBeginM}
     */
    private int mCurrentColor;
    /**
     * Fixed color, applied only while auto mode is off but kept so switching back restores it.
     */
    private int mStatusColor;
    private int mStatusAutoColorBeginL;
    private int mStatusAutoColorBeginM;
    private int mStatusAutoColorBeforeL;

    /**
     * Paints the strip; setStatusColorAlpha can make its color differ from mCurrentColor.
     */
    private Paint mColorPaint;

    /**
     * Null until the first insets callback; while null neither padding nor strip is applied.
     */
    private WindowInsetsCompat mLastInsets;
    private androidx.core.view.OnApplyWindowInsetsListener mApplyWindowInsetsListener;


    public StatusInsetLinearLayout(Context context) {
        this(context, null);
    }

    public StatusInsetLinearLayout(Context context, AttributeSet attrs) {
        // Falls back to the style referenced by the theme attribute.
        this(context, attrs, R.attr.defaultStatusInsetLayoutStyle);
    }

    public StatusInsetLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // As in the super call, defStyle is passed here, so these attributes come from the XML,
        // the theme and the default style.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusInsetLinearLayout, defStyle, 0);
        // Absent attributes default to black for the fixed and pre-Lollipop colors, the parsed
        // color for Lollipop, white for Marshmallow and later, with auto mode and overlay off.
        mStatusColor = a.getColor(R.styleable.StatusInsetLinearLayout_statusColor, Color.BLACK);
        mAutoStatusColor = a.getBoolean(R.styleable.StatusInsetLinearLayout_statusAutoColor, false);
        mStatusAutoColorBeforeL = a.getColor(R.styleable.StatusInsetLinearLayout_statusAutoColorBeforeL, Color.BLACK);
        mStatusAutoColorBeginL = a.getColor(R.styleable.StatusInsetLinearLayout_statusAutoColorBeginL, Color.parseColor("#fc6970"));
        mStatusAutoColorBeginM = a.getColor(R.styleable.StatusInsetLinearLayout_statusAutoColorBeginM, Color.WHITE);
        mStatusOverlay = a.getBoolean(R.styleable.StatusInsetLinearLayout_statusBarOverlay, false);
        a.recycle();

        mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorPaint.setStyle(Paint.Style.FILL);

        // Runs only after the Paint exists, since it writes the paint's color and sets
        // mCurrentColor.
        setAutoStatusColor(mAutoStatusColor);

        // The view is not attached yet, so this clears the listener. onAttachedToWindow installs
        // it and requests insets.
        setupForInsets();

        //the status bar strip is drawn by this view
        setWillNotDraw(false);
    }

    private void setupForInsets() {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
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

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The strip is drawn after the children so it lies over any content beneath it.
        super.dispatchDraw(canvas);
        if (mLastInsets != null) {
            canvas.drawRect(0, 0, getMeasuredWidth(),
                    mLastInsets.getSystemWindowInsetTop(), mColorPaint);
        }
    }

    public int getCurrentColor() {
        return mCurrentColor;
    }

    public int getStatusAutoColorBeforeL() {
        return mStatusAutoColorBeforeL;
    }

    public int getStatusAutoColorBeginL() {
        return mStatusAutoColorBeginL;
    }

    public int getStatusAutoColorBeginM() {
        return mStatusAutoColorBeginM;
    }

    public int getStatusColor() {
        return mStatusColor;
    }

    public boolean isAutoStatusColor() {
        return mAutoStatusColor;
    }

    public boolean isStatusOverlay() {
        return mStatusOverlay;
    }

    public boolean objectEquals(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before API 21 this returns before setupForInsets, so no listener or insets request is
        // set up.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        setupForInsets();
        if (mLastInsets == null && ViewCompat.isAttachedToWindow(this)) {
            ViewCompat.requestApplyInsets(this);
        }
    }

    /**
     * Selection by API level: 23 or higher takes the Marshmallow color, 21 or 22 the Lollipop
     * color, lower the pre-Lollipop color. Passing false falls back to setStatusColor with the
     * stored fixed color.
     */
    public void setAutoStatusColor(boolean autoStatusColor) {
        mAutoStatusColor = autoStatusColor;
        if (autoStatusColor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mCurrentColor = mStatusAutoColorBeginM;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mCurrentColor = mStatusAutoColorBeginL;
            } else {
                mCurrentColor = mStatusAutoColorBeforeL;
            }
            mColorPaint.setColor(mCurrentColor);
            postInvalidate();
        } else {
            setStatusColor(mStatusColor);
        }
    }

    @Override
    public void setFitsSystemWindows(boolean fitSystemWindows) {
        super.setFitsSystemWindows(fitSystemWindows);
        setupForInsets();
    }

    /**
     * Only stores the value; the strip changes after setAutoStatusColor(true) is called again.
     */
    public void setStatusAutoColorBeforeL(int statusAutoColorBeforeL) {
        mStatusAutoColorBeforeL = statusAutoColorBeforeL;
    }

    public void setStatusAutoColorBeginL(int statusAutoColorBeginL) {
        mStatusAutoColorBeginL = statusAutoColorBeginL;
    }

    public void setStatusAutoColorBeginM(int statusAutoColorBeginM) {
        mStatusAutoColorBeginM = statusAutoColorBeginM;
    }

    /**
     * The value is stored even in auto mode but painted only when auto mode is off.
     */
    public void setStatusColor(int statusColor) {
        mStatusColor = statusColor;
        if (!mAutoStatusColor) {
            mCurrentColor = statusColor;
            mColorPaint.setColor(statusColor);
            postInvalidate();
        }
    }

    /**
     * Keeps mCurrentColor's RGB with the new alpha, on the paint only: alpha 0 over white gives
     * 0x00FFFFFF, a hidden strip. The next color setter restores full opacity. invalidate must run
     * on the UI thread.
     */
    public void setStatusColorAlpha(int alpha) {
        int alphaColor = Color.argb(alpha, Color.red(mCurrentColor),
                Color.green(mCurrentColor), Color.blue(mCurrentColor));
        mColorPaint.setColor(alphaColor);
        invalidate();
    }

    /**
     * Only relayouts; padding follows the new flag the next time different insets reach
     * setWindowInsets.
     */
    public void setStatusOverlay(boolean statusOverlay) {
        mStatusOverlay = statusOverlay;
        requestLayout();
    }

    public final WindowInsetsCompat setWindowInsets(WindowInsetsCompat windowInsets) {
        if (!objectEquals(mLastInsets, windowInsets)) {
            mLastInsets = windowInsets;
            // With overlay on, current padding is left alone and the strip draws over the content.
            if (!mStatusOverlay)
                setPadding(0, mLastInsets.getSystemWindowInsetTop(), 0, 0);
            requestLayout();
        }
        // Insets go back unconsumed to the caller.
        return windowInsets;
    }
}
