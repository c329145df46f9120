/*
 * Sets the status bar's look for an Activity or Window: a transparent background, content laid out
 * under the bar, and dark or light icons. The static block looks up three reflection handles once,
 * and later calls fall back or do nothing when a handle was not found. applyStatusBarStyle sets
 * the system UI flags on the decor view and then calls the vendor paths for Xiaomi and Flyme ROMs,
 * as RomUtils reports them. setDarkIconCompat falls back to setWindowLightStatusBar, which
 * combines setViewLightStatusBar and setWindowStatusBarColor.
 */
package com.evneren.lib.app.component.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evneren.lib.app.utils.RomUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarHelper {
    /**
     * Null when Activity has no public setStatusBarDarkIcon(boolean); setDarkIconCompat then takes
     * its fallback path.
     */
    public static Method statusBarDarkIconMethod;
    /**
     * Null when LayoutParams has no public statusBarColor field, which makes
     * setWindowStatusBarColor do nothing.
     */
    public static Field statusBarColorField;
    /**
     * Stays 0 if the constant can't be read. OR-ing with 0 or masking with ~0 leaves the
     * visibility unchanged, so setViewLightStatusBar then writes nothing.
     */
    public static int lightStatusBarFlag = 0;

    static {
        try {
            statusBarDarkIconMethod = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        try {
            // getInt(null) is enough because the field is a static constant.
            lightStatusBarFlag = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * isDarkStyle only takes effect when transparentBg is true. Otherwise only the two layout
     * flags are cleared, and the light-status-bar bit keeps its old value. The bar color is set to
     * transparent in both cases.
     */
    public static void applyStatusBarStyle(Activity activity, boolean transparentBg, boolean isDarkStyle) {
        View decorView = activity.getWindow().getDecorView();
        int systemVisibility = decorView.getSystemUiVisibility();
        if (transparentBg) {
            systemVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (isDarkStyle) {
                // The light-status-bar flag asks for dark icons, so a dark style sets it.
                systemVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemVisibility &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            if (RomUtils.isXiaomi()) {
                setMiuiDarkMode(activity, isDarkStyle);
            }
            if (RomUtils.isFlyme()) {
                setDarkIconCompat(activity, isDarkStyle);
            }
        } else {
            systemVisibility &= (~View.SYSTEM_UI_FLAG_LAYOUT_STABLE & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        decorView.setSystemUiVisibility(systemVisibility);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置小米状态栏上显示黑色文字
     *
     * @param activity activity
     * @param darkmode 是否黑色状态栏
     */
    public static void setMiuiDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        // Any failure, such as this class not existing, is swallowed and the window stays
        // unchanged.
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags(value, mask) with mask darkModeFlag changes only that bit: it is set
            // when darkmode is true and cleared when it is false.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception ignore) {
        }
    }

    public static void setDarkIconCompat(Activity activity, boolean darkIcon) {
        // Uses the Activity method when it was found at class load, and otherwise goes through the
        // standard visibility flag.
        if (statusBarDarkIconMethod != null) {
            try {
                statusBarDarkIconMethod.invoke(activity, darkIcon);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            setWindowLightStatusBar(activity.getWindow(), darkIcon);
        }
    }

    public static void setViewLightStatusBar(View decor, boolean light) {
        int oldVis = decor.getSystemUiVisibility();
        int vis = oldVis;
        if (light) {
            vis |= lightStatusBarFlag;
        } else {
            vis &= ~lightStatusBarFlag;
        }
        // Skips the write when nothing would change, for example when lightStatusBarFlag is 0.
        if (vis != oldVis) {
            decor.setSystemUiVisibility(vis);
        }
    }

    /**
     * dark is passed on as the light argument, so true sets the light-status-bar flag and also
     * clears the bar color to transparent.
     */
    public static void setWindowLightStatusBar(Window window, boolean dark) {
        View decor = window.getDecorView();
        if (decor != null) {
            setViewLightStatusBar(decor, dark);
            setWindowStatusBarColor(window, Color.TRANSPARENT);
        }
    }

    /**
     * 设置状态栏颜色
     */
    public static void setWindowStatusBarColor(Window window, int color) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (statusBarColorField != null) {
            try {
                int lastColor = statusBarColorField.getInt(attributes);
                // Edits the window's params in place. setAttributes is what pushes them back, and
                // it is skipped when the color is already equal.
                if (lastColor != color) {
                    statusBarColorField.set(attributes, color);
                    window.setAttributes(attributes);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
