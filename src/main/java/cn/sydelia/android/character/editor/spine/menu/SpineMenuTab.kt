package cn.sydelia.android.character.editor.spine.menu

import app.util.ResourceUtils
import cn.sydelia.android.character.R

/**
 * The tabs of the spine action menu: group actions, expressions (phiz) and single actions.
 * Fragments store the ordinal, so the order is kept.
 */
enum class SpineMenuTab(private val labelRes: Int) {
    Group(R.string.spine_menu_tab_group),
    Phiz(R.string.spine_menu_tab_phiz),
    Action(R.string.spine_menu_tab_action);

    val label: CharSequence
        get() = ResourceUtils.getString2(labelRes)

    val position: Int
        get() = ordinal
}
