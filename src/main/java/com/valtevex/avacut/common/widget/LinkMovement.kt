/*
 * A LinkMovementMethod that fires a ClickableSpan only on a short tap over it. Optionally, it
 * passes all other touches to Touch so the text can still scroll. The plain and touch instances
 * are lazily created singletons that differ only in that fallback.
 */
package com.valtevex.avacut.common.widget

import android.text.Layout
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

class LinkMovement private constructor(private val useTouchFallback: Boolean = false) : LinkMovementMethod() {
    companion object {
        val plain by lazy { LinkMovement() }
        val touch by lazy { LinkMovement(true) }
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable?, event: MotionEvent?): Boolean {
        event ?: return false
        buffer ?: return false
        val action = event.action

        // Both DOWN and UP are consumed when they land on a link, so the view keeps receiving the
        // gesture. Only UP can trigger the click.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            @Suppress("DEPRECATION") val x2 = x - widget.totalPaddingLeft
            @Suppress("DEPRECATION") val y2 = y - widget.totalPaddingTop

            // View coordinates are turned into layout coordinates by removing the padding and
            // adding the scroll. For example, a touch at x = 50 with 16 px left padding and
            // scrollX 0 gives 34.
            val x3 = x2 + widget.scrollX
            val y3 = y2 + widget.scrollY

            val layout: Layout = widget.layout
            val line = layout.getLineForVertical(y3)
            val off = layout.getOffsetForHorizontal(line, x3.toFloat())

            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                // The click fires only if UP arrives before the long-press timeout. With downTime
                // 1000 and a 500 ms timeout, an UP at 1400 clicks and an UP at 1600 does not.
                if (action == MotionEvent.ACTION_UP && event.downTime + ViewConfiguration.getLongPressTimeout() > event.eventTime) {
                    // When spans overlap, only the first span at the offset is clicked.
                    links[0].onClick(widget)
                }
                return true
            }
        }
        // MOVE, CANCEL, and any touch that is not on a link reach here. Without the fallback they
        // are left unhandled.
        return if (useTouchFallback) Touch.onTouchEvent(widget, buffer, event) else false
    }
}
