/*
 * Captures the default display's metrics once, on first use of the class, and converts between dp
 * and px with the captured density. Screen width and height come from that snapshot. Status and
 * navigation bar heights are looked up from framework dimension resources on each call.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * android 系统的视图显示效果相关的工具类
 */
public class DisplayUtils {
    /**
     * Filled once in the static block; the display is not queried again afterwards.
     */
    public static final DisplayMetrics metrics;

    static {
        metrics = new DisplayMetrics();
        ((WindowManager) AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().
                getMetrics(metrics);
    }

    private DisplayUtils() {
    }

    /**
     * dp单位转化为px单位
     *
     * @param value dp单位数值
     * @return px单位数值
     */
    public static int dpToPx(final float value) {
        final float scale = metrics.density;
        // Adding 0.5 before truncation rounds non-negative values to nearest: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (value * scale + 0.5f);
    }

    /**
     * 返回像素单位密度
     *
     * @return 像素单位密度
     */
    public static float getDensity() {
        return metrics.density;
    }

    /**
     * metrics
     *
     * @return metrics
     */
    public static DisplayMetrics getDisplayMetrics() {
        return metrics;
    }

    /**
     * 获取屏幕的高度,像素单位
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        return metrics.heightPixels;
    }

    /**
     * 获取底部虚拟按键的高度
     */
    public static int getNavigationBarHeight() {
        Resources resources = AppContext.getApplication().getResources();
        // An identifier of 0 means the framework has no such dimension, so 0 is returned; the
        // status bar lookup below works the same way.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight() {
        Resources resources = AppContext.getApplication().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 获取屏幕的宽度,dp单位
     *
     * @return 屏幕的宽度
     */
    public static int getScreenWidthDp() {
        // Example: 1080 px at density 2.75 is about 392.7, which rounds to 393 dp.
        return pxToDp(metrics.widthPixels);
    }

    /**
     * 返回屏幕的宽度 单位为px
     *
     * @return 屏幕的宽度
     */
    public static int getScreenWidth() {
        return metrics.widthPixels;
    }

    /**
     * px 转化为dp
     *
     * @param value px单位数值
     * @return dp单位数值
     */
    public static int pxToDp(float value) {
        final float scale = metrics.density;
        // Same rounding as dpToPx; a density of 0 would divide by zero and give a meaningless
        // result.
        return (int) (value / scale + 0.5f);
    }
}
