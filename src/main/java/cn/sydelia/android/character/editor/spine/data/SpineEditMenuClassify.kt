/*
 * Describes one category tab of the edit menu, with its key, icons and color-editing flags, plus
 * selection and enabled state held apart from the parsed data.
 */
package cn.sydelia.android.character.editor.spine.data

import com.google.gson.annotations.SerializedName

data class SpineEditMenuClassify(
    @SerializedName("block_key")
    val blockKey: String = "",
    @SerializedName("category_type")
    val categoryType: Int = 0,
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("selected_icon")
    val selectedIcon: String = "",

    @SerializedName("change_color_flag")
    val isAllowTinyColor: Int = 0,

    @SerializedName("customize_HSL_flag")
    val isAllowHSLColor: Int = 0
) {

    /**
     * This field and the ones that follow are body properties, so equals, hashCode and copy ignore
     * them.
     */
    var selectedIndex: Int = 0

    var enabled: Boolean = true

    var tip: String = ""

    /**
     * 1 for a face (expression) category, which the repository moves to the front.
     */
    var isExpress: Int = 0

    /**
     * True when either the color flag or the HSL flag equals 1.
     */
    val isColorAdjustable: Boolean
        get() = isAllowTinyColor == 1 || isAllowHSLColor == 1

    companion object

    var sortOrder: Int = 1
}
