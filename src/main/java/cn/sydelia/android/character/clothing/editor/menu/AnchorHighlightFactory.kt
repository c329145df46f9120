/*
 * Builds, on each call, a highlight around the anchor view whose outline comes from
 * RoundedRectPathBuilder and whose taps go to ForwardClickAction.
 */
package cn.sydelia.android.character.clothing.editor.menu

import android.view.View
import guide.highlight.Highlight

internal class AnchorHighlightFactory(
    private val anchorView: View
) : () -> Highlight {
    override fun invoke(): Highlight {
        return Highlight.create(anchorView)
            .shape(RoundedRectPathBuilder)
            .onShape(ForwardClickAction(anchorView))
    }

}
