package app.debug

import android.content.pm.ApplicationInfo
import app.util.AppContext

/**
 * Whether this is a debug build, read from the application's debuggable flag.
 */
object DebugConfig {
    fun isDebug(): Boolean {
        val info = AppContext.application?.applicationInfo ?: return false
        return info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
