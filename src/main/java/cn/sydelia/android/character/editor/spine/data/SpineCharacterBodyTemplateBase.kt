/*
 * Groups a template's base actions, its resource blocks (each with its own actions) and its dress
 * actions, mapped from JSON.
 */
package cn.sydelia.android.character.editor.spine.data

import com.google.gson.annotations.SerializedName

data class SpineCharacterBodyTemplateBase(
    @SerializedName("action")
    val actions: List<SpineCharacterActionResInfo>,
    @SerializedName("block")
    val resParts: List<SpineCharacterPartResInfo>,
    @SerializedName("dress_action")
    val dressActions: List<SpineCharacterActionResInfo>
)
