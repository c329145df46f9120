/*
 * Gson-mapped page of PostInfo items plus a nullable next_page number.
 */
package api.square

import com.valtevex.avacut.square.post.PostInfo
import com.google.gson.annotations.SerializedName

data class HotPostList(
    @SerializedName("list")
    val list: List<PostInfo>,
    @SerializedName("next_page")
    val nextPage: Int?,
)
