/*
 * Describes one plot fragment read from JSON, with its event id, name, cover, number and unlock
 * flag.
 */
package app.model.plot

import com.google.gson.annotations.SerializedName

data class PlotFragmentInfo(
        @SerializedName("event_id") private val eventId: String?,
        @SerializedName("name") private val name: String?,
        @SerializedName("plot_id") private val fragmentTag: Int?,
        @SerializedName("cover") private val fragmentCover: String?,
        @SerializedName("is_get") private val getStatus: Int? // 是否已解锁 1 是 0 否
) {
    fun getFragmentTag(): String {
        fragmentTag ?: return ""
        // Single digits are padded to two places, so 7 becomes "07" and 12 stays "12"; a null
        // number gives an empty string.
        return if (fragmentTag < 10) "0$fragmentTag" else "$fragmentTag"
    }


    fun getEventId(): String? {
        return eventId
    }

    fun getCover(): String? {
        return fragmentCover
    }

    fun getName(): String? {
        return name
    }

    fun isObtained(): Boolean {
        // Only 1 counts as unlocked; 0, any other value or null do not.
        return getStatus == 1
    }
}
