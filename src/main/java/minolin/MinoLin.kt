/*
 * Wraps a Texture as an Enableable whose equals and hashCode depend only on that texture, so two
 * wrappers of one texture are equal.
 */
package minolin

import com.badlogic.gdx.graphics.Texture
import model.Enableable

class MinoLin(val texture: Texture) : Enableable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MinoLin

        if (texture != other.texture) return false

        return true
    }

    override fun hashCode(): Int {
        return texture.hashCode()
    }
}
