/*
 * Creates its Highlight from a factory on first use and caches it, and supplies the measurements
 * that OverlayGuidePage's builder turns into margins.
 */
package guide.highlight

import android.graphics.Rect
import app.guide.ScreenUtils
import app.util.DisplayUtils

class HighlightHolder(highlightInitial: () -> Highlight) {
    private var highlight: Highlight? = null
    private val initial = highlightInitial

    fun getPaddingTop(): Int {
        val view = getHighlight().anchorView
        // Falls back to the screen height once the highlight has no anchor, as after detach().
        return if (view == null) {
            DisplayUtils.getScreenHeight()
        } else {
            ScreenUtils.getVisibleBottom(view)
        }
    }

    fun getHighlight(): Highlight {
        var highlight = this.highlight
        if (highlight == null) {
            highlight = initial.invoke()
            this.highlight = highlight
        }
        return highlight
    }

    fun getBounds(): Rect {
        return getHighlight().getBounds()
    }

    /**
     * Adds back the status-bar shift that Highlight.getBounds() applies, giving window
     * coordinates.
     */
    fun getPaddedBounds(): Rect {
        val bounds = getBounds()
        bounds.offset(0, DisplayUtils.getStatusBarHeight())
        return bounds
    }
}
