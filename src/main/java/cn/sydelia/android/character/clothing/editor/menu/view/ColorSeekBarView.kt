/*
 * Draws a hue slider: a pill-shaped rainbow track and a round white thumb dragged along it.
 * onSizeChanged lays out the track and gradient from the measured width and centres the thumb.
 * Touches move the thumb and turn its centre into a hue in degrees for the single listener. setHue
 * and centerThumb move the thumb from code without notifying anyone.
 */
package cn.sydelia.android.character.clothing.editor.menu.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import cn.sydelia.android.character.R
import com.evneren.lib.app.utils.DisplayUtils
import dimen.DimenUtils

class ColorSeekBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Set by a press inside the hit range and cleared on release; only while it is set are moves
     * reported and the events consumed.
     */
    private var dragging = false
    private val trackPaint = Paint().apply {
        isAntiAlias = true
    }
    private val thumbPaint = Paint().apply {
        isAntiAlias = true
        color = DisplayUtils.getColorById(R.color.white)
    }
    private val thumbRect = RectF()
    private val trackHeight = DimenUtils.dpToPx(12)
    /**
     * Thumb diameter and preferred height; the track is inset by half of it at each end so the
     * thumb's centre can reach both ends.
     */
    private val thumbSize = DimenUtils.dpToPx(48)
    private var listener: OnHueChangeListener? = null
    private val trackRect = RectF()

    /**
     * Returns 361 full-saturation colours for hues 0 through 360. Given no positions,
     * LinearGradient spaces them evenly, so track position maps linearly to hue.
     */
    fun buildHueColors(): IntArray {
        val colors = IntArray(361)
        for (i in 0..360) {
            colors[i] = Color.HSVToColor(floatArrayOf(i.toFloat(), 1f, 1f))
        }
        return colors
    }

    fun moveThumb(event: MotionEvent, source: Int) {
        // Left edge that puts the thumb's centre under the finger, clamped to [0, width -
        // thumbSize] so the centre stays on the track.
        var x = event.x - thumbSize / 2f
        x = when {
            x < 0 -> 0f
            x > measuredWidth - thumbSize -> (measuredWidth - thumbSize).toFloat()
            else -> x
        }
        thumbRect.set(x, 0f, x + thumbSize, thumbSize.toFloat())
        invalidate()

        dispatchHue(x, source)
    }

    fun dispatchHue(x: Float, source: Int) {
        val centerX = x + thumbSize / 2f
        // Example: a view 1000 px wide with a 144 px thumb has a track from 72 to 928; a thumb
        // centre at 500 gives (500 - 72) * 360 / 856 = 180.
        val hue = (centerX - trackRect.left) * 360f / trackRect.width()
        // The right end of the track would give exactly 360; the cap keeps the reported value at
        // or below 359.3.
        listener?.onHueChanged(hue.coerceAtMost(359.3f), source)
    }

    fun centerThumb() {
        thumbRect.set(
            trackRect.centerX() - thumbSize / 2f,
            0f,
            trackRect.centerX() + thumbSize / 2f,
            thumbSize.toFloat()
        )
        invalidate()
    }

    fun setHue(hue: Float) {
        val safeHue = when {
            hue > 360f -> 360f
            hue < 0f -> 0f
            else -> hue
        }
        // Inverse of dispatchHue after clamping to 0..360: on the track above, hue 90 puts the
        // thumb centre at 72 + 214 = 286.
        val x = trackRect.left + safeHue / 360f * trackRect.width()
        thumbRect.set(x - thumbSize / 2f, 0f, x + thumbSize / 2f, thumbSize.toFloat())
        invalidate()

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawRoundRect(trackRect, trackHeight / 2f, trackHeight / 2f, trackPaint)
        canvas?.drawOval(thumbRect, thumbPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(thumbSize, heightMeasureSpec)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val top = (thumbSize - trackHeight) / 2f
        trackPaint.shader = LinearGradient(
            thumbSize / 2f,
            top,
            measuredWidth - thumbSize / 2f,
            top + trackHeight, buildHueColors(), null, Shader.TileMode.CLAMP
        )
        trackRect.set(
            thumbSize / 2f,
            top,
            measuredWidth - thumbSize / 2f,
            top + trackHeight
        )
        thumbRect.set(
            trackRect.centerX() - thumbSize / 2f,
            0f,
            trackRect.centerX() + thumbSize / 2f,
            thumbSize.toFloat()
        )
    }

    interface OnHueChangeListener {
        fun onHueChanged(hue: Float, source: Int)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false

        if (event.action == MotionEvent.ACTION_DOWN) {
            // A press starts a drag only when it lies at least half a track height in from either
            // edge.
            if (event.x >= trackHeight / 2f && event.x <= measuredWidth - trackHeight / 2f) {
                // Source codes passed to the listener: 1 for the press, 2 for moves, 3 for the
                // release.
                moveThumb(event, 1)
                dragging = true
            }
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            if (dragging) moveThumb(event, 2)
        } else if (event.action == MotionEvent.ACTION_UP) {
            if (dragging) moveThumb(event, 3)
            dragging = false
        }
        return if (dragging) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    fun setHubListener(hubListener: OnHueChangeListener) {
        listener = hubListener
    }
}
