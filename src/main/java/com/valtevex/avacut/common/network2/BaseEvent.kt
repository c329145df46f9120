/*
 * Holds an event's time, name and optional string params under the shown JSON keys, and converts
 * the params to a Bundle.
 */
package com.valtevex.avacut.common.network2

import android.os.Bundle
import com.google.gson.annotations.SerializedName

open class BaseEvent(
    @SerializedName("act_time")
    var actTime: Long = System.currentTimeMillis(),

    @SerializedName("event")
    var event: String = "",

    @SerializedName("param")
    var params: MutableMap<String, String>? = null,
) {

    fun toBundle(): Bundle? {
        // Returns null when params is null; otherwise each entry becomes a string extra.
        return params?.let { params ->
            Bundle().apply {
                params.forEach {
                    putString(it.key, it.value)
                }
            }
        }
    }

    fun setScreenName(screenName: String?) {
        // A null screenName leaves params untouched; otherwise a map is created if needed and
        // SCREEN_NAME is set.
        if (screenName != null) {
            val map = params ?: HashMap()
            map["SCREEN_NAME"] = screenName
            params = map
        }
    }
}
