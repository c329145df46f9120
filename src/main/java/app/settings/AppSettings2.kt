/*
 * Keeps app-wide settings in the private "common_setting" SharedPreferences file through Kotlin
 * property delegates, and hands out a per-user UserPreferences picked by the current user id. Each
 * delegated property reads or writes its key on every access, with no in-memory copy, so a read
 * right after a write sees the committed value. Writes pass the value through a type switch that
 * chooses the matching SharedPreferences put call, and blank strings remove the key instead. Reads
 * return the delegate's default until the key exists. The account accessor rebuilds its cached
 * UserPreferences whenever AccountProvider reports a different user id.
 */
package app.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.util.AppContext
import com.evneren.gugu.data.center.KeyRegistry
import com.evneren.lib.app.component.account.AccountProvider
import json.util.JsonUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Singleton whose property initializers run in declaration order when the object is first touched,
 * so prefs must stay above every delegate that receives it; a delegate built before it would be
 * handed null.
 */
object AppSettings2 {

    /**
     * One SharedPreferences instance backs every delegated property below, so in debuggable builds
     * all delegates register the same preferences.hashCode() with KeyRegistry.
     */
    private val prefs: SharedPreferences =
        AppContext.application.getSharedPreferences("common_setting", Context.MODE_PRIVATE)


    /**
     * 最后一次更新的版本号
     */
    var appVersionCode: Int by IntPreference(prefs, "app_version_code", 0)


    /**
     * GoogleFCM Token
     */
    var fcmToken: String by StringPreference(prefs, "fcm_token", "")


    /**
     * GoogleFCM  是否发送成功
     */
    var hasFcmSendToServer: Boolean by BooleanPreference(prefs, "has_fcm_send", false)

    /**
     * 保存用户状态
     * 每个用户都有专属的存储
     */
    private var accountCache: UserPreferences = UserPreferences(AccountProvider.getUserId())
        get() {
            val userId = AccountProvider.getUserId()
            // Checked on every read, at a cost of one AccountProvider call each time. Example: the
            // cache was built for user id X, a login switch makes getUserId() return Y, the ids
            // differ and a new UserPreferences(Y) replaces it; while the id stays X the same
            // instance is returned.
            if (userId != field.accountKey) {
                // The previous instance is dropped, not kept, so switching back to X later builds
                // yet another instance.
                field = UserPreferences(userId)
            }
            return field
        }

    /**
     * The result follows AccountProvider.getUserId() at call time, so do not hold it across a
     * login or logout.
     */
    fun getCurrentAccount(): UserPreferences {
        // All the id comparison happens in the accountCache getter; the field initializer only
        // supplies the first instance when the object is created.
        return accountCache
    }


    /**
     * 是否提示： 发布帖子获赞
     */
    var showSetPostForLikeNewFlag: Boolean by PostLikeFlagPreference(prefs, "showSetPostForLikeNewFlag", true)

    /**
     * 是否提示： 发布Ava
     */
    var showSetAVAPublicNewFlag: Boolean by AvaPublicFlagPreference(prefs, "show_set_ava_public_new_flag", true)


