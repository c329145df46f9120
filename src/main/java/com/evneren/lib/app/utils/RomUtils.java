/*
 * Checks device build strings: one method compares Build.MANUFACTURER with a fixed name, the other
 * compares Build.DISPLAY with a fixed name, both ignoring case.
 */
package com.evneren.lib.app.utils;

import android.os.Build;
import android.text.TextUtils;

public class RomUtils {
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        final String BRAND = Build.DISPLAY;
        return !TextUtils.isEmpty(BRAND) && BRAND.toUpperCase().equalsIgnoreCase("FLYME");
    }
}
