/*
 * Describes a blend mode as a numeric id paired with a display label. Equality and hashing use
 * both the id and the label, so two instances with the same id but different labels are unequal.
 */
package cn.sydelia.android.character.clothing.editor.data

import com.evneren.lib.app.utils.getStringById
import cn.sydelia.android.character.R

class Blend(
    val id: Int,
    val name: String?
) {
    companion object {
        val NORMAL = Blend(0, R.string.blend_normal.getStringById())
        val MULTIPLY = Blend(1, R.string.blend_multiply.getStringById())
        val SCREEN = Blend(2, R.string.blend_screen.getStringById())

        /**
         * Ordered NORMAL, MULTIPLY, SCREEN with ids 0, 1, 2, so each mode's list index equals its
         * id.
         */
        val blends: List<Blend> = listOf(NORMAL, MULTIPLY, SCREEN)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Blend) return false

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Blend(id=$id, name=$name)"
    }
}
