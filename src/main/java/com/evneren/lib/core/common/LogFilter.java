package com.evneren.lib.core.common;

import android.util.Log;

/** A tagged logger with a minimum level (android.util.Log levels; 0 writes everything). */
public class LogFilter {
    private final String tag;
    private int level = Log.WARN;

    public LogFilter(String tag) {
        this.tag = tag;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void log(String msg) {
        if (Log.DEBUG >= level) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void logError(String msg, Throwable throwable) {
        if (Log.ERROR >= level) {
            Log.e(tag, String.valueOf(msg), throwable);
        }
    }
}
