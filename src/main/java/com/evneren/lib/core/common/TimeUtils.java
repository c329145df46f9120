package com.evneren.lib.core.common;

/** Splits a duration in milliseconds into hours, minutes of the hour and seconds of the minute. */
public class TimeUtils {
    private TimeUtils() {
    }

    public static long getHours(long millis) {
        return millis / 3_600_000L;
    }

    public static long getMinutes(long millis) {
        return millis / 60_000L % 60;
    }

    public static long getSeconds(long millis) {
        return millis / 1000L % 60;
    }
}
