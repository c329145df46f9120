/*
 * Number display helpers that round half-up, shorten large counts with a k suffix and cap badge
 * counts at 99+.
 */
package com.valtevex.avacut.common.utils

import java.math.RoundingMode
import java.text.DecimalFormat

object NumberFormatUtils {

    fun formatDecimal(value: Double, pattern: String): String {
        val format = DecimalFormat(pattern)
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(value)
    }

    fun formatCompactCount(count: Int): String {
        return when {
            // Negative counts also print unchanged; 1234 gives 1.2k, and 9,999,999 divides to
            // 9999.999, which rounds up to 10000.0k.
            count < 1000 -> count.toString()
            count >= 10_000_000 -> "9999.9k"
            else -> {
                val format = DecimalFormat("0.0")
                format.roundingMode = RoundingMode.HALF_UP
                val num = count.toDouble() / 1000.0
                format.format(num) + "k"
            }
        }
    }

    fun formatBadgeCount(count: Int): String {
        return if (count > 99) "99+" else count.toString()
    }
}
