/*
 * Interface for a parent that shows or hides a tab view as a child list scrolls. The default
 * onListScroll works out "at top" and tab visibility from the list's first child and the scroll
 * delta; implementers supply only the two setters.
 */
package com.valtevex.avacut.square.rec

import androidx.recyclerview.widget.RecyclerView
import dimen.DimenUtils

interface ListScrollCallback {
    fun onListScroll(view: RecyclerView, dy: Int, animate: Boolean = true, topOffset: Int = 0) {
        // With no children, the tab is shown (when animating) and setAtTop is not called.
        if (view.childCount == 0) {
            if (animate) {
                setTabViewVisible(true)
            }
        } else {
            val child = view.getChildAt(0)
            // Counts as at top while the first child is adapter position 0 and its top plus
            // topOffset is above -16dp, e.g. a top of -10dp still counts.
            val firstItemShowing =
                view.getChildAdapterPosition(child) == 0 && child.top + topOffset > -DimenUtils.dp(16)
            setAtTop(firstItemShowing)
            if (animate) {
                if (firstItemShowing) {
                    setTabViewVisible(true)
                } else {
                    // Deltas from -20 to 20 px leave the tab as it is, so small jitters do not
                    // toggle it.
                    if (dy > 20) {
                        setTabViewVisible(false)
                    } else if (dy < -20) {
                        setTabViewVisible(true)
                    }
                }
            }
        }
    }

    fun setTabViewVisible(show: Boolean, animate: Boolean = false)

    fun setAtTop(value: Boolean)
}