    /**
     * Int delegate, used by appVersionCode. Lint's ApplySharedPref warning is suppressed because
     * writes use commit(), which blocks the calling thread until the write finishes; its success
     * flag is ignored here.
     */
    @SuppressLint("ApplySharedPref")
    class IntPreference(
        private val preferences: SharedPreferences,
        private val key: String,
        private val defaultValue: Int
    ) : ReadWriteProperty<Any, Int> {

        // Runs once per delegate instance, when AppSettings2 initializes the property that uses
        // it.
        init {
            if (AppContext.isDebuggable()) {
                KeyRegistry.register(preferences.hashCode(), key)
            }
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            // With a blank key nothing is written, and getValue then always answers defaultValue.
            if (key.isBlank())
                return
            // Widening to Any? lets the when below choose a branch at runtime. An Int only matches
            // the Int branch, so appVersionCode = 0 stores 0 with putInt.
            val newValue: Any? = value
            preferences.edit().run {
                // Each branch adds one change to the editor opened by edit(), and the commit()
                // after the block writes that single change.
                when (newValue) {
                    null -> remove(key)
                    is Boolean -> putBoolean(key, newValue)
                    is Int -> putInt(key, newValue)
                    is Float -> putFloat(key, newValue)
                    is Long -> putLong(key, newValue)
                    is String -> {
                        if (newValue.isBlank()) {
                            remove(key)
                        } else {
                            putString(key, newValue)
                        }
                    }
                    is Double -> putString(key, newValue.toString())
                    is Byte -> putInt(key, newValue.toInt())
                    is Char -> putInt(key, newValue.toInt())
                    else -> putString(key, JsonUtils.toJson2(newValue))
                }
            }.commit()
        }

        override fun getValue(thisRef: Any, property: KProperty<*>): Int {
            // The contains check is what gives an absent key its default. The fallback arguments
            // passed to the getters below are therefore not what an unset key returns.
            if (key.isBlank() || !preferences.contains(key)) return defaultValue
            // The subject is the constant Int::class, so the Int branch is the one taken at
            // runtime.
            when (Int::class) {
                Boolean::class -> return preferences.getBoolean(key, (defaultValue as Boolean?) ?: false) as Int
                // defaultValue is a non-null Int, so the -1 fallback is never chosen. If the key
                // holds a non-int value written by other code, SharedPreferences.getInt throws
                // ClassCastException.
                Int::class -> return preferences.getInt(key, (defaultValue as Int?) ?: -1) as Int
                Float::class -> return preferences.getFloat(key, (defaultValue as Float?) ?: -1f) as Int
                Long::class -> return preferences.getLong(key, (defaultValue as Long?) ?: -1L) as Int
                String::class -> return preferences.getString(key, defaultValue as String?) as Int
                Double::class -> return preferences.getString(key, null)?.toDouble() as Int? ?: defaultValue
                Byte::class -> return preferences.getInt(key, (defaultValue as Byte?)?.toInt() ?: -1).toByte() as Int
                Char::class -> return preferences.getInt(key, (defaultValue as Char?)?.toInt() ?: -1).toChar() as Int
                else -> return JsonUtils.fromJson(preferences.getString(key, null) ?: return defaultValue,
                    Int::class.javaObjectType) ?: defaultValue
            }
        }
    }


    /**
     * String delegate, used by fcmToken with default "". Its write path matches IntPreference,
     * with the String branch taking the value.
     */
    @SuppressLint("ApplySharedPref")
    class StringPreference(
        private val preferences: SharedPreferences,
        private val key: String,
        private val defaultValue: String
    ) : ReadWriteProperty<Any, String> {

        /**
         * Debug-only registration; when AppContext.isDebuggable() is false the KeyRegistry call is
         * skipped.
         */
        init {
            if (AppContext.isDebuggable()) {
                KeyRegistry.register(preferences.hashCode(), key)
            }
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            if (key.isBlank())
                return
            // A non-null String reaches only the String branch of the switch.
            val newValue: Any? = value
            preferences.edit().run {
                when (newValue) {
                    null -> remove(key)
                    is Boolean -> putBoolean(key, newValue)
                    is Int -> putInt(key, newValue)
                    is Float -> putFloat(key, newValue)
                    is Long -> putLong(key, newValue)
                    is String -> {
                        // Blank strings are removed rather than stored. fcmToken = "" or "   "
                        // deletes the key, and the next read returns defaultValue "" because
                        // contains is then false.
                        if (newValue.isBlank()) {
                            remove(key)
                        } else {
                            putString(key, newValue)
                        }
                    }
                    is Double -> putString(key, newValue.toString())
                    is Byte -> putInt(key, newValue.toInt())
                    is Char -> putInt(key, newValue.toInt())
                    else -> putString(key, JsonUtils.toJson2(newValue))
                }
            }.commit()
        }

        override fun getValue(thisRef: Any, property: KProperty<*>): String {
            if (key.isBlank() || !preferences.contains(key)) return defaultValue
            // The constant subject String::class picks the String branch.
            when (String::class) {
                Boolean::class -> return preferences.getBoolean(key, (defaultValue as Boolean?) ?: false) as String
                Int::class -> return preferences.getInt(key, (defaultValue as Int?) ?: -1) as String
                Float::class -> return preferences.getFloat(key, (defaultValue as Float?) ?: -1f) as String
                Long::class -> return preferences.getLong(key, (defaultValue as Long?) ?: -1L) as String
                // Since contains was true, getString returns the stored text. A value written by
                // this delegate is never blank, because blanks are removed on write.
                String::class -> return preferences.getString(key, defaultValue as String?) as String
                Double::class -> return preferences.getString(key, null)?.toDouble() as String?
                        ?: defaultValue
                Byte::class -> return preferences.getInt(key, (defaultValue as Byte?)?.toInt() ?: -1).toByte() as String
                Char::class -> return preferences.getInt(key, (defaultValue as Char?)?.toInt() ?: -1).toChar() as String
                else -> return JsonUtils.fromJson(preferences.getString(key, null) ?: return defaultValue,
                    String::class.java) ?: defaultValue
            }
        }
    }


