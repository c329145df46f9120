/*
 * Resolves colors, color state lists, dimensions, drawables and strings by resource ID through the
 * Application from AppContext. One set of methods calls the Application directly, and the
 * remaining lookups forward to them under other names, so a lookup can be changed in one place.
 * nullToEmpty is a plain string helper.
 */
package app.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * 获取资源帮助类
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor2(int id) {
        // Context.getColor and getColorStateList need API level 23 or higher; getDrawable needs
        // 21.
        return AppContext.getApplication().getColor(id);
    }

    public static ColorStateList getColorStateList2(int id) {
        return AppContext.getApplication().getColorStateList(id);
    }

    public static float getDimension2(int id) {
        // getDimension returns the raw scaled float; getDimensionPixelOffset truncates it, and
        // getDimensionPixelSize rounds it and keeps any non-zero size at least one pixel.
        return AppContext.getApplication().getResources().getDimension(id);
    }

    public static int getDimensionPixelOffset2(int id) {
        return AppContext.getApplication().getResources().getDimensionPixelOffset(id);
    }

    public static int getDimensionPixelSize2(int id) {
        return AppContext.getApplication().getResources().getDimensionPixelSize(id);
    }

    public static Drawable getDrawable2(int id) {
        return AppContext.getApplication().getDrawable(id);
    }

    public static String getString2(int resId) {
        return AppContext.getApplication().getString(resId);
    }

    public static String getFormattedString(int formatId, Object... args) {
        // args fill the format placeholders of the string resource, as String.format does.
        return AppContext.getApplication().getString(formatId, args);
    }

    // The same lookups under the names most callers use.
    public static int getColor(int id) {
        return getColor2(id);
    }

    public static int getColorById(int id) {
        return getColor2(id);
    }

    public static float getDimension(int id) {
        return getDimension2(id);
    }

    /**
     * Returns the rounded pixel size, not the float that getDimension returns.
     */
    public static int getDimen(int id) {
        return getDimensionPixelSize2(id);
    }

    public static int getDimensionPixelOffset(int id) {
        return getDimensionPixelOffset2(id);
    }

    public static int getDimensionPixelSize(int id) {
        return getDimensionPixelSize2(id);
    }

    public static Drawable getDrawable(int id) {
        return getDrawable2(id);
    }

    public static String getString(int resId) {
        return getString2(resId);
    }

    public static String getStringById(int resId) {
        return getString2(resId);
    }

    public static String getFormatString(int formatId, Object... args) {
        return getFormattedString(formatId, args);
    }

    public static String nullToEmpty(String text) {
        // Only null is changed; an empty or blank string is returned as it is.
        return text == null ? "" : text;
    }
}
