package dimen;

import app.util.DisplayUtils;

/** dp and sp values converted to pixels with the display's density, rounded to nearest; dpToPx takes the design's
 *  units (a 750 wide design, as the share pictures' 750 x 1624 and the pixel dimens cm_px_N, N / 2 dp, give them),
 *  scaled to the screen's width. */
public class DimenUtils {
    private DimenUtils() {
    }

    public static float dpF(float dp) {
        return dp * DisplayUtils.getDensity();
    }

    public static int dp(float dp) {
        return (int) (dpF(dp) + 0.5f);
    }

    public static int dp(int dp) {
        return dp((float) dp);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * DisplayUtils.getScreenWidth() / 750f + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2px(float dp) {
        return dp(dp);
    }

    public static int dp2px(int dp) {
        return dp((float) dp);
    }

    public static float dp2pxF(float dp) {
        return dpF(dp);
    }

    public static int sp(float sp) {
        return (int) (sp * DisplayUtils.getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp(int sp) {
        return sp((float) sp);
    }
}
