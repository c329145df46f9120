package com.evneren.lib.core.common;

import android.util.Log;

/**
 * App-wide logging through android.util.Log. Debug and info lines are written only while isDebug
 * is set (it can be switched on by reflection); warnings and errors are always written.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    private static boolean isDebug = false;

    public LogUtils() {
    }

    public static void d(Object msg) {
        println(Log.DEBUG, null, msg);
    }

    public static void d(String tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void i(Object msg) {
        println(Log.INFO, null, msg);
    }

    public static void i(String tag, Object msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(Object msg) {
        println(Log.WARN, null, msg);
    }

    public static void w(String tag, Object msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(Object msg) {
        println(Log.ERROR, null, msg);
    }

    public static void e(String tag, Object msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void println(int priority, String msg) {
        println(priority, TAG, msg);
    }

    /**
     * With a Throwable as the last argument, the second one is the message and the stack trace is
     * appended; otherwise the second one is the tag.
     */
    public static void println(int priority, String tagOrMsg, Object msg) {
        if (priority < Log.WARN && !isDebug) {
            return;
        }
        String tag = tagOrMsg;
        String text;
        if (msg instanceof Throwable) {
            tag = TAG;
            text = (tagOrMsg == null ? "" : tagOrMsg + "\n") + Log.getStackTraceString((Throwable) msg);
        } else {
            text = String.valueOf(msg);
        }
        Log.println(priority, tag == null ? TAG : tag, text);
    }
}
