/*
 * Builds a volume panel from a layout that holds a seek bar and a confirm icon, and exposes the
 * level as a 0..1 float through `volume`. Callers register three optional callbacks. One fires
 * when a drag begins. One gets the current volume when the drag ends. `onConfirmClicked` gets the
 * current volume when the root view or the confirm icon is tapped, or when `confirmVolume` is
 * called. None of them fire while progress changes mid-drag or when `volume` is set in code.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget.edit

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout

import cn.sydelia.video.editor.R

import kotlinx.android.synthetic.main.video_editor_volume_setting.view.*

import kotlin.math.roundToInt

class VolumeSettingLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
): ConstraintLayout(context, attrs) {
    init {
        // Inflation must come first, because the synthetic view references used below only resolve
        // once the layout's children are attached to this view.
        View.inflate(context, R.layout.video_editor_volume_setting, this)
        setOnClickListener(this::onRootClick)
        sb_volume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                onStartChangeVolume?.invoke()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The volume is read back through the `volume` getter at the moment the finger
                // lifts, so intermediate drag positions are never reported.
                onStopChangedVolume?.invoke(volume)

            }
        })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Turning off the split track makes the track draw continuously behind the thumb; the
            // property only exists from API 21, hence the version check.
            sb_volume.splitTrack = false
        }
        iv_confirm.setOnClickListener(this::onConfirmButtonClick)
    }

    // Volume in the range 0..1, backed by the seek bar's 0..100 progress
    var volume: Float
        get() = sb_volume.progress / 100f
        set(value) {
            // This rounds rather than truncates, so 0.456 becomes progress 46 and reads back as
            // 0.46.
            sb_volume.progress = (value * 100).roundToInt()
        }

    var onConfirmClicked: ((Float) -> Unit)? = null

    var onStopChangedVolume : ((Float) -> Unit)? = null

    var onStartChangeVolume : (() -> Unit)? = null

    private fun onRootClick(v: View) {
        onConfirmClicked?.invoke(volume)
    }

    private fun onConfirmButtonClick(v: View) {
        onConfirmClicked?.invoke(volume)
    }

    /**
     * Lets code trigger the same confirmation a tap would, using the volume currently on the seek
     * bar.
     */
    fun confirmVolume() {
        onConfirmClicked?.invoke(volume)
    }
}
