/*
 * Stores one value of type T in a PrefStore under a fixed key and returns a default when the key
 * holds nothing. setValue maps the value's runtime type to a store call and clears the key for
 * null or a blank string. getValue gives the default for a blank or absent key. Otherwise the when
 * takes its Boolean branch, its subject being Boolean::class.
 */
package com.valtevex.avacut.character.avahome

import com.evneren.lib.core.common.PrefStore
import json.util.JsonUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * With a blank key, writes are ignored and reads return defaultValue.
 */
class ProfileBubbleFlagDelegate<T>(
    private val prefs: PrefStore,
    private val key: String,
    private val defaultValue: T,
) : ReadWriteProperty<Any, T> {

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        if (key.isBlank()) {
            return
        }
        val prefs = prefs
        // Clearing the key makes the next getValue fail its contains check and return
        // defaultValue.
        if (value == null || value is String && value.isBlank()) {
            prefs.remove(key)
            return
        }
        // Types with no matching store call are converted. A Double goes in as its text, a Byte as
        // an Int, and a Char as its code, so 'A' is stored as 65. Anything else is written as JSON
        // text from JsonUtils.toJson2.
        when (value) {
            is Boolean -> prefs.put(key, value)
            is Int -> prefs.put(key, value)
            is Float -> prefs.put(key, value)
            is Long -> prefs.put(key, value)
            is String -> prefs.put(key, value)
            is Double -> prefs.put(key, value.toString())
            is Byte -> prefs.put(key, value.toInt())
            is Char -> prefs.put(key, value.code)
            else -> prefs.put(key, JsonUtils.toJson2(value))
        }
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        if (key.isBlank() || !prefs.contains(key)) {
            return defaultValue
        }
        // Reads by the property's type, which is Boolean here
        return when (Boolean::class) {
            Boolean::class -> {
                // Only a null defaultValue makes the fallback false. With the default of true,
                // getBoolean is passed true.
                prefs.getBoolean(key, (defaultValue as Boolean?) ?: false) as T
            }
            Int::class -> {
                prefs.getInt(key, (defaultValue as Int?) ?: -1) as T
            }
            Float::class -> {
                prefs.getFloat(key, (defaultValue as Float?) ?: -1f) as T
            }
            Long::class -> {
                prefs.getLong(key, (defaultValue as Long?) ?: -1) as T
            }
            String::class -> {
                prefs.getString(key, defaultValue as String?) as T
            }
            Double::class -> {
                prefs.getString(
                    key,
                    null
                )?.toDouble() as T? ?: return defaultValue
            }
            Byte::class -> {
                prefs.getInt(key, (defaultValue as Byte?)?.toInt() ?: -1).toByte() as T
            }
            Char::class -> {
                prefs.getInt(key, (defaultValue as Char?)?.code ?: -1).toChar() as T
            }
            else -> {
                val json = prefs.getString(key, null) ?: return defaultValue
                JsonUtils.fromJsonString(json, Boolean::class.javaObjectType) as T? ?: return defaultValue
            }
        }
    }
}
