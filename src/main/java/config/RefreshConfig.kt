package config

import android.os.SystemClock

/**
 * When a list counts as stale: a list last refreshed (on the elapsedRealtime clock) before
 * minRefreshTime() is reloaded on resume.
 */
object RefreshConfig {
    private const val REFRESH_INTERVAL_MS = 10 * 60 * 1000L

    fun minRefreshTime(): Long = SystemClock.elapsedRealtime() - REFRESH_INTERVAL_MS
}
