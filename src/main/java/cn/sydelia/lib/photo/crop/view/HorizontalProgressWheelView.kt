package cn.sydelia.lib.photo.crop.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A row of ticks that scrolls sideways under the finger and reports each step and the distance
 * scrolled so far.
 */
class HorizontalProgressWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface ScrollingListener {
        fun onScrollStart()
        fun onScroll(delta: Float, totalDistance: Float)
        fun onScrollEnd()
    }

    private var scrollingListener: ScrollingListener? = null
    private var lastTouchX = 0f
    private var scrollStarted = false
    private var totalScrollDistance = 0f
    private val tickSpacing = resources.displayMetrics.density * 8f
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        strokeWidth = resources.displayMetrics.density * 2f
    }

    fun setScrollingListener(listener: ScrollingListener?) {
        scrollingListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastTouchX = event.x
            MotionEvent.ACTION_MOVE -> {
                val distance = event.x - lastTouchX
                if (distance != 0f) {
                    if (!scrollStarted) {
                        scrollStarted = true
                        scrollingListener?.onScrollStart()
                    }
                    totalScrollDistance -= distance
                    lastTouchX = event.x
                    invalidate()
                    scrollingListener?.onScroll(-distance, totalScrollDistance)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (scrollStarted) {
                    scrollStarted = false
                    scrollingListener?.onScrollEnd()
                }
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val offset = -(totalScrollDistance % tickSpacing)
        val top = height / 4f
        val bottom = height * 3 / 4f
        var x = offset
        while (x < width) {
            if (x >= 0) {
                canvas.drawLine(x, top, x, bottom, tickPaint)
            }
            x += tickSpacing
        }
    }
}
