package com.evneren.lib.core.common;

/** Number parsing that answers a default (0 unless given) instead of throwing. */
public class NumberUtils {
    private NumberUtils() {
    }

    public static int parseInt(String text) {
        return parseIntOrDefault(text, 0);
    }

    public static int toInt(String text) {
        return parseIntOrDefault(text, 0);
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }

    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
