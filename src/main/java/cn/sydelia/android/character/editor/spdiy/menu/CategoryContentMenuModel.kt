/*
 * Paged menu tied to one category and column, which passes its category's resource id to subclass
 * requests. The loaded list is dropped whenever the selected state flips. While the menu is
 * selected, it is also dropped when the character's resource id for this category changes.
 * Equality and hash use only the concrete class, categoryId and columnId, so title and loaded
 * items do not matter.
 */
package cn.sydelia.android.character.editor.spdiy.menu

import android.text.TextUtils
import cn.sydelia.android.character.R
import cn.sydelia.android.character.spdiy.data.BaseCharacter
import app.util.ResourceUtils

abstract class CategoryContentMenuModel<T>(val categoryId: String,
                                           val columnId: String = "0",
                                           title: String? = ResourceUtils.getString2(R.string.character_menu_total))
    : PagedMenuModel<T>() {
    /**
     * Last character received by updateCharacter; onPageLoading reads its resource id from here.
     */
    private var characterData: BaseCharacter? = null
    private var selected: Boolean = false
    var resId: String? = null
        private set
    override val title: CharSequence? = title

    override fun setSelected(selected: Boolean) {
        if (this.selected != selected) {
            cancelAndClear()
        }
        this.selected = selected
    }

    override fun onPageLoading(page: Int) {
        super.onPageLoading(page)
        // Only page 1 re-reads the id. loadMore asks for page + 1, and page is always at least 1,
        // so later pages keep the id that page 1 used.
        if (page == 1) {
            resId = characterData?.getResId(categoryId)
        }
    }

    override fun updateCharacter(characterEntityData: BaseCharacter, selected: Boolean) {
        super.updateCharacter(characterEntityData, selected)
        characterData = characterEntityData
        val newResId = characterEntityData.getResId(categoryId)

        // An unselected menu keeps its items when the id changes, for example from "a" to "b", but
        // still records "b" below. Selecting it later then clears the items through the first
        // condition.
        if (this.selected != selected || selected && !TextUtils.equals(resId, newResId)) {
            cancelAndClear()
        }
        this.selected = selected
        resId = newResId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CategoryContentMenuModel<*>

        if (categoryId != other.categoryId) return false
        if (columnId != other.columnId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = categoryId.hashCode()
        result = 31 * result + columnId.hashCode()
        return result
    }

}
