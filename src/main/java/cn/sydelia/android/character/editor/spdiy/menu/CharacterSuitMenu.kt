/*
 * Pages suit entries in from the api for the current gender, thirty per page on the io scheduler,
 * and resets every entry's suitFlag to "0" as each page arrives. A change of the selected flag,
 * whether set directly or through updateCharacter, triggers cancelAndClear before the new value is
 * stored; repeating the same value skips it.
 */
package cn.sydelia.android.character.editor.spdiy.menu

import app.util.ResourceUtils
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spdiy.data.CharacterSuitData
import cn.sydelia.android.character.spdiy.data.BaseCharacter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class CharacterSuitMenu : PagedMenuModel<CharacterSuitData>() {
    private var selected: Boolean = false

    /**
     * Runs in doOnNext, so the flags are reset before any downstream subscriber sees the page.
     */
    private fun clearSuitFlags(list: List<CharacterSuitData>) {
        list.forEach { item -> item.suitFlag = "0" }
    }

    override fun setSelected(selected: Boolean) {
        if (this.selected != selected) {
            cancelAndClear()
        }
        this.selected = selected
    }

    override val title: CharSequence
        get() = ResourceUtils.getString(R.string.character_menu_character_suit)

    override fun requestPage(page: Int): Observable<List<CharacterSuitData>> {
        return api.listCharacterSuits(page, 30, gender)
            .doOnNext(this::clearSuitFlags)
            .subscribeOn(Schedulers.io())
    }

    override fun updateCharacter(characterEntityData: BaseCharacter, set: Boolean) {
        super.updateCharacter(characterEntityData, set)
        setSelected(set)
    }

}
