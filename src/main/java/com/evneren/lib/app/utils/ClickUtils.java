/*
 * Debounces clicks through one shared timestamp, rejecting a click that comes too soon after the
 * last accepted one.
 */
package com.evneren.lib.app.utils;

public class ClickUtils {

    public static int interval = 1000;
    public static long lastClickTime;

    public static boolean isFastClick() {
        synchronized (ClickUtils.class) {
            final long time = System.currentTimeMillis();
            if (time - lastClickTime < interval) {
                return true;
            }
            // Only accepted clicks update the time: with interval 1000, calls at 0, 800 and 1200
            // ms return false, true, false.
            lastClickTime = time;
            return false;
        }
    }

    public static boolean isQuickClick(){
        synchronized (ClickUtils.class) {
            final long time = System.currentTimeMillis();
            // Uses a fixed 500 ms window and shares lastClickTime with isFastClick, so an accepted
            // click in either method restarts both windows.
            if (time - lastClickTime < 500) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }
}
