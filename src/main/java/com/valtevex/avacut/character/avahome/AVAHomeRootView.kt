/*
 * A NestedScrollView that decides, gesture by gesture, whether an upward finger drag goes to its
 * parent. On down it records the raw position and asks checkShouldScrollParent. On move, a mostly
 * vertical upward drag is passed to the parent when this view can't scroll further down or the
 * callback returned true, unless a child has asked not to be intercepted.
 */
package com.valtevex.avacut.character.avahome

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import com.evneren.lib.core.common.LogUtils
import kotlin.math.abs

class AVAHomeRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {

    private var touchX: Float = 0f
    private var touchY = 0f
    private var shouldScrollParent: Boolean = false

    var checkShouldScrollParent: ((Float) -> Boolean)? = null
    private var disallowIntercept: Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return false
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchY = ev.rawY
                touchX = ev.rawX
                disallowIntercept = false
                // The callback gets the y in content coordinates; for example, a touch at y 100
                // with scrollY 400 passes 500.
                shouldScrollParent = checkShouldScrollParent?.invoke(ev.y + scrollY) ?: false
                LogUtils.d("scroll touch down")
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaY = ev.rawY - touchY
                val deltaX = ev.rawX - touchX
                touchY = ev.rawY
                touchX = ev.rawX
                LogUtils.d("scroll touch move")
                if (deltaY < 0) {
                    if (abs(deltaY) > abs(deltaX) && !disallowIntercept && (!canScrollVertically(
                            1) || shouldScrollParent)
                    ) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        // Returns without calling super, so this view doesn't scroll for this move
                        // and the parent may intercept.
                        return true
                    }
                }
            }
        }
        // Every other event tells the parent not to intercept, so this view scrolls normally.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
        // Records a child's request, so later moves aren't handed to the parent; the flag is reset
        // on each down.
        this.disallowIntercept = disallowIntercept
    }
}
