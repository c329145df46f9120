package cn.sydelia.android.character.clothing.editor.menu

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import util.dp2px

internal object RoundedRectPathBuilder : (Path, Rect) -> Unit {
    override fun invoke(
            p1: Path,
            p2: Rect
    ) {
        // Shrinks the Rect in place by 5dp on each side, so the caller's Rect changes too. For
        // example, a 60dp-wide rect becomes 50dp wide.
        p2.set(
                p2.left + 5.dp2px(),
                p2.top,
                p2.right - 5.dp2px(),
                p2.bottom
        )
        // Corner radii are 24dp.
        p1.addRoundRect(
                RectF(p2),
                24.dp2px().toFloat(),
                24.dp2px().toFloat(), Path.Direction.CW
        )
    }

}
