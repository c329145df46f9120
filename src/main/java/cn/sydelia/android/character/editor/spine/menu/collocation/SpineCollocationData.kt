package cn.sydelia.android.character.editor.spine.menu.collocation

import com.google.gson.annotations.SerializedName

/**
 * Fields declared in the class body (shapes, resources, selectedIds) are left out of equals,
 * hashCode and copy.
 */
data class SpineCollocationData(
    @SerializedName("id") val id:String?,
    @SerializedName("shape_package_id") val packageId: String?,
    @SerializedName("config_data") val jsonUrl: String?,
    @SerializedName("img_url") val thumbUrl: String?
){
    var shapes:List<Pair<String,String?>>? = null

    var resources:List<Pair<String,String?>>? = null

    var selectedIds:Set<String> = setOf()
}
