package be

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * Times in seconds shown by the editor's seek bars, rounded to one decimal (2.55 -> 2.6).
 */
object TimeFormatter {

    @JvmStatic
    fun format(seconds: Float): Float =
        BigDecimal(seconds.toString()).setScale(1, RoundingMode.HALF_UP).toFloat()

    /** The player's position: seconds and tenths ("05.2") for clips under a minute, else minutes:seconds ("01:05"). */
    @JvmStatic
    fun formatPlayTime(timeMs: Long, underAMinute: Boolean): String =
        if (underAMinute) String.format(Locale.US, "%02d.%d", timeMs / 1000, timeMs % 1000 / 100)
        else formatTotalTime(timeMs)

    /** A length in ms as minutes:seconds, e.g. 65000 -> "01:05". */
    @JvmStatic
    fun formatTotalTime(timeMs: Long): String = String.format(Locale.US, "%02d:%02d", timeMs / 60000, timeMs / 1000 % 60)
}
