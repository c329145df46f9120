/*
 * Draws a horizontal time bar for a caption clip with an entry handle, an exit handle or both, and
 * lets the user drag them. setConfig stores the mode, the clip duration and the two times, and
 * onDraw turns them into pixels on a track inset by one icon width on each side. startTime is
 * measured from the left end and endTime back from the right end, so the handles move toward each
 * other, and touch moves keep their sum within duration. On lift or cancel, the range from
 * getRange goes to the SeekCallback. A time label shown during the touch is hidden later by a
 * timer.
 */
package com.evneren.gugu.modules.short_video.editor.caption

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import be.TimeFormatter
import resource.ResourceHelper

import cn.sydelia.video.editor.R

import com.evneren.lib.app.utils.DisplayUtils

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import io.reactivex.android.schedulers.AndroidSchedulers

import com.evneren.lib.app.component.rx.RxHelper

import io.reactivex.disposables.Disposable

class CaptionTwoDirectionSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    /**
     * Clip length in seconds. While it is 0, nothing is drawn and touches fall back to the default
     * View handling, which also keeps every later division by duration from running.
     */
    private var duration: Float = 0f
    private var startTime: Float = 0f
    /**
     * Length of the exit segment counted back from the right end, not an absolute time. With
     * duration 10 and endTime 2, the exit handle sits at the 8 s point.
     */
    private var endTime: Float = 0f
    /**
     * Tells which handle the current or last drag belongs to. In MODE_IN_OUT it also decides the
     * paint order and which label is shown.
     */
    private var isStartHandle: Boolean = false
    private var dragging: Boolean = false
    private val enterIcon = ResourceHelper.getDrawable(R.drawable.icon_enter_48_90)
    private val outIcon = ResourceHelper.getDrawable(R.drawable.icon_out_48_90)
    /**
     * Inset of the track on each side, taken from the entry icon only. The usable track width is
     * width - 2 * iconWidth; for example, 1000 - 96 = 904 px.
     */
    private val iconWidth = enterIcon.intrinsicWidth.toFloat()
    private val handleTop = DisplayUtils.dp(44).toFloat()
    private val trackOffsetY = DisplayUtils.dp(60).toFloat()
    private val trackHeight = DisplayUtils.dp(8).toFloat()
    private var mode = MODE_INVALID
    private val paint = Paint()
    /**
     * Scratch rectangle shared by the draw helpers and the hit tests. Each of them sets all four
     * sides before using it.
     */
    private val rect = RectF()
    /**
     * Baseline that vertically centres the label text on y = 20dp, because (bottom + top) / 2 is
     * the offset of the glyph middle from the baseline. It reads the current paint, so it must be
     * read after drawLabels sets the text size.
     */
    private val baseLine
        get() = DisplayUtils.dp(20).toFloat() - (paint.fontMetrics.bottom + paint.fontMetrics.top) / 2
    private var showLabel = false
    private var lastTouchX = 0f
    private var hideDisposable: Disposable? = null
    private var callBack: SeekCallback? = null

    // Keeps the handles at least 0.1s away from the ends of the clip
    fun getRange(): Pair<Float, Float> {
        // MODE_OUT keeps startTime at 0 through setConfig, so it is passed through. MODE_IN_OUT
        // also caps each value at duration - 0.1; for example, duration 5 and startTime 4.95 gives
        // 4.9.
        val start = when (mode) {
            MODE_IN -> {
                if (startTime < 0.1f) {
                    0.1f
                } else {
                    startTime
                }
            }
            MODE_OUT -> {
                startTime
            }
            MODE_IN_OUT -> {
                var value = if (startTime < 0.1f) {
                    0.1f
                } else {
                    startTime
                }
                if (value > (duration - 0.1f)) {
                    value = duration - 0.1f
                }
                value
            }
            else -> startTime
        }

        val end = when (mode) {
            MODE_IN -> {
                endTime
            }
            MODE_OUT -> {
                if (endTime < 0.1f) {
                    0.1f
                } else {
                    endTime
                }
            }
            MODE_IN_OUT -> {
                var value = if (endTime < 0.1f) {
                    0.1f
                } else {
                    endTime
                }
                if (value > (duration - 0.1f)) {
                    value = duration - 0.1f
                }
                value
            }
            else -> endTime
        }
        return start to end
    }


    override fun onDraw(canvas: Canvas) {
        // Without a duration, every pixel position would divide by zero, and an invalid mode has
        // no handle to draw.
        if (duration == 0f || mode == MODE_INVALID) {
            return
        }
        // The track is drawn first, then the icons, then the labels, so the handles cover the
        // track and the label sits above everything.
        drawTrack(canvas)
        drawIcons(canvas)
        drawLabels(canvas)
    }

    /**
     * Dropping a pending timer keeps a label that a new touch has just shown from being hidden by
     * an older timer.
     */
    fun cancelHideTimer() {
        if (hideDisposable?.isDisposed != true) {
            hideDisposable?.dispose()
        }
    }

    fun drawTrack(canvas: Canvas) {
        // The reset clears the text settings left over from drawLabels. The range helpers below
        // only change the colour and draw in the track's translated coordinates.
        paint.reset()
        paint.color = ResourceHelper.getColor(R.color.color_282d40)
        canvas.save()
        canvas.translate(0f, trackOffsetY)
        rect.set(iconWidth, 0f, width - iconWidth, trackHeight)
        canvas.drawRect(rect, paint)

        when (mode) {
            MODE_IN -> {
                drawTrackProgress(canvas)
            }
            MODE_OUT -> {
                drawSelectedRange(canvas)
            }
            MODE_IN_OUT -> {
                // The layer of the handle being dragged is painted last, so it stays on top where
                // the two colours meet.
                if (isStartHandle) {
                    drawSelectedRange(canvas)
                    drawTrackProgress(canvas)
                } else {
                    drawTrackProgress(canvas)
                    drawSelectedRange(canvas)
                }
            }
        }
        canvas.restore()
    }

    fun drawLabels(canvas: Canvas) {
        if (!showLabel) {
            return
        }
        canvas.save()
        paint.reset()
        paint.color = ResourceHelper.getColor(R.color.color_dbdbdb)
        paint.textSize = DisplayUtils.dp(24).toFloat()
        paint.isAntiAlias = true
        when (mode) {
            MODE_IN -> {
                drawStartLabel(canvas)
            }
            MODE_OUT -> {
                drawEndLabel(canvas)
            }
            MODE_IN_OUT -> {
                if (isStartHandle) {
                    drawStartLabel(canvas)
                } else {
                    drawEndLabel(canvas)
                }
            }
        }
        canvas.restore()
    }

    fun drawStartLabel(canvas: Canvas) {
        // The label applies the same 0.1 s floor and MODE_IN_OUT cap as getRange, so it matches
        // the value later reported. The x position still uses the raw startTime.
        var start = TimeFormatter.format(startTime)
        if (start < 0.1f) {
            start = 0.1f
        }
        if (mode == MODE_IN_OUT && start > (duration - 0.1)) {
            start = duration - 0.1f
        }
        val text = start.toString() + "s"
        // With width 1000, iconWidth 48, duration 10 and startTime 2.5, the label centre is 2.5 /
        // 10 * 904 + 48 = 274 px.
        val startX = startTime / duration * (width - iconWidth * 2f) + iconWidth
        canvas.drawText(text, startX - paint.measureText(text) / 2, baseLine, paint)
    }

    fun drawEndLabel(canvas: Canvas) {
        var end = TimeFormatter.format(endTime)
        if (end < 0.1f) {
            end = 0.1f
        }
        if (mode == MODE_IN_OUT && end > (duration - 0.1)) {
            end = duration - 0.1f
        }
        val text = end.toString() + "s"
        // Mirrors the start formula from the right end. With the same widths, endTime 2 of 10
        // gives 1000 - 96 - 180.8 + 48 = 771.2 px.
        val endX = width - iconWidth * 2 - endTime / duration * (width - iconWidth * 2f) + iconWidth
        canvas.drawText(text, endX - paint.measureText(text) / 2, baseLine, paint)
    }

    fun drawIcons(canvas: Canvas) {
        when (mode) {
            MODE_IN -> {
                drawStartIcon(canvas)
            }
            MODE_OUT -> {
                drawEndIcon(canvas)
            }
            MODE_IN_OUT -> {
                // The dragged handle's icon is drawn last so it stays on top when the two icons
                // overlap.
                if (isStartHandle) {
                    drawEndIcon(canvas)
                    drawStartIcon(canvas)
                } else {
                    drawStartIcon(canvas)
                    drawEndIcon(canvas)
                }
            }
        }
    }

    fun drawStartIcon(canvas: Canvas) {
        canvas.save()
        // Centres the icon horizontally on the handle position. isStartHandleHit tests against the
        // same rectangle.
        canvas.translate(
            startTime / duration * (width - iconWidth * 2) + iconWidth - enterIcon.intrinsicWidth / 2,
            handleTop
        )
        enterIcon.setBounds(0, 0, enterIcon.intrinsicWidth, enterIcon.intrinsicHeight)
        enterIcon.draw(canvas)
        canvas.restore()
    }

    fun drawEndIcon(canvas: Canvas) {
        canvas.save()

        val translateX =
            width - iconWidth * 2 - endTime / duration * (width - iconWidth * 2) + iconWidth - outIcon.intrinsicWidth / 2
        canvas.translate(
            translateX, handleTop
        )

        outIcon.setBounds(0, 0, outIcon.intrinsicWidth, outIcon.intrinsicHeight)
        outIcon.draw(canvas)

        canvas.restore()
    }

    fun drawSelectedRange(canvas: Canvas) {
        canvas.save()
        canvas.translate(iconWidth, 0f)
        paint.color = ResourceHelper.getColor(R.color.color_ffc820)
        // Coordinates are relative to the track start after the iconWidth shift. The rectangle
        // covers the last endTime / duration of the track and ends at its right edge.
        rect.set(
            width - 2 * iconWidth - endTime / duration * (width - 2 * iconWidth),
            0f,
            width - 2 * iconWidth,
            trackHeight
        )
        canvas.drawRect(rect, paint)
        canvas.restore()
    }

    fun drawTrackProgress(canvas: Canvas) {
        paint.color = ResourceHelper.getColor(R.color.color_51b7ff)
        // Unlike drawSelectedRange, this uses view x coordinates, filling from the track start up
        // to the start handle.
        rect.set(
            iconWidth, 0f, startTime / duration * (width - 2 * iconWidth) + iconWidth, trackHeight
        )
        canvas.drawRect(rect, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (duration == 0f) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                checkTouchHandle(event)
                cancelHideTimer()
                showLabel = true
                // Only a press on a handle stops the parent from taking over the gesture. Other
                // presses still show the label and are consumed.
                if (dragging) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                lastTouchX = event.x
                event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Works on the step since the previous event, so each MOVE converts pixels to
                // seconds. On a 904 px track with duration 10, a step of 90.4 px adds 1 s.
                val distance = event.x - lastTouchX
                lastTouchX = event.x
                if (dragging) {
                    if (isStartHandle) {
                        var start =
                            startTime + (distance / (width - iconWidth * 2)) * duration
                        if (start < 0.1f) {
                            start = 0.1f
                        }
                        // Capping at duration - endTime stops the start handle at the end handle,
                        // so the handles never cross. In MODE_IN, endTime is 0, so the cap is the
                        // clip end.
                        startTime = if (start > duration - endTime) {
                            duration - endTime
                        } else {
                            start
                        }
                    } else {
                        // The sign is flipped because endTime grows as the finger moves left.
                        var end =
                            endTime - (distance / (width - iconWidth * 2)) * duration
                        if (end < 0.1f) {
                            end = 0.1f
                        }
                        endTime = if (end > duration - startTime) {
                            duration - startTime
                        } else {
                            end
                        }
                    }
                    invalidate()
                }
            }
            // Reports on every lift, even when no handle was dragged. It uses the clamped values
            // from getRange rather than the raw fields.
            MotionEvent.ACTION_UP -> {
                scheduleHide()
                val (start, end) = getRange()
                callBack?.onRangeChanged(start, end)
            }
            MotionEvent.ACTION_CANCEL -> {
                scheduleHide()
                val (start, end) = getRange()
                callBack?.onRangeChanged(start, end)
            }
        }
        return true
    }

    fun checkTouchHandle(event: MotionEvent): Boolean {
        dragging = false
        when (mode) {
            MODE_IN -> {
                dragging = isStartHandleHit(event)
                if (dragging) {
                    isStartHandle = true
                }
            }

            MODE_OUT -> {
                dragging = isEndHandleHit(event)
                if (dragging) {
                    isStartHandle = false
                }
            }

            MODE_IN_OUT -> {
                // When both handles lie under the finger, isStartHandle keeps its previous value,
                // so the handle dragged last is picked again.
                val isStart = isStartHandleHit(event)
                val isEnd = isEndHandleHit(event)
                if (isStart || isEnd) {
                    dragging = true
                    when {
                        isStart && !isEnd -> {
                            isStartHandle = true
                        }
                        !isStart && isEnd -> {
                            isStartHandle = false
                        }
                    }
                } else {
                    dragging = false
                }
            }
        }
        return dragging
    }

    // Hides the time label half a second after the finger is lifted
    fun scheduleHide() {
        cancelHideTimer()
        // The subscription is stored so that cancelHideTimer can drop it if a new touch arrives
        // before the 500 ms pass.
        hideDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxHelper.bindView(this))
            .doOnNext {
                showLabel = false
                invalidate()
            }.subscribe()
    }

    fun isStartHandleHit(event: MotionEvent): Boolean {
        // Uses the same left edge as drawStartIcon, so the touch area is exactly the drawn icon at
        // handleTop.
        val left = startTime / duration * (width - iconWidth * 2) + iconWidth - enterIcon.intrinsicWidth / 2
        rect.set(left, handleTop, left + enterIcon.intrinsicWidth, handleTop + enterIcon.intrinsicHeight)
        return rect.contains(event.x, event.y)
    }

    fun isEndHandleHit(event: MotionEvent): Boolean {
        // This equals the x used by drawEndIcon: width - iconWidth - endTime / duration * track
        // width - half the icon.
        val left =
            width - endTime / duration * (width - iconWidth * 2) - iconWidth - outIcon.intrinsicWidth / 2
        rect.set(left, handleTop, left + outIcon.intrinsicWidth, handleTop + outIcon.intrinsicHeight)
        return rect.contains(event.x, event.y)
    }

    fun setConfig(mode: Int, duration: Float, startTime: Float, endTime: Float) {
        this.mode = mode
        this.duration = duration
        // Single-handle modes zero the other time, so the move clamps and the drawing treat that
        // side as empty. Any other mode value becomes MODE_INVALID, which onDraw skips.
        when (mode) {
            MODE_IN -> {
                this.startTime = startTime
                this.endTime = 0f
            }
            MODE_OUT -> {
                this.startTime = 0f
                this.endTime = endTime
            }
            MODE_IN_OUT -> {
                this.startTime = startTime
                this.endTime = endTime
            }
            else -> {
                this.mode = MODE_INVALID
            }
        }
        invalidate()
    }

    fun setSeekCallBack(callBack: SeekCallback) {
        this.callBack = callBack
    }

    interface SeekCallback {
        fun onRangeChanged(startTime: Float, endTime: Float)
    }

    companion object {
        // Which handles are shown: start only, end only or both
        const val MODE_INVALID = -1
        const val MODE_IN = 0
        const val MODE_OUT = 1
        const val MODE_IN_OUT = 2
    }
}
