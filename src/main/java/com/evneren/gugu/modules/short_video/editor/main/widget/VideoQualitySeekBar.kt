/*
 * Draws a horizontal quality slider: a rounded bar split at the current progress into a filled
 * left part and a track-coloured right part, pointNum evenly spaced dots, and a round thumb at the
 * split. Dragging maps the finger's x to progress and reports each value to the change listener.
 * On release or cancel the thumb snaps to the closest dot and the seek listener gets that dot's
 * index. trackWidth comes from onLayout and is shared by drawing, hit-testing and the
 * x-to-progress mapping.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import cn.sydelia.video.editor.R
import resource.ResourceHelper
import kotlin.math.abs

class VideoQualitySeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val seekbarPaint by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }

    private val circlePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = circleColor
        }
    }

    private val dotPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = dotColor
        }
    }

    private var viewWidth: Int = 0
    private var trackWidth: Int = 0
    private var minProgress: Int = 0    // 最小进度
    private var maxProgress: Int = 100  // 最大进度
    private var barHeight = 6  // 进度窄条高度
    private val dotRadius = 6
    /**
     * Fixed from a dimension resource rather than measured; it sets the bar's vertical centre and,
     * halved, the thumb radius.
     */
    private var viewHeight = ResourceHelper.getDimensionPixelSize(R.dimen.cm_px_40)
    private var progressColor = ResourceHelper.getColor(R.color.color_ffc820)
    private var trackColor = ResourceHelper.getColor(R.color.color_white_transparent_30)
    private var circleColor = ResourceHelper.getColor(R.color.color_ffc820)
    private var dotColor = ResourceHelper.getColor(R.color.color_ffffff)

    /**
     * At 0 no dots are drawn, and snapping finds no dot but still reports index 0.
     */
    private var pointNum: Int = 0

    /**
     * Every assignment redraws; listeners are called only from updateProgressByX, not from here.
     */
    var progress: Int = minProgress
        set(value) {
            field = value
            invalidate()
        }

    private var progressChangeListener: ((Int) -> Unit)? = null
    private var progressSeekListener: ((Int) -> Unit)? = null

    private val progressRect: RectF = RectF()
    private val trackRect: RectF = RectF()

    // 画背景和进度条
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // X of the split. Example: trackWidth 300, range 0..100, progress 40 gives 300 -
        // 60*300/100 = 120.
        val progressWidth = trackWidth - 1f * (maxProgress - progress) * trackWidth / (maxProgress - minProgress)
        val top = (viewHeight - barHeight) / 2f

        // The part from the split to the end uses trackColor, then the part up to the split uses
        // progressColor; the thumb is drawn last so it covers the dots.
        seekbarPaint.color = trackColor
        progressRect.set(progressWidth, top, trackWidth.toFloat(), top + barHeight)
        canvas?.drawRoundRect(progressRect, barHeight / 2f, barHeight / 2f, seekbarPaint)

        seekbarPaint.color = progressColor
        trackRect.set(0f, top, progressWidth, top + barHeight)
        canvas?.drawRoundRect(trackRect, barHeight / 2f, barHeight / 2f, seekbarPaint)

        // Integer step between dots, with both ends pulled in by dotRadius/2. With pointNum 4 and
        // trackWidth 300 the dots sit at x = 3, 100, 200, 297.
        val step = if (pointNum - 1 <= 0) 0 else trackWidth / (pointNum-1)

        var i = 0
        while (i < pointNum) {
            val x = when (i) {
                0 -> dotRadius / 2f
                pointNum -1 -> i * step - dotRadius / 2f
                else -> i * step.toFloat()
            }
            canvas?.drawCircle(x, viewHeight / 2f, dotRadius.toFloat(), dotPaint)
            i++
        }

        canvas?.drawCircle(progressWidth, viewHeight / 2f, viewHeight / 2f, circlePaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Until the first layout trackWidth is 0, so the bar and dots collapse to the left edge.
        viewWidth = width - paddingLeft - paddingRight
        trackWidth = viewWidth
    }

    // 进行手指触摸交互
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Always returns true so the view keeps the whole gesture; event.x is relative to this
        // view.
        when (event?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                updateProgressByX(event.x)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                snapToNearestPoint(event.x)
            }
        }
        return true
    }

    fun setCurrentPoint(index: Int) {
        if (pointNum <= 1) return
        // Sets progress from a dot index without notifying either listener: with pointNum 5, index
        // 2 gives 2/4*100 = 50. Fewer than two dots leave progress unchanged.
        progress = (index / (pointNum-1).toFloat() * maxProgress).toInt()
        invalidate()
    }

    fun setOnProgressChangeListener(listener: (Int) -> Unit) {
        progressChangeListener = listener
    }

    fun setOnProgressSeekListener(listener: (Int) -> Unit) {
        progressSeekListener = listener
    }

    fun setPointNum(pointNum: Int) {
        this.pointNum = pointNum
        invalidate()
    }

    fun snapToNearestPoint(touchX: Float) {
        // Dot positions are recomputed as in onDraw. The map keeps the first dot for each distance
        // and the strict > keeps the earlier index, so a touch exactly between two dots snaps to
        // the left one. Example with dots 3, 100, 200, 297 and touchX 140: distances 137, 40, 60,
        // 157 pick index 1 at x 100.
        val dotXByDistance = hashMapOf<Float, Float>()
        // Dots 1000 px or more away are never chosen; if none is closer, the lookup gives null and
        // progress stays, though index 0 is still reported.
        var minPointF = 1000f
        val step = if (pointNum-1 <= 0) 0 else trackWidth / (pointNum-1)
        var minIndex = 0
        var i = 0
        while (i < pointNum) {
            val positionX = when (i) {
                0 -> dotRadius / 2f
                pointNum -1 -> i * step - dotRadius / 2f
                else -> i * step.toFloat()
            }
            val abs = abs(touchX - positionX)
            if (abs !in dotXByDistance) dotXByDistance[abs] = positionX
            if (minPointF > abs) {
                minIndex = i
                minPointF = abs
            }
            i++
        }
        val nearestX = dotXByDistance[minPointF]
        nearestX?.let {
            updateProgressByX(it)
        }

        // Fires after the change listener that updateProgressByX has already called.
        progressSeekListener?.invoke(minIndex)
    }

    fun updateProgressByX(x: Float) {
        // X outside the track clamps to the ends. Example: x 100 on a 300-wide track gives ratio
        // 0.333 and progress 33. Each call, including the one from snapping, notifies the change
        // listener.
        val ratio = x / trackWidth
        progress = if (ratio < 0) {
            minProgress
        } else if (ratio > 1) {
            maxProgress
        } else {
            ((maxProgress - minProgress) * ratio).toInt() + minProgress
        }
        invalidate()
        progressChangeListener?.invoke(progress)
    }
}
