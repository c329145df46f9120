/*
 * Formats a double with a DecimalFormat pattern; for example, pattern "0.00" and value 1.5 give
 * "1.50".
 */
package com.evneren.lib.app.utils;

import java.text.DecimalFormat;

public class NumberFormatUtils {

    private NumberFormatUtils() {
    }

    public static String formatDecimal(String pattern, double value) {
        return new DecimalFormat(pattern).format(value);
    }

}
