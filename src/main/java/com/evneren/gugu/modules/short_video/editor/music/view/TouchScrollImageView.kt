/*
 * Draws its image steNum times side by side as a strip the user drags sideways, and reports how
 * far it has scrolled as a fraction. A touch move shifts the offset dx and asks for a redraw.
 * onDraw clamps dx, derives progress from it and hands progress to the progress listener on every
 * draw. When a drag ends, the seek listener gets the last drawn progress. totalLength stays 0
 * until setSteNumAndStartPosition runs, so progress stays 0 before then.
 */
package com.evneren.gugu.modules.short_video.editor.music.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import kotlin.math.abs

class TouchScrollImageView : androidx.appcompat.widget.AppCompatImageView {

    /**
     * Last touch point, used to turn each move into a step.
     */
    private var preX: Float = 0f
    private var preY: Float = 0f
    private var downX: Float = 0f
    /**
     * Offset of the first copy in pixels, which grows more negative as the strip scrolls left.
     */
    private var dx: Float = 0f
    /**
     * Set only by a move, so a tap with no move sends no seek.
     */
    private var moved: Boolean = false
    /**
     * True until leftPadding has been read by onDraw or by setSteNumAndStartPosition, whichever
     * runs first.
     */
    private var firstInit = true
    private var steNum = 1

    private var leftPadding: Float = 0f
    private var totalLength: Float = 0f
    private var progress: Float = 0f
    private var onSeedToPositionListener: ((Float) -> Unit)? = null
    private var onProgressListener: OnProgressListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context?) {}

    override fun onDraw(canvas: Canvas) {
        val drawable = drawable
        // Takes paddingLeft once, at the first draw unless a start position was set before it, and starts the strip flush with it.
        if (firstInit) {
            firstInit = false
            leftPadding = paddingLeft.toFloat()
            dx = leftPadding
        }
        canvas.save()
        // Keeps dx within [leftPadding - width*steNum, leftPadding]. With width 100, steNum 3
        // and padding 10, that is [-290, 10]. dx = -140 then gives progress 150/300 = 0.5.
        if (dx > leftPadding) {
            dx = leftPadding
        }
        if (dx < -1 * drawable.intrinsicWidth * steNum + leftPadding) {
            dx = -1f * drawable.intrinsicWidth * steNum + leftPadding
        }
        if (totalLength != 0f) {
            progress = abs(dx - leftPadding) / totalLength
        }
        // Called on every draw, even when progress is unchanged.
        onProgressListener?.onProgress(progress)
        if (steNum > 0) {
            // Each copy sits one image width further right: with width 100 and dx -140, the copies
            // start at -140, -40 and 60.
            for (i in 0 until steNum) {
                val dx2 = dx + i * drawable.intrinsicWidth
                canvas.save()
                canvas.translate(dx2, 0f)
                drawable.draw(canvas)
                canvas.restore()
            }
            return
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val y: Float
        var dx: Float
        var dy: Float
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps parent views from taking the gesture as it starts.
                parent.requestDisallowInterceptTouchEvent(true)
                downX = event.x
                preX = downX
                preY = event.y
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                dx = event.x
                y = event.y
                // Here dy holds the horizontal step and the local dx holds the vertical one, while
                // this.dx below is the field.
                dy = dx - preX
                dx = y - preY
                this.dx += dy
                preX = event.x
                preY = event.y
                moved = true
                // Parent views may take over again only while the motion is more vertical than
                // horizontal.
                parent.requestDisallowInterceptTouchEvent(abs(dy) > abs(dx))
                invalidate()
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> if (moved) {
                // Sends progress as it was computed at the last draw.
                onSeedToPositionListener?.invoke(progress)
            }
        }
        return true
    }

    fun setOnProgressListener(onProgressListener: OnProgressListener?) {
        this.onProgressListener = onProgressListener
    }

    fun setOnSeedToPositionListener(listener: (Float) -> Unit) {
        onSeedToPositionListener = listener
    }

    /**
     * startPosition is a fraction of the whole strip: 0.25 with totalLength 400 shifts dx 100 left
     * of leftPadding.
     */
    fun setSteNumAndStartPosition(steNum: Int, startPosition: Float) {
        // Posted to run later on the UI thread. If onDraw has not yet read paddingLeft, this block
        // reads it, so the first draw keeps the dx set here.
        post {
            if (firstInit) {
                firstInit = false
                leftPadding = paddingLeft.toFloat()
            }
            this.steNum = steNum
            totalLength = drawable.intrinsicWidth.toFloat() * steNum
            val needScrollLength = totalLength * startPosition
            dx = leftPadding - needScrollLength
            invalidate()
        }
    }

    interface OnProgressListener {
        fun onProgress(progress: Float)
    }
}
