/*
 * Gson model filling date and syncTime from the JSON fields data and sync_time, both nullable.
 * toString prints both fields.
 */
package com.valtevex.avacut.common.network2

import com.google.gson.annotations.SerializedName

data class ServerTimestamp(
    @SerializedName("data")
    val date: String?,
    @SerializedName("sync_time")
    val syncTime: Long?
) {
    override fun toString(): String {
        return "ServerTimestamp(date=$date, syncTime=$syncTime)"
    }
}
