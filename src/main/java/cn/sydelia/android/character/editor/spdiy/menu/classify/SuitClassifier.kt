/*
 * Suit tab whose only sub tab is one CharacterSuitMenu, because the base isEnabled stays false and
 * no columns load.
 */
package cn.sydelia.android.character.editor.spdiy.menu.classify

import app.util.ResourceUtils
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spdiy.menu.CharacterSuitMenu

class SuitClassifier : SubTabClassifierBase<CharacterSuitMenu>({
    CharacterSuitMenu()
}) {
    override val title: CharSequence = ResourceUtils.getString(R.string.character_menu_character_suit)
}
