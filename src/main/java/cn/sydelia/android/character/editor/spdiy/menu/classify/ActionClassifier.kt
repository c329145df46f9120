/*
 * Action tab whose only sub tab is one CharacterActionMenuModel, because the base isEnabled stays
 * false and attach never loads more.
 */
package cn.sydelia.android.character.editor.spdiy.menu.classify

import app.util.ResourceUtils
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spdiy.menu.CharacterActionMenuModel

class ActionClassifier : SubTabClassifierBase<CharacterActionMenuModel>({
    CharacterActionMenuModel()
}) {
    override val title: CharSequence = ResourceUtils.getString(R.string.character_menu_character_action)
}
