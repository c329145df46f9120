/*
 * Formats a count for display: zero or less gives "0", 12000 gives "9999+", and 42 gives "42".
 */
package com.evneren.lib.app.utils;

public class CountFormatUtils {


    public static String formatCount(int count) {
        if (count <= 0) {
            return "0";
        }
        return count > 9999 ? "9999+" : String.valueOf(count);
    }
}
