/*
 * A seek bar for picking a caption time in seconds, where progress 0 to 100 maps onto 0.1 up to
 * duration. setDuration caps duration at 5. The time label follows the thumb and shows while the
 * user drags. A 500 ms Rx timer, kept in disposable, hides the label after release, and each new
 * drag or release cancels the pending timer first.
 */
package com.evneren.gugu.modules.short_video.editor.caption

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import be.TimeFormatter
import cn.sydelia.video.editor.R
import java.util.concurrent.TimeUnit
import dimen.dp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.evneren.lib.app.component.rx.RxHelper
import io.reactivex.disposables.Disposable

class CaptionSeekBarViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This holds the pending hide timer, or null before the first release.
     */
    private var disposable: Disposable? = null
    /**
     * Stays 0 until setDuration is called, and the progress mapping reads it on every change.
     */
    private var duration: Float = 0F
    var onSeekChangeListener: ((Float) -> Unit)? = null

    init {
        inflate(context, R.layout.layout_caption_seek_bar_view, this)
        findViewById<SeekBar>(R.id.sb_time).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_time).apply {
                    // For example, with duration 5 and progress 50 this gives 0.1 + 4.9 × 0.5 =
                    // 2.55.
                    text = "${TimeFormatter.format(0.1F + (duration).minus(0.1F).times(progress).div(100F))}s"
                    // The shift is the progress fraction times the bar width, less 40dp and half
                    // the label width.
                    translationX = progress.toFloat().div(100F).times(seekBar.width.minus(40.dp).minus(width.div(2)))
                }
                if (fromUser) {
                    // Cancelling here stops a timer from an earlier release from hiding the label
                    // mid-drag.
                    cancelHideTimer()
                    findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                onSeekChangeListener?.invoke(TimeFormatter.format(0.1F + duration.minus(0.1F).times(seekBar.progress).div(100F)))
                restartHideTimer()
            }
        })
    }

    private fun cancelHideTimer() {
        if (disposable != null && disposable!!.isDisposed.not()) {
            disposable?.dispose()
        }
    }

    // Hides the time label 500 ms after the user lets go of the seek bar
    private fun restartHideTimer() {
        cancelHideTimer()
        // The timer emits once after 500 ms, is observed on the main thread and is composed with
        // RxHelper.bindView(this).
        disposable =
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).compose(RxHelper.bindView(this))
                .doOnNext { hideTimeLabel(it) }.subscribe()
    }

    private fun hideTimeLabel(tick: Long) {
        findViewById<TextView>(R.id.tv_time).visibility = View.INVISIBLE
    }

    fun setDuration(duration: Float, progress: Float) {
        // A 5-second cap, so a duration of 8 becomes 5.
        this.duration = if (duration <= 5F) {
            duration
        } else {
            5F
        }
        // With duration 5, a progress of 3 gives 60, and a progress of 7 gives 140, which is
        // clamped to 100.
        val newProgress = (progress.div(this.duration).times(100)).toInt().let { if (it > 100) 100 else it }
        findViewById<SeekBar>(R.id.sb_time).progress = newProgress
        findViewById<TextView>(R.id.tv_time).apply {
            // This label uses duration × progress / 100 without the 0.1 offset used while
            // dragging, so 5 and 60 give 3.
            text = "${TimeFormatter.format(this@CaptionSeekBarViewLayout.duration.times(newProgress.toFloat()).div(100F))}s"
            visibility = View.INVISIBLE
            translationX = newProgress.toFloat().div(100F)
                .times(this@CaptionSeekBarViewLayout.findViewById<SeekBar>(R.id.sb_time).width.minus(40.dp).minus(width.div(2)))
        }
        invalidate()
    }
}
