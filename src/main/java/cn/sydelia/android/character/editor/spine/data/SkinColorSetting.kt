/*
 * Skin color configuration parsed by Gson; every parameter has a default, so any key missing from
 * the JSON keeps its default value.
 */
package cn.sydelia.android.character.editor.spine.data

import com.google.gson.annotations.SerializedName

data class SkinColorSetting(
    @SerializedName("color_type")
    private val colorType: List<Int> = emptyList(),
    @SerializedName("status")
    private val status: Int = 0,
    @SerializedName("hsl_preset")
    val hslPresets: List<HSLPreset>? = null,
    @SerializedName("skin_slice")
    val attachments: List<String>? = null
) {

    /**
     * Only status 1 counts as active, so DEFAULT, which has status 0, is inactive.
     */
    val isActive get() = status == 1

    companion object {

        val DEFAULT = SkinColorSetting(emptyList(), 0)

        /**
         * 默认的皮肤，不可见
         */
        fun getDefault(): SkinColorSetting {
            return DEFAULT
        }
    }
}
