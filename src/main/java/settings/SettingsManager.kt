package settings

import com.evneren.lib.core.common.PrefStore

/**
 * The app's settings stores; defaultStore() is the one store kept for flags that belong to no
 * account (a dismissed AVA home bubble stays dismissed after a restart).
 */
object SettingsManager {
    private val default by lazy { PrefStore("default_settings") }

    fun defaultStore(): PrefStore = default
}
