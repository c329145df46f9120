package datepicker

import java.text.SimpleDateFormat
import java.util.Locale

/** Dates as the date picker shows them: "yyyy-MM-dd" in the device's time zone. */
object DateUtil {
    private const val PATTERN = "yyyy-MM-dd"

    /** Millis of the start of that day; throws on text not in the pattern. */
    fun parse(date: String): Long = SimpleDateFormat(PATTERN, Locale.US).parse(date)!!.time

    fun format(time: Long): String = SimpleDateFormat(PATTERN, Locale.US).format(time)
}
