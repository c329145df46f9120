/*
 * Says which action sub-tabs are switched on; since all parameters have defaults, a missing face
 * key leaves face as a switch with emoji 1, while pose and preset stay null.
 */
package cn.sydelia.android.character.editor.spine.data

import com.google.gson.annotations.SerializedName

data class SpineCharacterActionSubTabInfo(
    @SerializedName("face")
    val face: SpineCharacterActionSubTabSwitch? = SpineCharacterActionSubTabSwitch(emoji = 1),
    @SerializedName("pose")
    val pose: SpineCharacterActionSubTabSwitch? = null,
    @SerializedName("preset")
    val preset: SpineCharacterActionSubTabSwitch? = null
)
