/*
 * Turns a past epoch-millisecond timestamp into a short relative label: just now, minutes, hours,
 * yesterday, days, months or years. formatRelativeTime picks the unit from elapsed seconds and,
 * once a day has passed, from the gap between local midnights. formatCountText renders the plural
 * strings through resources held in English, and falls back to the application's own resources if
 * that lookup throws.
 */
package com.valtevex.avacut.square.post

import android.content.res.Configuration
import android.content.res.Resources
import androidx.annotation.PluralsRes
import app.error.ErrorReportDispatcher
import app.util.AppContext
import app.util.ResourceUtils
import com.valtevex.avacut.common.R
import com.evneren.lib.core.common.LogUtils
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object TimeAgoFormatter {

    // Resources forced to the English locale for plural formatting
    private val resourcesProvider: Lazy<Resources> = lazy {
        val application = AppContext.getApplication()
        val resources = application.resources
        val config = Configuration(resources.configuration)
        val local = config.locale
        if (local?.language != Locale.ENGLISH.language) {
            config.setLocale(Locale.ENGLISH)
            AppContext.getApplication().createConfigurationContext(config).resources
        } else {
            resources
        }
    }

    /**
     * This delegates to the lazy provider, so the English Resources are built on the first format
     * call and reused after that.
     */
    private val resources by resourcesProvider

    fun formatRelativeTime(timeMs: Long): CharSequence {
        // This counts whole elapsed seconds, and a future timestamp gives a negative value that
        // lands in just now. Example: 5400 s is not below 3600 but is below 86400, so it gives
        // 5400 / 3600 = 1 hour.
        val fromStartTime = (System.currentTimeMillis() - timeMs) / 1000
        val nowText: CharSequence
        if (fromStartTime < 60) {
            nowText = ResourceUtils.getString(R.string.time_just_now)
        } else if (fromStartTime < 3600) {
            nowText = formatCountText(
                R.plurals.time_before_minutes, fromStartTime / 60
            )
        } else if (fromStartTime < 86400) {
            nowText = formatCountText(
                R.plurals.time_before_hours, fromStartTime / 3600
            )
        } else {
            val calendar = Calendar.getInstance()
            // Both today and the post's date are cut to midnight, so calendar days are counted.
            // Example: at 23:00, a post from 22:00 yesterday is 25 hours old, yet daysAgo is 1 and
            // it shows yesterday.
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            val currentTime = calendar.timeInMillis
            val tz = TimeZone.getDefault()
            calendar.timeZone = tz
            calendar.timeInMillis = timeMs
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            // daysAgo values of 0 and 1 both give yesterday. Example: 40 days gives 40 / 31 = 1
            // month, and 400 days gives 400 / 365 = 1 year.
            val daysAgo = (currentTime - calendar.timeInMillis) / (24 * 60 * 60 * 1000)
            LogUtils.d("durationDay:$daysAgo")
            nowText = if (daysAgo < 2) {
                ResourceUtils.getString(R.string.time_yesterday)
            } else if (daysAgo < 31) {
                formatCountText(R.plurals.time_before_days, daysAgo)
            } else if (daysAgo < 365) {
                formatCountText(R.plurals.time_before_months, daysAgo / 31)
            } else {
                formatCountText(R.plurals.time_before_years, daysAgo / 365)
            }
        }
        return nowText
    }

    fun formatCountText(@PluralsRes res: Int, count: Long): String {
        return try {
            // The count both picks the plural form and fills the format argument, and toInt cuts
            // off any value outside Int range.
            resources.getQuantityString(res, count.toInt(), count.toInt())
        } catch (e: Exception) {
            // The failure is reported, then the lookup is tried again with the application's
            // current-locale resources. An exception thrown there is not caught.
            ErrorReportDispatcher.report(e)
            AppContext.getApplication().resources.getQuantityString(res, count.toInt(), count.toInt())
        }
    }
}
