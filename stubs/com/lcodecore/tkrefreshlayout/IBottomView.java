// Stand-in for TwinklingRefreshLayout's IBottomView (library not served): the load-more footer a layout drives.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    void startAnim(float maxBottomHeight, float bottomHeight);

    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
