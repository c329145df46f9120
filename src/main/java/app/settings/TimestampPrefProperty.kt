/*
 * Exposes one PreferenceStore key as a Kotlin delegated property. The value's runtime type decides
 * which put is used on write, and the Long path is used on every read. AppSettings uses it for
 * first_check_google_play_review_time.
 */
package app.settings

import com.evneren.lib.core.common.PreferenceStore
import json.util.JsonUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class TimestampPrefProperty<T: Any>(
    private val store: PreferenceStore,
    private val key: String,
    private val defaultValue: T
) : ReadWriteProperty<Any, T> {
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        if (key.isEmpty()) return
        // Only Long, Int, Boolean, Float and non-empty String values reach put unchanged. Double
        // becomes text, Byte and Char become Ints, and the rest becomes JSON.
        when (value) {
            null -> store.remove(key)
            is String -> {
                if (value.isEmpty()) {
                    store.remove(key)
                } else {
                    store.put(key, value)
                }
            }

            is Long -> store.put(key, value)
            is Int -> store.put(key, value)
            is Boolean -> store.put(key, value)
            is Float -> store.put(key, value)
            is Double -> store.put(key, value.toString())
            is Byte -> store.put(key, value.toInt())
            is Char -> store.put(key, value.code)
            else -> store.put(key, JsonUtils.toJson2(value))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // No typed getter runs when the key is blank or missing; defaultValue comes back directly.
        if (key.isEmpty() || !store.contains(key)) return defaultValue
        val valueType: KClass<*> = Long::class
        return when (valueType) {
            String::class -> store.getString(key, defaultValue as String) as T
            // The fixed Long::class valueType sends every read through getLong. If the stored
            // default is 0L, an unset key still returns 0L via the contains check above, before
            // this line is reached.
            Long::class -> store.getLong(key, (defaultValue as? Long) ?: -1L) as T
            Int::class -> store.getInt(key, (defaultValue as? Int) ?: -1) as T
            Float::class -> store.getFloat(key, (defaultValue as? Float) ?: -1f) as T
            Double::class -> store.getString(key, null)?.toDouble() as T? ?: defaultValue
            Boolean::class -> store.getBoolean(key, (defaultValue as? Boolean) ?: false) as T
            Byte::class -> store.getInt(key, (defaultValue as? Byte)?.toInt() ?: -1).toByte() as T
            Char::class -> store.getInt(key, (defaultValue as? Char)?.code ?: -1).toChar() as T
            else -> store.getString(key, null)?.let {
                JsonUtils.fromJsonString(it, Long::class.javaObjectType) as T?
            } ?: defaultValue
        }
    }
}
