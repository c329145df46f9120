/*
 * Draws a time ruler: time labels every intervalMs, spaced intervalWidth pixels apart from
 * timelineStartOffset, with minor ticks in the gaps between labels. Setting pixelPerSecond picks
 * an interval by scaling 2 seconds by a power of two relative to
 * VideoConstants.DEFAULT_PER_SECOND_WIDTH, then redraws. Drawing runs from x = 0 until scrollX +
 * width is passed. Each label string is formatted and measured only once and then cached.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget.edit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.data.VideoConstants
import com.evneren.lib.core.common.AppLogger
import kotlin.math.ceil
import resource.ResourceHelper

class VideoTimeline @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Keyed by milliseconds; each width is measured with the paint's text size at the time of
     * first use.
     */
    private val timeTextCache = mutableMapOf<Int, TimeText>()
    private var labelPadding: Int = ResourceHelper.dimenPixelOffset(R.dimen.cm_px_6)
    private val textHeight: Float
    private val baselineOffset: Float
    private val tickLength: Int

    init {
        paint.textSize = ResourceHelper.dimenPixelSize(R.dimen.cm_font_size_20).toFloat()
        paint.color = 0xFF5A5F66.toInt()
        val metrics = paint.fontMetrics
        // Height spans ascent to descent; adding -ascent to a top edge gives the baseline, used to
        // centre labels vertically.
        textHeight = metrics.descent - metrics.ascent
        baselineOffset = -metrics.ascent
        tickLength = ResourceHelper.dimenPixelOffset(R.dimen.cm_px_4)
        paint.strokeWidth = ResourceHelper.dimenFloat(R.dimen.cm_px_2)
        paint.strokeCap = Paint.Cap.ROUND
    }

    /** 距离左侧开始偏移量 */
    var timelineStartOffset = 0f

    /** 分割时间间距宽度 */
    private var intervalWidth = 0F

    /** 分割时间间距 */
    private var intervalMs = 0

    /** 缩放多少间隔补齐的一刻度 */
    var pixelPerSecond = 0F
        set(value) {
            field = value
            val scaleFactor = field / VideoConstants.DEFAULT_PER_SECOND_WIDTH
            // Zooming in halves the interval by powers of two and zooming out doubles it, e.g.
            // scale 3 gives 2000/4 = 500 ms, scale 1.5 truncates to 1 and gives 2000 ms, and scale
            // 0.3 gives ceil(3.33) = 4 and 8000 ms.
            intervalMs = if (scaleFactor >= 1) {
                2000 / ceilPowerOfTwo(scaleFactor.toInt()).coerceAtLeast(1)
            } else {
                val i = ceil(1 / scaleFactor).toInt()
                ceilPowerOfTwo(i) * 2000
            }
            // Pixels between labels, e.g. 500 ms at 300 px/s is 150 px.
            intervalWidth = (intervalMs / 1000F) * field
            invalidate()
        }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        super.onDraw(canvas)
        // Before pixelPerSecond is set the width is 0, and the loop below could never advance.
        if (intervalWidth <= 0f) {
            return
        }
        val scrollRight = scrollX + width
        var timeIndex = 0
        val textY = (height - textHeight) / 2f + baselineOffset
        val tickStartY = ((height - tickLength) / 2)
        // Each interval is split into five tick steps.
        val tickInterval = intervalWidth / 5
        canvas.translate(timelineStartOffset, 0f)
        var drawPosX = 0f
        while (drawPosX < scrollRight) {
            // The post-increment makes endText the next label, whose left edge bounds this
            // interval's ticks.
            val text = getTimeText(intervalMs * timeIndex++)
            val endText = getTimeText(intervalMs * timeIndex)
            val textX = drawPosX - (text.width / 2)
            // Ticks fill only the gap between this label's right edge plus padding and the next
            // label's left edge minus padding.
            drawTicks(
                canvas,
                drawPosX,
                drawPosX + intervalWidth - (endText.width / 2) - labelPadding,
                tickInterval,
                tickStartY.toFloat(),
                drawPosX + (text.width / 2) + labelPadding
            )
            canvas.drawText(text.text, textX, textY, paint)
            drawPosX += intervalWidth
        }
        // Undoes the translation so the canvas is left as it was received.
        canvas.translate(-timelineStartOffset, 0f)
    }

    private fun drawTicks(
        canvas: Canvas,
        start: Float,
        stop: Float,
        interval: Float,
        startY: Float,
        progressX: Float
    ) {
        var currentX = start
        while (currentX < stop) {
            // Ticks that would overlap the current label are skipped but still advance the
            // position.
            if (currentX > progressX) {
                canvas.drawLine(currentX, startY, currentX, startY + tickLength, paint)
            }
            currentX += interval
        }
    }

    private fun getTimeText(ms: Int): TimeText {
        // getOrPut runs formatting and measureText only on the first request for each value.
        return timeTextCache.getOrPut(ms) {
            val timeText = formatTime(ms)
            return@getOrPut TimeText(
                timeText,
                paint.measureText(timeText)
            )
        }
    }

    private fun formatTime(currentPosition: Int): String {
        return try {
            // Hours are dropped by the modulo, so minutes stay in 0–59; e.g. 65500 ms gives "1m
            // 5.5s", 2050 gives "2.05s", 2005 gives "2.005s" and 0 gives "0s".
            val minute = (currentPosition % (1000 * 60 * 60)) / (1000 * 60)
            val second = ((currentPosition % (1000 * 60 * 60)) % (1000 * 60)) / 1000
            val milliSecond = ((currentPosition % (1000 * 60 * 60)) % (1000 * 60)) % 1000
            StringBuilder().apply {
                if (minute > 0) {
                    append(minute)
                    append('m')
                    append(' ')
                }
                append(second)
                if (milliSecond > 0) {
                    append(".")
                    when {
                        milliSecond % 100 == 0 -> {
                            append(milliSecond / 100)
                        }
                        milliSecond % 10 == 0 -> {
                            append((milliSecond / 10).toString().padStart(2, '0'))
                        }
                        else -> {
                            append(milliSecond.toString().padStart(3, '0'))
                        }
                    }
                }
                append('s')
            }.toString()
        } catch (e: Throwable) {
            // Any failure is logged and yields an empty label.
            AppLogger.d(e)
            ""
        }
    }

    /**
     * A formatted label together with its measured pixel width.
     */
    data class TimeText(val text: String, val width: Float)

    companion object {
        /**
         * 获取大于或等于当前数字的最小的 2 的幂
         *
         * ~~~
         * ceilPowerOfTwo(1) == 1
         * ceilPowerOfTwo(2) == 2
         * ceilPowerOfTwo(3) == 4
         * ceilPowerOfTwo(4) == 4
         * ~~~
         */
        private fun ceilPowerOfTwo(v: Int): Int {
            // Decrementing, spreading the top set bit into all lower bits, and incrementing rounds
            // up, e.g. 5 → 4 → 7 → 8; an input of 0 returns 0.
            var result = v
            result--
            result = result or (result.shr(1))
            result = result or (result.shr(2))
            result = result or (result.shr(4))
            result = result or (result.shr(8))
            result = result or (result.shr(16))
            result++
            return result
        }
    }
}
