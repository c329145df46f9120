package app.spine.api

import com.google.gson.annotations.SerializedName

/**
 * A clothing work as shown in its preview dialog (SpineTemplateApi.getCustomizeBlockById).
 */
data class ClothingWorkDetail(
    @SerializedName("nickname")
    val nickName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("image")
    val cover: String? = null
)
