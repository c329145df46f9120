package track

import com.evneren.lib.core.common.LogUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Records the short-video editor's analytics events: an event name (from [TrackEvent] and friends, or
 * an action such as "CLICK") with its values (strings, screen names, key to value pairs). The events
 * are kept in order, newest last, and logged.
 */
object TrackManager {
    /** One recorded event. */
    data class Record(val event: String, val values: List<Any?>)

    private val records = CopyOnWriteArrayList<Record>()

    @JvmStatic
    fun track(event: String, vararg values: Any?) {
        val record = Record(event, values.toList())
        records.add(record)
        LogUtils.d("TrackManager", record.toString())
    }

    @JvmStatic
    fun trackEvent(event: String, vararg values: Any?) = track(event, *values)

    @JvmStatic
    fun reportEvent(event: String, vararg values: Any?) = track(event, *values)

    @JvmStatic
    fun reportAction(action: String, vararg values: Any?) = track(action, *values)

    @JvmStatic
    fun trackClick(action: String, screen: String) = track(action, screen)

    /** The events recorded so far, oldest first. */
    @JvmStatic
    fun recorded(): List<Record> = ArrayList(records)
}
