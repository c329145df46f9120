/*
 * Serves one PreferenceStore key as a Kotlin property delegate. Writes are routed by the value's
 * runtime type, and reads always use the Long path chosen by valueType. AppSettings backs
 * unOpenNotificationPermissionDataRecord, firstLaunchTime and lastPushPopupTime with it.
 */
package app.settings

import com.evneren.lib.core.common.PreferenceStore
import json.util.JsonUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class LongPrefProperty<T: Any>(
    private val store: PreferenceStore,
    private val key: String,
    private val defaultValue: T
) : ReadWriteProperty<Any, T> {
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        if (key.isEmpty()) return
        // A Long such as a millisecond count goes to put(key, Long) unchanged. Doubles are written
        // as text and Bytes and Chars as Ints, while other objects are written as JSON.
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
        // Reading returns defaultValue whenever the key is empty or the store has no entry for it.
        if (key.isEmpty() || !store.contains(key)) return defaultValue
        val valueType: KClass<*> = Long::class
        return when (valueType) {
            String::class -> store.getString(key, defaultValue as String) as T
            // Every read ends here because valueType is fixed to Long::class. T must be Long for
            // the unchecked cast, and -1L is passed only if defaultValue is not a Long.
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
