/*
 * A horizontal scroll view that can report whether it is still moving and whether a finished touch
 * actually scrolled it. dispatchTouchEvent tracks whether a finger is down. That state is combined
 * with the framework's internal OverScroller, read by reflection, to also catch a fling that is
 * still running. onTouchEvent records scrollX on down and compares it on up or cancel to tell
 * onTouchDoneListener. Scroll changes are forwarded to a settable listener, and scrollRange gives
 * the largest reachable scrollX.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget.edit

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import android.widget.OverScroller
import com.evneren.lib.core.common.AppLogger

class HScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private var isTouchDown: Boolean = false
    private var downScrollX: Int = 0

    /**
     * This is a cache. If the lookup fails it stays null, and the reflection is tried again on the
     * next access.
     */
    private var _scroller: OverScroller? = null
    // the framework's private scroller, read once through reflection
    private val scroller: OverScroller?
        get() {
            if (_scroller == null) {
                try {
                    // If the field is missing, or is not an OverScroller, the result is null.
                    // isScrolling then falls back to the touch state alone.
                    @SuppressLint("PrivateApi") val scrollerField = HorizontalScrollView::class.java.getDeclaredField("mScroller")
                    scrollerField.isAccessible = true
                    _scroller = scrollerField.get(this) as? OverScroller
                } catch (e: Exception) {
                    AppLogger.d(e)
                }
            }
            return _scroller
        }

    val isScrolling: Boolean
        get() = isTouchDown || scroller?.isFinished == false

    var onTouchDoneListener: ((isScroll: Boolean) -> Unit)? = null

    private var onScrollChangedListener: ((l: Int, t: Int, oldl: Int, oldt: Int) -> Unit)? = null

    fun setOnScrollChangedListener(onScrollChangedListener: ((l: Int, t: Int, oldl: Int, oldt: Int) -> Unit)?) {
        this.onScrollChangedListener = onScrollChangedListener
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> isTouchDown = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isTouchDown = false
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChangedListener?.invoke(l, t, oldl, oldt)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // super runs first, so on UP the scrollX compared is the position after the drag but
        // before any fling moves it. A down at 120 followed by an up at 120 reports false.
        val superTouch = super.onTouchEvent(ev)
        ev?.let {
            when (it.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    downScrollX = scrollX
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    onTouchDoneListener?.invoke(scrollX - downScrollX != 0)
                }
            }
        }
        return superTouch
    }

    /**
     * Example: a child 2000 wide in a 1080-wide view with 20 padding on each side gives 2000 -
     * 1040 = 960. A child narrower than the space inside the padding gives 0.
     */
    val scrollRange: Int
        get() = if (childCount > 0) {
            Math.max(0, getChildAt(0).width
                    - (width - paddingLeft - paddingRight))
        } else {
            0
        }
}
