/*
 * A ViewPager that takes touch gestures from its parent on finger-down. It gives them back only
 * when a horizontal move pushes past its first or last page, so an enclosing scroller can take
 * over at the edges. If a child asks it to block interception, that handoff is suspended until the
 * gesture ends. Exceptions from the framework's touch handling are logged, and the event is
 * reported as unhandled.
 */
package com.valtevex.avacut.square.rec

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.evneren.lib.core.common.LogUtils
import kotlin.math.abs

class ScrollConflictViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) :
    ViewPager(context, attrs) {

    /**
     * Position of the previous event, so deltas are measured per move rather than from the down.
     */
    private var lastX = 0f
    private var lastY = 0f

    private var interceptDisallowed = false

    // Keeps the parent from intercepting, but hands the gesture back to it once the pager
    // cannot scroll further in the swipe direction.
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
            lastX = event.x
            lastY = event.y
        }
        if (event.action == MotionEvent.ACTION_MOVE) {
            // Example: on the last page, a move from x=300 to x=280 with y unchanged gives dx=-20,
            // which is horizontal-dominant. canScrollHorizontally(1) is false, so the parent may
            // intercept. A mostly vertical move never releases it.
            val dx = event.x - lastX
            val dy = event.y - lastY

            lastX = event.x
            lastY = event.y

            if (!interceptDisallowed && dx < 0) {
                if (abs(dx) >= abs(dy)) {
                    if (!canScrollHorizontally(1)) {
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            if (!interceptDisallowed && dx > 0) {
                if (abs(dx) >= abs(dy)) {
                    if (!canScrollHorizontally(-1)) {
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            interceptDisallowed = false
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        try {
            return super.onInterceptTouchEvent(event)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        try {
            return super.onTouchEvent(event)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        return false
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
        interceptDisallowed = disallowIntercept
    }
}
