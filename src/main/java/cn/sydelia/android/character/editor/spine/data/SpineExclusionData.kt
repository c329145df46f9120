/*
 * Gson-mapped pairing of an integer block key with the part resources listed under its exclusion.
 */
package cn.sydelia.android.character.editor.spine.data

import com.google.gson.annotations.SerializedName

data class SpineExclusionData(
    @SerializedName("block_key")
    var blockKey: Int,
    @SerializedName("exclusion")
    var exclusion: List<SpineCharacterPartResInfo>
)
