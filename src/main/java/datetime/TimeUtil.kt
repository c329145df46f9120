package datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats the time of an inbox message (epoch milliseconds) for display. */
object TimeUtil {
    fun formatTime(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
}
