/*
 * Holds one event entry that Gson maps from JSON keys such as event_id and is_get.
 */
package app.walk.api

import com.google.gson.annotations.SerializedName

data class WalkPlotInfo(
    @SerializedName("event_id")
    private val id: String? = "",
    @SerializedName("name")
    private val name: String? = "",
    @SerializedName("cover")
    private val cover: String? = "",
    @SerializedName("is_get")
    private val isGet: Int? = 0,
) {
    /**
     * Only 1 counts as got; null or any other number gives false.
     */
    fun isGet() = isGet?.let { it == 1 } ?: false
}
