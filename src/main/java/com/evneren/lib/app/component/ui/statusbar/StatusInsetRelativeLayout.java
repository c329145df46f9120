/*
 * A RelativeLayout that, while it fits system windows, receives the window insets, offsets its
 * content below the status bar and fills the top inset with a colored band. setupForInsets
 * registers a listener that forwards to setWindowInsets. setWindowInsets records the insets and
 * applies top padding, and dispatchDraw later reads the recorded insets to paint the band with
 * mColorPaint. The band color comes from mStatusColor, or from mStatusAutoColorBeginM when auto
 * color is on, and setStatusColorAlpha adjusts only the paint's alpha. Nothing is painted until
 * insets have been received.
 */
package com.evneren.lib.app.component.ui.statusbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.evneren.gugu.app.base.R;

public class StatusInsetRelativeLayout extends RelativeLayout {
    /**
     * Stays null until insets arrive. The band in dispatchDraw and the re-request in
     * onAttachedToWindow both depend on it.
     */
    private WindowInsetsCompat mLastInsets;

    private Paint mColorPaint;

    private boolean mAutoStatusColor;

    /**
     * Fixed color applied when auto color is off. It survives auto mode, so turning auto off
     * restores it.
     */
    private int mStatusColor;
    private int mStatusAutoColorBeforeL;
    private int mStatusAutoColorBeginL;
    private int mStatusAutoColorBeginM;

    private boolean mStatusOverlay;
    private androidx.core.view.OnApplyWindowInsetsListener mApplyWindowInsetsListener;

    /**
     * Opaque base color from setAutoStatusColor or setStatusColor. setStatusColorAlpha only reads
     * its RGB.
     */
    private int mCurrentColor;

    public StatusInsetRelativeLayout(Context context) {
        // Null attrs leave the default style and the fallbacks below as the only sources.
        this(context, null);
    }

