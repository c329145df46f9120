/*
 * Pages the actions for the character's resource id under category "4", requesting 100 items per
 * page on the io scheduler. Every loaded item gets columnId "0". A changed id cancels the running
 * load and clears the items, while the same id leaves both untouched. Equality checks only the
 * class, so all instances are equal and share one hash code.
 */
package cn.sydelia.android.character.editor.spdiy.menu

import android.text.TextUtils
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spdiy.data.CharacterAtom
import cn.sydelia.android.character.spdiy.data.BaseCharacter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.util.ResourceUtils

class CharacterActionMenuModel : PagedMenuModel<CharacterAtom>() {
    override val title: CharSequence get() = ResourceUtils.getString2(R.string.character_menu_character_action)
    private var resId: String? = null

    private fun resetColumnIds(list: List<CharacterAtom>) {
        list.forEach { it.columnId = "0" }
    }

    fun setResId(newResId: String?) {
        // TextUtils.equals treats two nulls as equal, so null followed by null keeps the items.
        if (!TextUtils.equals(resId, newResId)) {
            cancelAndClear()
            resId = newResId
        }
    }

    override fun requestPage(page: Int): Observable<List<CharacterAtom>> {
        return api.listCharacterAction(resId, page, 100)
                .subscribeOn(Schedulers.io()).doOnNext(this::resetColumnIds)
    }

    override fun updateCharacter(characterEntityData: BaseCharacter, selected: Boolean) {
        super.updateCharacter(characterEntityData, selected)
        setResId(characterEntityData.getResId("4"))
    }


    override fun equals(other: Any?): Boolean = CharacterActionMenuModel::class.java == other?.javaClass
    override fun hashCode(): Int = CharacterActionMenuModel::class.java.hashCode()
}
