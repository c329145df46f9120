/*
 * Holds one collocation as parsed by Gson from the id, package, config and image fields. Mutable
 * fields not mapped by Gson start null or empty and are filled in later.
 */
package cn.sydelia.android.character.editor.spine.menu.collocation

import cn.sydelia.android.character.spine.data.SpineCharacterPart
import cn.sydelia.android.character.spine.data.SpinePalette
import com.google.gson.annotations.SerializedName

data class SpineCollocationData(
    @SerializedName("id") val id:String?,
    @SerializedName("shape_package_id") val packageId: String?,
    @SerializedName("config_data") val jsonUrl: String?,
    @SerializedName("img_url") val thumbUrl: String?
){
    var shapes:List<Pair<String,String?>>? = null

    var resources:List<Pair<String,String?>>? = null

    /**
     * Empty by default rather than null, so readers can test membership without a null check.
     */
    var selectedIds:Set<String> = setOf()

    // Filled from the config_data file when the collocation is first applied.
    var parts: List<SpineCharacterPart>? = null

    var palettes: List<SpinePalette>? = null

    /**
     * Empty by default, like selectedIds.
     */
    var faceTypes: Set<Int> = setOf()
}