    public StatusInsetRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.defaultStatusInsetLayoutStyle);
    }

    public StatusInsetRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusInsetRelativeLayout,
                defStyleAttr, 0);
        mStatusColor = typedArray.getColor(R.styleable.StatusInsetRelativeLayout_statusColor, Color.BLACK);
        mAutoStatusColor = typedArray.getBoolean(R.styleable.StatusInsetRelativeLayout_statusAutoColor, false);
        mStatusAutoColorBeforeL = typedArray.getColor(R.styleable.StatusInsetRelativeLayout_statusAutoColorBeforeL, Color.BLACK);
        mStatusAutoColorBeginL = typedArray.getColor(R.styleable.StatusInsetRelativeLayout_statusAutoColorBeginL, Color.parseColor("#fc6970"));
        mStatusAutoColorBeginM = typedArray.getColor(R.styleable.StatusInsetRelativeLayout_statusAutoColorBeginM, Color.WHITE);
        mStatusOverlay = typedArray.getBoolean(R.styleable.StatusInsetRelativeLayout_statusBarOverlay, false);
        typedArray.recycle();

        // Must precede setAutoStatusColor, which writes the paint color.
        mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorPaint.setStyle(Paint.Style.FILL);

        setAutoStatusColor(mAutoStatusColor);

        setupForInsets();
        // View groups start out flagged as not drawing; clearing the flag marks this layout as
        // drawing content itself.
        setWillNotDraw(false);
    }

    private void setupForInsets() {
        if (ViewCompat.getFitsSystemWindows(this)) {
            // Receive the window insets so the status bar area can be padded and painted.
            if (mApplyWindowInsetsListener == null) {
                // Created once and reused whenever fitsSystemWindows is turned on again.
                mApplyWindowInsetsListener = new androidx.core.view.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        return setWindowInsets(insets);
                    }
                };
            }
            ViewCompat.setOnApplyWindowInsetsListener(this, mApplyWindowInsetsListener);
        } else {
            // With the listener removed, inset changes no longer reach setWindowInsets; the old
            // padding and mLastInsets remain.
            ViewCompat.setOnApplyWindowInsetsListener(this, null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Insets dispatched before attachment are missed, so another dispatch is requested to set
        // the padding and band.
        if (mLastInsets == null && ViewCompat.isAttachedToWindow(this)) {
            ViewCompat.requestApplyInsets(this);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mLastInsets != null) {
            // Drawn after the children, so the band overlays them. For a top inset of 96 px, it
            // covers y 0 to 96 over the measured width.
            canvas.drawRect(0, 0, getMeasuredWidth(), mLastInsets.getSystemWindowInsetTop(), mColorPaint);
        }
    }

    /**
     * 获取当前颜色
     *
     * @return 当前状态栏的颜色
     */
    public int getCurrentColor() {
        return mCurrentColor;
    }

    /**
     * 获取低版本状态栏颜色
     *
     * @return 低版本的状态栏颜色
     */
    public int getStatusAutoColorBeforeL() {
        return mStatusAutoColorBeforeL;
    }

    /**
     * 获取高版本状态栏颜色（起始色）
     *
     * @return 高版本的状态栏颜色（起始色）
     */
    public int getStatusAutoColorBeginL() {
        return mStatusAutoColorBeginL;
    }

    /**
     * 获取过渡版本状态栏颜色（起始色）
     *
     * @return 过渡版本状态栏颜色（起始色）
     */
    public int getStatusAutoColorBeginM() {
        return mStatusAutoColorBeginM;
    }

    /**
     * 获取状态栏颜色
     *
     * @return 状态栏颜色
     */
    public int getStatusColor() {
        return mStatusColor;
    }

    /**
     * 是否自动设置状态栏颜色
     *
     * @return 是否自动设置状态栏颜色
     */
    public boolean isAutoStatusColor() {
        return mAutoStatusColor;
    }

    /**
     * 状态栏背景和布局是否重叠
     *
     * @return 是否重叠
     */
    public boolean isStatusOverlay() {
        return mStatusOverlay;
    }

    /**
     * 比较两个对象是否相等
     *
     * @param a 第一个对象
     * @param b 第二个对象
     * @return 如果相等, 返回 true ; 如果不相等, 返回 false
     */
    public boolean objectEquals(Object a, Object b) {
        // Null-safe equality: two nulls match, and null against non-null does not.
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * 设置是否自动设置状态栏颜色
     *
     * @param autoStatusColor 是否自动设置状态栏颜色
     */
    public void setAutoStatusColor(boolean autoStatusColor) {
        mAutoStatusColor = autoStatusColor;
        if (mAutoStatusColor) {
            // Auto mode starts again from BeginM, dropping any earlier alpha change.
            mCurrentColor = mStatusAutoColorBeginM;
            mColorPaint.setColor(mCurrentColor);
            postInvalidate();
        } else {
            // Switching auto off reapplies the stored fixed color.
            setStatusColor(mStatusColor);
        }
    }

    @Override
    public void setFitsSystemWindows(boolean fitSystemWindows) {
        super.setFitsSystemWindows(fitSystemWindows);
        // Updates the listener to match the new fitsSystemWindows flag.
        setupForInsets();
    }

    /**
     * 设置低版本的状态栏颜色
     *
     * @param statusAutoColorBeforeL 低版本的状态栏颜色
     */
    public void setStatusAutoColorBeforeL(int statusAutoColorBeforeL) {
        mStatusAutoColorBeforeL = statusAutoColorBeforeL;
    }

    /**
     * 设置启用高版本状态栏颜色
     *
     * @param statusAutoColorBeginL 高版本状态栏颜色
     */
    public void setStatusAutoColorBeginL(int statusAutoColorBeginL) {
        mStatusAutoColorBeginL = statusAutoColorBeginL;
    }

    /**
     * 设置启用过渡版本状态栏颜色
     *
     * @param statusAutoColorBeginM 过渡版本状态栏颜色
     */
    public void setStatusAutoColorBeginM(int statusAutoColorBeginM) {
        mStatusAutoColorBeginM = statusAutoColorBeginM;
    }

    /**
     * 设置状态栏颜色
     *
     * @param statusColor 状态栏颜色
     */
    public void setStatusColor(int statusColor) {
        mStatusColor = statusColor;
        // In auto mode the color is stored only; the paint keeps the auto color.
        if (!mAutoStatusColor) {
            mCurrentColor = statusColor;
            mColorPaint.setColor(statusColor);
            postInvalidate();
        }
    }

    /**
     * 设置状态栏颜色透明度
     *
     * @param alpha 透明度 [0, 255]
     */
    public void setStatusColorAlpha(int alpha) {
        // Rebuilt from mCurrentColor's RGB, so alphas don't accumulate. For example, 0xFF000000
        // with alpha 200 gives 0xC8000000. invalidate requires the UI thread.
        int color = Color.argb(alpha, Color.red(mCurrentColor), Color.green(mCurrentColor), Color.blue(mCurrentColor));
        mColorPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置是否启用状态栏背景重叠布局, 需要配合Activity的透明状态栏一起使用
     *
     * @param statusOverlay 是否启用
     */
    public void setStatusOverlay(boolean statusOverlay) {
        mStatusOverlay = statusOverlay;
        // Requests layout only. Padding is applied in setWindowInsets, and only when the insets
        // differ from mLastInsets.
        requestLayout();
    }

    public final WindowInsetsCompat setWindowInsets(WindowInsetsCompat insets) {
        // Identical insets are ignored, avoiding redundant layout requests.
        if (!objectEquals(mLastInsets, insets)) {
            mLastInsets = insets;
            // setPadding resets left, right and bottom padding to 0 along with setting the top.
            if (!mStatusOverlay) {
                // Shift down the view to not be hidden by the status bar.
                setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
            }
            requestLayout();
        }
        // The insets are passed back as received, without consuming anything.
        return insets;
    }
}
