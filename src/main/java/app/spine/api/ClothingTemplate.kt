package app.spine.api

import com.google.gson.annotations.SerializedName

/**
 * A clothing template of the design screen's list (SpineTemplateApi.getCustomizeBlockPackage): clothId is the
 * clothing (block) package and designId the body shape package the editor opens it on.
 */
data class ClothingTemplate(
    @SerializedName("block_package_id")
    val clothId: String? = null,
    @SerializedName("title")
    val name: String? = null,
    @SerializedName("image")
    val coverUrl: String? = null,
    @SerializedName("shape_package_id")
    val designId: String? = null,
    @SerializedName("avatar")
    val avatarUrl: String? = null
)
