/*
 * Turns epoch milliseconds into date text through one shared, lazily built SimpleDateFormat in the
 * Chinese locale.
 */
package com.evneren.lib.app.component.ui.picker

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

    val dateFormat by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.CHINA) }


    fun formatDate(millis: Long): String {
        val sdf = dateFormat
        // Reapplied on every call because formatDateWithPattern leaves its own pattern on the
        // shared formatter.
        sdf.applyPattern("yyyy-MM-dd")
        return sdf.format(Date(millis))
    }

    fun formatDateWithPattern(millis: Long, pattern: String): String {
        val sdf = dateFormat
        sdf.applyPattern(pattern)
        return sdf.format(Date(millis))
    }
}
