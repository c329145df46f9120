/*
 * Drives a load-more footer that swaps hint text as the user pulls up, and loops a PAG loading
 * animation from the app assets while loading. The lastAnimPlay flag records whether the animation
 * should be running. startAnim and stopAnim set it, and the window attach and focus callbacks read
 * it to resume playback after the view was detached or lost focus. Pulling stops the animation and
 * updates the hint, releasing starts it, and reset stops it.
 */
package com.evneren.lib.app.component.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneren.gugu.app.base.R;

import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class DPLoadMoreView extends BaseLoadMoreView {
    public static final String SVGA_FILE_PATH = "PullToRefresh/pull_load_more.svga";
    private TextView mHintTextView;
    private PAGView pagView;
    private ImageView mSvgaHolder;
    /**
     * True between startAnim and the next stopAnim, so attach and focus regain restart playback
     * only while loading is in progress.
     */
    private boolean lastAnimPlay = false;

    public DPLoadMoreView(Context context) {
        this(context, null);
    }

    public DPLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.loadmore_view, this, true);
        pagView = findViewById(R.id.pag_loading);

        PAGFile pagFile = PAGFile.Load(getContext().getAssets(), "anim/pull_to_refresh_loading_60.pag");
        pagView.setComposition(pagFile);
        // A repeat count of -1 makes the composition loop until stopAnim is called.
        pagView.setRepeatCount(-1);

        mHintTextView = findViewById(R.id.tv_msg);
        mSvgaHolder = findViewById(R.id.loadingImageViewHolder);
    }

    public TextView getHintTextView() {
        return mHintTextView;
    }

    @Override
    public String getReleaseToLoadText() {
        return "松手就加载 (≧ω≦)/";
    }

    @Override
    public String getKeepPullingUpToLoadText() {
        return "继续上拉加载 (o°ω°o)";
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a load animation that was running when the view left the window.
        if (lastAnimPlay) pagView.play();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            // Playback halts on focus loss, but lastAnimPlay is left untouched so that regaining
            // focus can resume it.
            pagView.stop();
        } else {
            if (lastAnimPlay) {
                pagView.play();
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float mPercent, float fingerDragOffset, float pullReleaseLimit) {
        // Each pull callback cancels any running load animation before the hint is chosen.
        stopAnim();
        // The hint depends on mPercent: -0.5 keeps the pull-further text and -1.2 shows the
        // release text. These strings are the same as those returned by getKeepPullingUpToLoadText
        // and getReleaseToLoadText.
        if (mPercent > -1) {
            mHintTextView.setText("继续上拉加载 (o°ω°o)");
        } else {
            mHintTextView.setText("松手就加载 (≧ω≦)/");
        }
    }

    @Override
    public void startAnim(float mPercent, float offset) {
        startAnim();
    }

    @Override
    public void onPullReleasing(float mPercent, float offset, float height) {
        // offset and height are forwarded, but startAnim(float, float) ignores both and only
        // starts the animation.
        startAnim(offset, height);
    }

    public void setShowHintText(boolean show) {
        mHintTextView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void reset() {
        stopAnim();
    }

    @Override
    public void onFinish(OnAnimEndListener finishCallback) {
        // No end animation is played and the callback fires at once, so a null callback throws.
        finishCallback.onAnimEnd();
    }

    public void startAnim() {
        lastAnimPlay = true;
        // Replaces whatever pull hint was shown with the loading text.
        mHintTextView.setText("加载中 (╯▽╰)");
        pagView.play();
    }

    public void stopAnim() {
        lastAnimPlay = false;
        pagView.stop();
    }
}
