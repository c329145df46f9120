/*
 * Holds two Gson-mapped integer flags, with normal defaulting to 1 and emoji defaulting to 0.
 */
package cn.sydelia.android.character.editor.spine.data

import com.google.gson.annotations.SerializedName

data class SpineCharacterActionSubTabSwitch(
    @SerializedName("normal")
    private val normal: Int = 1,
    @SerializedName("emoji")
    val emoji: Int = 0
)
