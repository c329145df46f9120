// Stand-in for TwinklingRefreshLayout's OnAnimEndListener (library not served): told when a header/footer end animation is over.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
