/*
 * Splits a number of seconds into hours, minutes and seconds for a localized countdown string; for
 * example, 3725 gives 1, 2 and 5.
 */
package com.valtevex.avacut.common.utils

import app.util.ResourceUtils
import com.valtevex.avacut.common.R

object TimeFormatUtils {

    fun formatCountdown(seconds: Long): String {
        return ResourceUtils.getFormattedString(
            R.string.time_count_down,
            seconds / 3600,
            (seconds % 3600) / 60,
            seconds % 60
        )
    }
}
