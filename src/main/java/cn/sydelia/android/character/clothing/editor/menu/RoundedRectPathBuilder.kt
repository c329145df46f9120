package cn.sydelia.android.character.clothing.editor.menu

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import dimen.DimenUtils

internal object RoundedRectPathBuilder : (Path, Rect) -> Unit {
    override fun invoke(
            p1: Path,
            p2: Rect
    ) {
        // Shrinks the Rect in place by 5dp on each side, so the caller's Rect changes too. For
        // example, a 60dp-wide rect becomes 50dp wide.
        p2.set(
                p2.left + DimenUtils.dp2px(5),
                p2.top,
                p2.right - DimenUtils.dp2px(5),
                p2.bottom
        )
        // Corner radii are 24dp.
        p1.addRoundRect(
                RectF(p2),
                DimenUtils.dp2px(24).toFloat(),
                DimenUtils.dp2px(24).toFloat(), Path.Direction.CW
        )
    }

}
