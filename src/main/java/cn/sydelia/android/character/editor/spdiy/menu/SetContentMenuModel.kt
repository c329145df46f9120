/*
 * Paged menu for one set that receives its title and gender at construction. Equality and hash use
 * only the concrete class and setId.
 */
package cn.sydelia.android.character.editor.spdiy.menu

abstract class SetContentMenuModel<T>(val setId: String, title: String?, gender: Int)
    : PagedMenuModel<T>() {
    override val title: CharSequence? = title

    init {
        // Assigning gender goes through its setter; items are still empty, so any clearing it does
        // has no effect.
        this.gender = gender
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SetContentMenuModel<*>

        if (setId != other.setId) return false

        return true
    }

    override fun hashCode(): Int {
        return setId.hashCode()
    }
}
