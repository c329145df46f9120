/*
 * Pull-to-refresh header that slides its content in by adjusting a top margin as the user drags,
 * then loops a PAG loading animation while refreshing. createView inflates the content and
 * attaches it with layout params kept in contentLayoutParams, so later callbacks can move it; it
 * also looks up the animation and hint views. isRunning records whether the animation should play,
 * so the attach and focus callbacks can resume it. onPreparingRefresh stops the animation during
 * the drag, onStartRefresh or startAnim start it, and onFinishRefresh stops it.
 */
package com.evneren.lib.app.component.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneren.gugu.app.base.R;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class DPRefreshView extends BaseRefreshView {

    public final static String SvgaPath = "PullToRefresh/pull_refresh.svga";

    private View layoutContent;
    private PAGView pagView;
    private ImageView mHolder;
    private ViewGroup.MarginLayoutParams contentLayoutParams;
    private TextView mHintTextView;

    public DPRefreshView(Context context) {
        this(context, null);
    }

    public DPRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        layoutContent = inflater.inflate(R.layout.loading_view, this, false);
        // The params object is kept so that onPreparingRefresh and onStartRefresh can change its
        // topMargin in place.
        contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(layoutContent, contentLayoutParams);
        pagView = findViewById(R.id.pag_loading);

        PAGFile pagFile = PAGFile.Load(getContext().getAssets(), "anim/pull_to_refresh_loading_60.pag");
        pagView.setComposition(pagFile);
        // A repeat count of -1 loops the composition until onFinishRefresh or a drag stops it.
        pagView.setRepeatCount(-1);

        mHolder = findViewById(R.id.loadingRefreshHolder);

        mHintTextView = findViewById(R.id.localText);
        return layoutContent;
    }

    public TextView getHintTextView() {
        return mHintTextView;
    }

    /**
     * Set by onStartRefresh and startAnim, and cleared by onFinishRefresh and onPreparingRefresh.
     */
    private boolean isRunning = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isRunning) {
            pagView.play();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback without clearing isRunning, so reattaching resumes a refresh that is
        // still in progress.
        pagView.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            if (isRunning) {
                pagView.stop();
            }
        } else {
            if (isRunning) {
                pagView.play();
            }

        }
    }

    @Override
    public void onStartRefresh() {
        pagView.play();
        isRunning = true;
        // Drops any negative margin left from dragging so the content sits fully visible while
        // refreshing.
        contentLayoutParams.topMargin = 0;
    }

    @Override
    public void onFinishRefresh() {
        pagView.stop();
        isRunning = false;
    }

    @Override
    public void onPreparingRefresh(float percent, int offset) {
        // Below a percent of 1 the pull-down hint shows; at 1 or above the release hint shows.
        if (percent < 1) {
            mHintTextView.setText(R.string.refresh_down);
        } else {
            mHintTextView.setText(R.string.refresh_up);
        }
        pagView.stop();
        isRunning = false;
        // Worked example for the margin below: with content 120 px tall and an offset of 40, the
        // margin is -80, hiding all but the bottom 40 px; at an offset of 120 it reaches 0.
        float contentHeight = layoutContent.getMeasuredHeight();
        // 动画刷新控件的topMargin随着便宜量变化
        contentLayoutParams.topMargin = (int) (offset - contentHeight);
    }

    @Override
    public void startAnim(float percent, float a) {
        pagView.play();
        isRunning = true;
    }

    public void setShowHintText(boolean showHintText) {
        mHintTextView.setVisibility(showHintText ? VISIBLE : GONE);
    }
}
