/*
 * Draws a vertical size slider by hand and updates its value from touches. onLayout sets
 * trackLength to the content height minus the thumb size, and both drawing and touch mapping rely
 * on it. Higher values sit nearer the top. Each draw fills the track above the thumb, then draws a
 * ring thumb with the number centred in it, then fills the track below. Down and move touches map
 * the y coordinate to a value between minProgress and maxProgress, redraw, and then notify the
 * listener.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import cn.sydelia.video.editor.R
import resource.ResourceHelper

class CaptionSizeSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var contentHeight = 0
    private var trackLength = 0
    /**
     * Starts equal to minProgress, so the thumb initially rests at the bottom of the track.
     */
    private var progress = 3
    private var maxProgress = 100
    private var minProgress = 3
    private var textColor = ResourceHelper.color(R.color.color_ffffff)
    private var textSize = ResourceHelper.getDimen(R.dimen.cm_px_20)
    private var bottomTrackColor = ResourceHelper.color(R.color.color_ffffff)
    private var topTrackColor = ResourceHelper.color(R.color.color_363d56)
    private var trackWidth = ResourceHelper.getDimen(R.dimen.cm_px_4)
    private var circleColor = ResourceHelper.color(R.color.color_ffffff)
    private var circleStrokeWidth = ResourceHelper.getDimen(R.dimen.cm_px_3)
    private var thumbSize = ResourceHelper.getDimen(R.dimen.cm_px_40)
    private val textPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            textSize = this@CaptionSizeSeekBar.textSize.toFloat()
            color = textColor
        }
    }

    /**
     * Shifts y by half the sum of the font's top and bottom metrics, so the text is vertically
     * centred on y rather than sitting on it.
     */
    fun Paint.textBaseline(y: Float): Float = y - (this.fontMetrics.bottom + this.fontMetrics.top) / 2

    private val seekbarPaint by lazy { Paint().apply { isAntiAlias = true } }

    private val circlePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = circleStrokeWidth.toFloat()
            style = Paint.Style.STROKE
            color = circleColor
        }
    }

    private var progressListener: ((progress: Int) -> Unit)? = null

    /**
     * For example, with trackLength 200 and y = 50, percent is 0.75 and progress becomes 3 + (97 *
     * 0.75).toInt() = 72. A y below the track clamps to 3, and a negative y clamps to 100. y is
     * the raw view coordinate, with no padding subtracted.
     */
    private fun updateProgressFromY(y: Float) {
        val percent = (trackLength - y) / trackLength
        if (percent < 0f) {
            setProgress(minProgress)
        } else if (percent > 1f) {
            setProgress(maxProgress)
        } else {
            setProgress(minProgress + ((maxProgress - minProgress) * percent).toInt())
        }
        invalidate()
        progressListener?.invoke(progress)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Distance from the top to the thumb: 0 at maxProgress and trackLength at minProgress. For
        // example, progress 50 with trackLength 200 gives 50 * 200 / 97 ≈ 103.1.
        val progressMargin = (maxProgress - progress) * trackLength.toFloat() / (maxProgress - minProgress)
        // Centres the narrow track horizontally inside the thumb-sized column.
        val trackStartX = (thumbSize - trackWidth) / 2f
        seekbarPaint.color = topTrackColor
        canvas?.drawRect(
            trackStartX, 0f, trackWidth.toFloat() + trackStartX, progressMargin, seekbarPaint
        )
        canvas?.drawCircle(
            thumbSize.toFloat() / 2,
            progressMargin + thumbSize.toFloat() / 2,
            (thumbSize - circleStrokeWidth).toFloat() / 2,
            circlePaint
        )
        val txt = progress.toString()
        val txtLen = textPaint.measureText(txt)
        // Centres the number on the thumb's centre, which lies half a thumb below progressMargin.
        val baselineY = textPaint.textBaseline(progressMargin + (thumbSize / 2))
        canvas?.drawText(
            txt, (thumbSize - txtLen) / 2, baselineY, textPaint
        )
        seekbarPaint.color = bottomTrackColor
        // The bottom track starts just under the thumb and runs to the full view height.
        canvas?.drawRect(
            trackStartX, progressMargin + thumbSize, trackWidth + trackStartX, height.toFloat(), seekbarPaint
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        contentHeight = height - paddingTop - paddingBottom
        // Must run before touch or draw use trackLength; until the first layout it is 0.
        trackLength = (contentHeight - thumbSize)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val touchY = event!!.y
                updateProgressFromY(touchY)
            }
        }
        // Consuming every event, including the initial down, keeps later move events flowing to
        // this view.
        return true
    }

    fun setOnProgressChangeListener(listener: (progress: Int) -> Unit) {
        this.progressListener = listener
    }

    /**
     * Neither clamps the value nor calls the listener; only touch input notifies.
     */
    fun setProgress(value: Int) {
        this.progress = value
        invalidate()
    }

    fun getProgress() = this.progress
}
