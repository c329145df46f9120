/*
 * A seek bar view that picks a time between 0.1s and a maximum duration, mapping progress 0..100
 * linearly onto that range. setDuration sets the maximum and places the thumb. While the user
 * drags, a time label follows the thumb and is shown. On release, the listener receives the chosen
 * time and a 500 ms timer hides the label again. getDuration reads the current choice, capped at
 * the maximum.
 */
package com.evneren.gugu.modules.short_video.editor.transition

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout

import be.TimeFormatter

import cn.sydelia.video.editor.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import dimen.dp

import kotlinx.android.synthetic.main.layout_transition_seek_bar_view.view.*

import com.evneren.lib.app.component.rx.RxHelper

class TransitionSeekBarViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Pending hide timer. It is replaced on each release and cancelled when the user drags again.
     */
    private var hideTimer: Disposable? = null

    /**
     * Maximum time in seconds. It is 0 until setDuration runs, so until then the mapping yields
     * 0.1s at progress 0 down to 0s at 100.
     */
    private var duration = 0f

    /**
     * Called only when a drag ends, with the time already passed through TimeFormatter.format.
     */
    var onSeekChangeListener: ((duration: Float) -> Unit)? = null

    init {
        ViewGroup.inflate(context, R.layout.layout_transition_seek_bar_view, this)
        sb_time.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 0 gives 0.1s and 100 gives duration; for example, duration 2.1 at
                // progress 50 gives 1.1s.
                tv_time.text = "${TimeFormatter.format(0.1f + (duration - 0.1f) * progress / 100)}s"
                // Moves the label in proportion to progress across the bar width, less 40dp and
                // half the label width.
                tv_time.translationX = (seekBar.width - 40.dp - tv_time.width / 2) * (progress / 100f)
                // Programmatic changes update the label's text and position but leave it hidden.
                if (!fromUser) {
                    return
                }
                // A new drag cancels any pending hide so the label stays visible while touching.
                disposeHideTimer()
                tv_time.visibility = View.VISIBLE
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                //no-op
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                onSeekChangeListener?.invoke(TimeFormatter.format(0.1f + (duration - 0.1f) * seekBar.progress / 100))
                startHideTimer()
            }
        })
    }

    private fun disposeHideTimer() {
        // Does nothing when no timer exists or it has already fired or been disposed.
        if (hideTimer?.isDisposed == false) {
            hideTimer?.dispose()
        }
    }

    private fun startHideTimer() {
        disposeHideTimer()
        // Hides the label on the main thread after 500 ms. RxHelper.bindView(this) ties the
        // subscription to this view.
        hideTimer = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxHelper.bindView(this))
                .doOnNext {
                    tv_time.visibility = View.INVISIBLE
                }
                .subscribe()
    }

    fun setDuration(newDuration: Float, slow: Float) {
        // Progress is slow's position between the 0.1s floor and newDuration as a percentage,
        // capped to 0..100; e.g. slow 1, newDuration 1.9 gives 50.
        var progress = ((slow - 0.1f) / (newDuration - 0.1f) * 100).toInt()
        if (progress > 100) {
            progress = 100
        }
        if (progress < 0) {
            progress = 0
        }
        duration = newDuration
        // tv_slow shows the maximum duration.
        tv_slow.text = "${TimeFormatter.format(newDuration)}s"
        sb_time.progress = progress
        tv_time.text = "${TimeFormatter.format(0.1f + (duration - 0.1f) * progress / 100)}s"
        // The label stays hidden until the user drags.
        tv_time.visibility = View.INVISIBLE
        tv_time.translationX = (sb_time.width - 40.dp - tv_time.width / 2) * (progress / 100f)
        invalidate()
    }

    fun getDuration(): Float {
        val time = TimeFormatter.format(0.1f + (duration - 0.1f) * sb_time.progress / 100)
        // If the formatted value comes out above the maximum, the maximum is returned instead.
        return if (time > duration) duration else time
    }
}
