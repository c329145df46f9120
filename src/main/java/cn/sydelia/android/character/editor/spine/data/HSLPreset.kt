/*
 * Color preset from the server, with hue given in degrees and saturation and lightness given in
 * percent.
 */
package cn.sydelia.android.character.editor.spine.data

import cn.sydelia.android.creation.core.palette.HSL
import com.google.gson.annotations.SerializedName

data class HSLPreset(
        @SerializedName("id")
        val id: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("image")
        val image: String?,
        @SerializedName("hue")
        private val hue: Float,
        @SerializedName("lightness")
        private val lightness: Float,
        @SerializedName("saturation")
        private val saturation: Float
) {

    /**
     * Scales each value to 0–1 and passes them as hue, saturation, lightness: hue 180, saturation
     * 50, lightness 25 gives HSL(0.5, 0.5, 0.25).
     */
    fun toHsl(): HSL {
        return HSL(hue / 360f, saturation / 100f, lightness / 100f)
    }
}
