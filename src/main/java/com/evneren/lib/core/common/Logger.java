package com.evneren.lib.core.common;

import android.util.Log;

/** A tagged logger with a minimum level (android.util.Log levels; 0 writes everything). */
public class Logger {
    private final String tag;
    private int logLevel = Log.WARN;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    public void debug(String msg) {
        if (Log.DEBUG >= logLevel) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void error(String msg, Throwable throwable) {
        if (Log.ERROR >= logLevel) {
            Log.e(tag, String.valueOf(msg), throwable);
        }
    }
}
