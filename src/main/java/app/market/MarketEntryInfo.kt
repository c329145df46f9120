/*
 * Gson-mapped market entry; it counts as valid only when status is 1 and the url is non-empty.
 */
package app.market

import com.google.gson.annotations.SerializedName

data class MarketEntryInfo(
    @SerializedName("status")
    val status: Int,
    @SerializedName("url")
    val url: String?
) {
    val isValid: Boolean get() = status == 1 && !url.isNullOrEmpty()
}
