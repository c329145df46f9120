/*
 * Gson-mapped unread indicator: a red point type and its count, both nullable.
 */
package api.misc

import com.google.gson.annotations.SerializedName

data class UnReadInfo(
    @SerializedName("red_point_type")
    var type: Int?,
    @SerializedName("count")
    var count: Int?,
)
