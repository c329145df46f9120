package cn.sydelia.android.character.editor.spine.data

import com.google.gson.annotations.SerializedName

/**
 * 菜单分类的包装类
 */
data class SpineEditMenuClassifyWrapper(
    /**
     * 菜单分类列表
     */
    @SerializedName("list")
    var list: List<SpineEditMenuClassify> = listOf(),

    /**
     * 是否显示衣柜tab
     */
    @SerializedName("show_suit")
    val showSuitTab: Int? = null
)
