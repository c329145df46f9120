package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.util.AppContext

/**
 * Settings of one account, in a preferences file of its own ("user_setting_" + accountKey), so
 * after an account switch no value of the previous user is read.
 */
class UserPreferences(val accountKey: String?) {

    private val prefs: SharedPreferences =
        AppContext.application.getSharedPreferences("user_setting_${accountKey.orEmpty()}", Context.MODE_PRIVATE)

    /** Removes every value stored for this account. */
    fun clearUser() {
        prefs.edit().clear().commit()
    }

    /** A new registration is what makes the recommend-follow dialog due: both use one flag. */
    fun setNewRegisterFlag(isNewRegister: Boolean) {
        setNeedShowRecommendFollow(isNewRegister)
    }

    fun needShowRecommendFollow(): Boolean = prefs.getBoolean(KEY_NEW_REGISTER, false)

    fun setNeedShowRecommendFollow(show: Boolean) {
        prefs.edit().putBoolean(KEY_NEW_REGISTER, show).apply()
    }

    /** Whether this account's local data has been set up. */
    fun isReady(): Boolean = prefs.getBoolean(KEY_READY, false)

    fun setReady(ready: Boolean) {
        prefs.edit().putBoolean(KEY_READY, ready).apply()
    }

    /** True until the chat statement has been answered once. */
    fun isFirst(): Boolean = prefs.getBoolean(KEY_CHAT_FIRST, true)

    fun setFirst(first: Boolean) {
        prefs.edit().putBoolean(KEY_CHAT_FIRST, first).apply()
    }

    /** Stores the answer to the chat statement. */
    fun set(agree: Boolean) {
        prefs.edit().putBoolean(KEY_CHAT_ENABLED, agree).apply()
    }

    fun isChatEnabled(): Boolean = prefs.getBoolean(KEY_CHAT_ENABLED, true)

    /** The main character as JSON; "" when none is stored. */
    var mainAVACharacter: String
        get() = prefs.getString(KEY_MAIN_CHARACTER, "") ?: ""
        set(value) {
            prefs.edit().putString(KEY_MAIN_CHARACTER, value).apply()
        }

    fun getLastRemindDate(): String? = prefs.getString(KEY_LAST_REMIND_DATE, null)

    fun setLastRemindDate(date: String) {
        prefs.edit().putString(KEY_LAST_REMIND_DATE, date).apply()
    }

    fun getHomeAlertRecords(): String? = prefs.getString(KEY_HOME_ALERT_RECORDS, null)

    fun setHomeAlertRecords(records: String) {
        prefs.edit().putString(KEY_HOME_ALERT_RECORDS, records).apply()
    }

    fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    fun getString(key: String): String? = prefs.getString(key, null)

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    private companion object {
        const val KEY_NEW_REGISTER = "new_register"
        const val KEY_READY = "user_data_ready"
        const val KEY_CHAT_FIRST = "chat_first"
        const val KEY_CHAT_ENABLED = "chat_enabled"
        const val KEY_MAIN_CHARACTER = "main_ava_character"
        const val KEY_LAST_REMIND_DATE = "last_remind_date"
        const val KEY_HOME_ALERT_RECORDS = "home_alert_records"
    }
}
