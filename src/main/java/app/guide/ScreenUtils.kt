/*
 * Window-geometry helpers for the guide overlay, measured from the android.R.id.content view of a
 * root's window.
 */
package app.guide

import android.graphics.Rect
import android.view.View
import app.util.DisplayUtils

object ScreenUtils {

    /**
     * Status bar height, shared across all windows once a positive value is found; -1 means not
     * yet measured.
     */
    private var cachedTop: Int = -1

    fun getStatusBarHeight(decorView: View): Int {
        val contentView = decorView.rootView.findViewById<View>(android.R.id.content)
        // 异常处理
        if (contentView == null) return 0
        // Fallback chain: the content view's top in its window, then DisplayUtils, then 25 dp;
        // each step runs only while the value is still 0 or less.
        if (cachedTop <= 0) {
            val r = Rect()
            fillWindowRect(contentView, r)
            cachedTop = r.top
        }
        if (cachedTop <= 0) {
            cachedTop = DisplayUtils.getStatusBarHeight()
        }
        if (cachedTop <= 0) {
            cachedTop = DisplayUtils.dpToPx(25f)
        }
        return cachedTop
    }

    /**
     * Uses window coordinates from getLocationInWindow; a view that is not yet laid out gives zero
     * width and height.
     */
    fun fillWindowRect(view: View, rect: Rect) {
        val w: Int = view.width
        val h: Int = view.height
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val left: Int = location[0]
        val top: Int = location[1]
        rect.set(left, top, left + w, top + h)
    }


    @JvmStatic
    fun getVisibleBottom(decorView: View): Int {
        val contentView = decorView.rootView.findViewById<View>(android.R.id.content)
        val bottom = if (contentView != null) {
            val r = Rect()
            fillWindowRect(contentView, r)
            r.bottom
        } else 0
        // Example: content at top 63 with height 1857 gives 1920. A missing content view, or a
        // bottom of 0, falls back to the screen height.
        return if (bottom <= 0) DisplayUtils.getScreenHeight() else bottom
    }

}
