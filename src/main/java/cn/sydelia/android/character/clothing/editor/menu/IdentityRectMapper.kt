/*
 * Rect mapper that returns the same rect instance it receives, unchanged.
 */
package cn.sydelia.android.character.clothing.editor.menu

import android.graphics.Rect

internal object IdentityRectMapper : (Rect) -> Rect {
    override fun invoke(rect: Rect): Rect {
        return rect
    }
}