    /**
     * Boolean delegate, used by hasFcmSendToServer with default false.
     */
    @SuppressLint("ApplySharedPref")
    class BooleanPreference(
        private val preferences: SharedPreferences,
        private val key: String,
        private val defaultValue: Boolean
    ) : ReadWriteProperty<Any, Boolean> {

        init {
            if (AppContext.isDebuggable()) {
                KeyRegistry.register(preferences.hashCode(), key)
            }
        }

        /**
         * The blank-key guard and single-change commit work as in IntPreference.
         */
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            if (key.isBlank())
                return
            val newValue: Any? = value
            preferences.edit().run {
                // A Boolean takes the putBoolean branch. Writing false stores false explicitly, so
                // contains becomes true even though the value equals the default.
                when (newValue) {
                    null -> remove(key)
                    is Boolean -> putBoolean(key, newValue)
                    is Int -> putInt(key, newValue)
                    is Float -> putFloat(key, newValue)
                    is Long -> putLong(key, newValue)
                    is String -> {
                        if (newValue.isBlank()) {
                            remove(key)
                        } else {
                            putString(key, newValue)
                        }
                    }
                    is Double -> putString(key, newValue.toString())
                    is Byte -> putInt(key, newValue.toInt())
                    is Char -> putInt(key, newValue.toInt())
                    else -> putString(key, JsonUtils.toJson2(newValue))
                }
            }.commit()
        }

        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
            if (key.isBlank() || !preferences.contains(key)) return defaultValue
            // The constant subject Boolean::class selects the getBoolean branch.
            when (Boolean::class) {
                // The key is known to exist, so the stored boolean is returned. A non-boolean
                // value stored under the same key makes getBoolean throw ClassCastException.
                Boolean::class -> return preferences.getBoolean(key, (defaultValue as Boolean?) ?: false) as Boolean
                Int::class -> return preferences.getInt(key, (defaultValue as Int?) ?: -1) as Boolean
                Float::class -> return preferences.getFloat(key, (defaultValue as Float?) ?: -1f) as Boolean
                Long::class -> return preferences.getLong(key, (defaultValue as Long?) ?: -1L) as Boolean
                String::class -> return preferences.getString(key, defaultValue as String?) as Boolean
                Double::class -> return preferences.getString(key, null)?.toDouble() as Boolean?
                        ?: defaultValue
                Byte::class -> return preferences.getInt(key, (defaultValue as Byte?)?.toInt() ?: -1).toByte() as Boolean
                Char::class -> return preferences.getInt(key, (defaultValue as Char?)?.toInt() ?: -1).toChar() as Boolean
                else -> return JsonUtils.fromJson(preferences.getString(key, null) ?: return defaultValue,
                    Boolean::class.javaObjectType) ?: defaultValue
            }
        }
    }


    /**
     * Same read and write code as BooleanPreference. It backs showSetPostForLikeNewFlag with
     * default true, so the flag reads true until something is written.
     */
    @SuppressLint("ApplySharedPref")
    class PostLikeFlagPreference(
        private val preferences: SharedPreferences,
        private val key: String,
        private val defaultValue: Boolean
    ) : ReadWriteProperty<Any, Boolean> {

        init {
            if (AppContext.isDebuggable()) {
                KeyRegistry.register(preferences.hashCode(), key)
            }
        }

        /**
         * Writing false stores the key, and from then on reads return false instead of the default
         * true.
         */
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            if (key.isBlank())
                return
            val newValue: Any? = value
            preferences.edit().run {
                when (newValue) {
                    null -> remove(key)
                    is Boolean -> putBoolean(key, newValue)
                    is Int -> putInt(key, newValue)
                    is Float -> putFloat(key, newValue)
                    is Long -> putLong(key, newValue)
                    is String -> {
                        if (newValue.isBlank()) {
                            remove(key)
                        } else {
                            putString(key, newValue)
                        }
                    }
                    is Double -> putString(key, newValue.toString())
                    is Byte -> putInt(key, newValue.toInt())
                    is Char -> putInt(key, newValue.toInt())
                    else -> putString(key, JsonUtils.toJson2(newValue))
                }
            }.commit()
        }

        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
            // Before the first write contains is false, so the answer is defaultValue (true for
            // showSetPostForLikeNewFlag), not the false fallback passed to getBoolean.
            if (key.isBlank() || !preferences.contains(key)) return defaultValue
            when (Boolean::class) {
                Boolean::class -> return preferences.getBoolean(key, (defaultValue as Boolean?) ?: false) as Boolean
                Int::class -> return preferences.getInt(key, (defaultValue as Int?) ?: -1) as Boolean
                Float::class -> return preferences.getFloat(key, (defaultValue as Float?) ?: -1f) as Boolean
                Long::class -> return preferences.getLong(key, (defaultValue as Long?) ?: -1L) as Boolean
                String::class -> return preferences.getString(key, defaultValue as String?) as Boolean
                Double::class -> return preferences.getString(key, null)?.toDouble() as Boolean?
                        ?: defaultValue
                Byte::class -> return preferences.getInt(key, (defaultValue as Byte?)?.toInt() ?: -1).toByte() as Boolean
                Char::class -> return preferences.getInt(key, (defaultValue as Char?)?.toInt() ?: -1).toChar() as Boolean
                else -> return JsonUtils.fromJson(preferences.getString(key, null) ?: return defaultValue,
                    Boolean::class.javaObjectType) ?: defaultValue
            }
        }
    }

    /**
     * Same read and write code as BooleanPreference. It backs showSetAVAPublicNewFlag, which also
     * defaults to true.
     */
    @SuppressLint("ApplySharedPref")
    class AvaPublicFlagPreference(
        private val preferences: SharedPreferences,
        private val key: String,
        private val defaultValue: Boolean
    ) : ReadWriteProperty<Any, Boolean> {

        init {
            if (AppContext.isDebuggable()) {
                KeyRegistry.register(preferences.hashCode(), key)
            }
        }

        /**
         * Setting the flag to false commits it at once with a blocking write, so a read right
         * afterwards sees false.
         */
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            if (key.isBlank())
                return
            val newValue: Any? = value
            preferences.edit().run {
                when (newValue) {
                    null -> remove(key)
                    is Boolean -> putBoolean(key, newValue)
                    is Int -> putInt(key, newValue)
                    is Float -> putFloat(key, newValue)
                    is Long -> putLong(key, newValue)
                    is String -> {
                        if (newValue.isBlank()) {
                            remove(key)
                        } else {
                            putString(key, newValue)
                        }
                    }
                    is Double -> putString(key, newValue.toString())
                    is Byte -> putInt(key, newValue.toInt())
                    is Char -> putInt(key, newValue.toInt())
                    else -> putString(key, JsonUtils.toJson2(newValue))
                }
            }.commit()
        }

        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
            // An unset key, or one removed by other code through the same preferences, yields
            // defaultValue true.
            if (key.isBlank() || !preferences.contains(key)) return defaultValue
            when (Boolean::class) {
                // Stored values come back as written: true stays true and false stays false.
                Boolean::class -> return preferences.getBoolean(key, (defaultValue as Boolean?) ?: false) as Boolean
                Int::class -> return preferences.getInt(key, (defaultValue as Int?) ?: -1) as Boolean
                Float::class -> return preferences.getFloat(key, (defaultValue as Float?) ?: -1f) as Boolean
                Long::class -> return preferences.getLong(key, (defaultValue as Long?) ?: -1L) as Boolean
                String::class -> return preferences.getString(key, defaultValue as String?) as Boolean
                Double::class -> return preferences.getString(key, null)?.toDouble() as Boolean?
                        ?: defaultValue
                Byte::class -> return preferences.getInt(key, (defaultValue as Byte?)?.toInt() ?: -1).toByte() as Boolean
                Char::class -> return preferences.getInt(key, (defaultValue as Char?)?.toInt() ?: -1).toChar() as Boolean
                else -> return JsonUtils.fromJson(preferences.getString(key, null) ?: return defaultValue,
                    Boolean::class.javaObjectType) ?: defaultValue
            }
        }
    }

}
