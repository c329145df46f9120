/*
 * Stores guide-shown flags in the guide_setting preferences, both globally and per user by
 * prefixing the key with the account user name; a stored false means the guide was already shown.
 */
package com.valtevex.avacut.init.base

import android.content.Context
import android.content.SharedPreferences
import com.evneren.lib.app.component.account.AccountProvider
import app.guide.GuideSettings
import app.util.AppContext

class GuidePrefs : GuideSettings {
    private val prefs: SharedPreferences =
        AppContext.getApplication().getSharedPreferences("guide_setting", Context.MODE_PRIVATE)

    private fun prefixKey(key: String): String {
        return "${AccountProvider.getUserName()}_$key"
    }

    override fun isShouldShowGuide(key: String, defaultValue: Boolean): Boolean {
        // isGuideEnabled is fixed to false here, so this check never short-circuits and the stored
        // flag decides.
        if (isGuideEnabled()) {
            return true
        }
        return prefs.getBoolean(key, defaultValue)
    }

    override fun isShouldShowGuideByUser(key: String, defaultValue: Boolean): Boolean {
        if (isGuideEnabled()) {
            return true
        }
        return prefs.getBoolean(prefixKey(key), defaultValue)
    }

    override fun markShown(key: String) {
        if (!key.isBlank()) {
            // commit writes synchronously; afterwards isShouldShowGuide returns false for this key
            // whatever defaultValue is.
            prefs.edit().putBoolean(key, false).commit()
        }
    }

    override fun markShownByUser(key: String) {
        val prefixedKey = prefixKey(key)
        // The prefixed key always contains an underscore, so it is never blank and the write
        // always happens.
        if (!prefixedKey.isBlank()) {
            prefs.edit().putBoolean(prefixedKey, false).commit()
        }
    }

    /**
     * Writes false (shown) under the per-user key only, so the unprefixed flag from markShown stays
     * as it is.
     */
    override fun clearShown(key: String) {
        val prefixedKey = prefixKey(key)
        if (!prefixedKey.isBlank()) {
            prefs.edit().putBoolean(prefixedKey, false).commit()
        }
    }

    override fun isGuideEnabled(): Boolean = false

    override fun isGuideOn(): Boolean = false
}
