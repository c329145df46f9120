/*
 * Compact pull-to-refresh header that reuses the PAG header's layout but hides the PAG view and
 * its holder. Instead it shows a hint text and an image that swaps between arrow drawables while
 * dragging and spins with a rotate animation while refreshing. createView inflates the content,
 * keeps its layout params so drags can shift it by top margin, and loads the rotation once.
 * onPreparingRefresh stops the spin and points the arrow; onStartRefresh and startAnim start it;
 * onFinishRefresh stops it and restores the down arrow.
 */
package com.evneren.lib.app.component.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneren.gugu.app.base.R;

import org.libpag.PAGView;

public class DPSmallRefreshView extends BaseRefreshView {

    private View layoutContent;
    private PAGView pagView;
    private ImageView mHolder;
    private ViewGroup.MarginLayoutParams contentLayoutParams;
    private TextView mHintTextView;
    private ImageView mLocalImage;
    /**
     * Loaded once in createView from refresh_local_rotate and reused for every refresh.
     */
    private Animation rotate;

    public DPSmallRefreshView(Context context) {
        this(context, null);
    }

    public DPSmallRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPSmallRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        layoutContent = inflater.inflate(R.layout.loading_view, this, false);
        contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        rotate = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_local_rotate);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // A linear interpolator keeps the spin at constant speed instead of easing at each turn.
        rotate.setInterpolator(linearInterpolator);

        addView(layoutContent, contentLayoutParams);
        pagView = findViewById(R.id.pag_loading);
        mHolder = findViewById(R.id.loadingRefreshHolder);
        mHintTextView = findViewById(R.id.localText);
        mLocalImage = findViewById(R.id.localRefresh);

        // Only the text and the local image are shown; the PAG view stays hidden and is never
        // played here.
        mHolder.setVisibility(GONE);
        pagView.setVisibility(GONE);
        mHintTextView.setVisibility(VISIBLE);
        mLocalImage.setVisibility(VISIBLE);
        return layoutContent;
    }

    public TextView getHintTextView() {
        return mHintTextView;
    }


    @Override
    public void onStartRefresh() {
        if (rotate == null) {
            mLocalImage.setAnimation(null);
        }
        // startAnimation restarts the rotation from the beginning each time a refresh starts.
        mLocalImage.startAnimation(rotate);
        mHintTextView.setText(R.string.refreshing);
        mLocalImage.setImageResource(R.drawable.loading_up_4_2);
        // Resets the drag margin so the header content is fully visible during the refresh.
        contentLayoutParams.topMargin = 0;
    }

    @Override
    public void onFinishRefresh() {
        mHintTextView.setText(R.string.refresh_finish);
        mLocalImage.setImageResource(R.drawable.loading_arrow_down);
        // Stops the spin so the down arrow is shown still, ready for the next drag.
        mLocalImage.clearAnimation();
    }

    @Override
    public void onPreparingRefresh(float percent, int offset) {
        // Any spin left from a previous refresh is cleared before the arrow is redrawn for
        // dragging.
        mLocalImage.clearAnimation();
        // A percent of 0.6 shows the pull-down text with a down arrow; 1.0 or more shows the
        // release text with an up arrow.
        if (percent < 1) {
            mHintTextView.setText(R.string.refresh_down);
            mLocalImage.setImageResource( R.drawable.loading_arrow_down);
        } else {
            mHintTextView.setText(R.string.refresh_up);
            mLocalImage.setImageResource( R.drawable.loading_arrow_up);
        }
        // Same sliding rule as the larger header: the margin is the offset minus the measured
        // content height, so an offset of 30 with 90 px of content gives -60.
        float contentHeight = layoutContent.getMeasuredHeight();
        // 动画刷新控件的topMargin随着便宜量变化
        contentLayoutParams.topMargin = (int) (offset - contentHeight);
    }

    @Override
    public void startAnim(float percent, float a) {
        // Unlike onStartRefresh, this leaves the hint text unchanged; only the image and the spin
        // start.
        mLocalImage.setImageResource(R.drawable.loading_up_4_2);
        if (rotate == null) {
            mLocalImage.setAnimation(null);
        }
        mLocalImage.startAnimation(rotate);
    }

    public void setShowHintText(boolean showHintText) {
        mHintTextView.setVisibility(showHintText ? VISIBLE : GONE);
    }
}
