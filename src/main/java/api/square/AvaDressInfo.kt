/*
 * Gson-mapped dress item; the JSON key icon fills image, which is the only field that may be null.
 */
package api.square

import com.google.gson.annotations.SerializedName

data class AvaDressInfo(
    @SerializedName("icon")
    var image: String?,
    @SerializedName("is_new")
    var isNew: Int,
    @SerializedName("block_key")
    var blockKey: String,
    @SerializedName("type")
    var type: Int,
    @SerializedName("category_type")
    var categoryType: Int,
)
