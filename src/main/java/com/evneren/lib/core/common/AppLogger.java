package com.evneren.lib.core.common;

/** Short-named logging calls; all go to LogUtils. */
public class AppLogger {
    private AppLogger() {
    }

    public static void d(Object msg) {
        LogUtils.d(msg);
    }

    public static void debug(Object msg) {
        LogUtils.d(msg);
    }

    public static void info(String tag, Object msg) {
        LogUtils.i(tag, msg);
    }

    public static void log(String tag, Object msg) {
        LogUtils.d(tag, msg);
    }

    public static void logMessage(Object msg) {
        LogUtils.d(msg);
    }

    public static void printMessage(Object msg) {
        LogUtils.d(msg);
    }

    public static void warn(Object msg) {
        LogUtils.w(msg);
    }

    public static void error(Object msg) {
        LogUtils.e(msg);
    }

    public static void error(String tag, Object msg) {
        LogUtils.e(tag, msg);
    }

    public static void logError(Throwable throwable) {
        LogUtils.e(throwable);
    }

    public static void logException(Throwable throwable) {
        LogUtils.e(throwable);
    }

    public static void printError(Throwable throwable) {
        LogUtils.e(throwable);
    }

    public static void printStackTrace(Throwable throwable) {
        LogUtils.e(throwable);
    }
}
