/*
 * Tracks one anchor view's rectangle in window coordinates and turns it into a highlight shape and
 * a touch target. attach() measures the anchor, keeps the rectangle current through global layout
 * callbacks and registers with the page; detach() drops the anchor and every callback. An optional
 * location callback can replace the rectangle both when the shape is built and when bounds are
 * read for hit tests.
 */
package guide.highlight

import android.graphics.Path
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.guide.GuideOverlay
import app.util.DisplayUtils

class Highlight private constructor(anchorView: View) : ViewTreeObserver.OnGlobalLayoutListener {
    companion object {
        private val statusBarHeight = DisplayUtils.getStatusBarHeight()

        /**
         * Writes the view's window position and size into outRect; a 100x50 view at window (40,
         * 300) gives (40, 300, 140, 350).
         */
        private fun measureBounds(view: View, outRect: Rect) {
            val width = view.width
            val height = view.height
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val l = location[0]
            val t = location[1]
            outRect.set(l, t, l + width, t + height)
        }

        fun create(author: View): Highlight {
            return Highlight(author)
        }
    }

    var anchorView: View? = anchorView
        private set

    private val bounds = Rect()

    var shapeListener: ((GuideOverlay, View) -> Unit)? = null
        private set
    var guideListener: ((GuideOverlay, View) -> Boolean)? = null
        private set

    var shapeCallback: ((Path, Rect) -> Unit)? = null
    private var locationCallback: ((Rect) -> Rect?)? = null

    /**
     * Works on a copy of the stored bounds; each callback may return a replacement rect, and a
     * null return keeps the current one. Without a shape callback nothing is added to the path.
     */
    fun applyShape(path: Path, other: ((Rect) -> Rect?)? = null) {
        val callback = shapeCallback
        if (callback != null) {
            var bounds = Rect(bounds)
            locationCallback?.invoke(bounds)?.let { bounds = it }
            other?.invoke(bounds)?.let { bounds = it }
            callback.invoke(path, bounds)
        }
    }

    override fun onGlobalLayout() {
        anchorView?.let { `in` ->
            measureBounds(`in`, bounds)
        }
    }

    fun attach(page: GuidePage) {
        anchorView?.let { `in` ->
            measureBounds(`in`, bounds)
            `in`.viewTreeObserver.addOnGlobalLayoutListener(this)
        }
        page.addHighlight(this)
    }

    /**
     * After this, notifyShape does nothing, checkGuide returns false and getBounds returns the
     * last stored rectangle.
     */
    fun detach() {
        anchorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        anchorView = null
        shapeListener = null
        guideListener = null
        shapeCallback = null
        locationCallback = null
    }

    fun location(location: (Rect) -> Rect?): Highlight {
        locationCallback = location
        return this
    }

    fun onShape(c: ((GuideOverlay, View) -> Unit)?): Highlight {
        this.shapeListener = c
        return this
    }

    fun shape(shape: (Path, Rect) -> Unit): Highlight {
        this.shapeCallback = shape
        return this
    }

    fun notifyShape(guide: GuideOverlay) {
        val listener = shapeListener
        val view = anchorView
        if (listener != null && view != null) {
            listener.invoke(guide, view)
        }
    }

    fun getBounds(): Rect {
        // Without an anchor the stored rectangle is returned as is, with neither the status-bar
        // shift nor the location callback applied.
        val view = anchorView ?: return Rect(bounds)
        // Remeasuring here also refreshes the stored bounds that applyShape() draws from.
        measureBounds(view, bounds)
        // window coordinates shifted up by the status bar height
        var bounds = Rect(bounds)
        bounds.offset(0, -statusBarHeight)
        // The callback sees the shifted copy; with a 24 px bar, (40, 300, 140, 350) arrives as
        // (40, 276, 140, 326).
        if (locationCallback != null) {
            locationCallback?.invoke(bounds)?.let { bounds = it }
        }
        return bounds
    }

    fun checkGuide(guide: GuideOverlay): Boolean {
        val listener = guideListener
        val view = anchorView
        return if (listener != null && view != null) {
            listener.invoke(guide, view)
        } else false
    }

    fun unregisterLayout() {
        anchorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }
}
