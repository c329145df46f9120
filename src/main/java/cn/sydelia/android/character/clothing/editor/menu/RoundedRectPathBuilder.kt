/*
 * Adds a rounded rectangle to the given path for a highlight's bounds, after narrowing those
 * bounds.
 */
package cn.sydelia.android.character.clothing.editor.menu

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import dimen.DimenUtils

internal object RoundedRectPathBuilder : (Path, Rect) -> Unit {
    override fun invoke(
            path: Path,
            rect: Rect
    ) {
        // Mutates the caller's rect in place, moving each side edge 5dp inward. For example, left
        // 0 and right 200 px at density 2 becomes 10 to 190.
        rect.set(
                rect.left + DimenUtils.dp2px(5),
                rect.top,
                rect.right - DimenUtils.dp2px(5),
                rect.bottom
        )
        // Both corner radii are 24dp, and the path is drawn clockwise.
        path.addRoundRect(
                RectF(rect),
                DimenUtils.dp2px(24).toFloat(),
                DimenUtils.dp2px(24).toFloat(), Path.Direction.CW
        )
    }

}
