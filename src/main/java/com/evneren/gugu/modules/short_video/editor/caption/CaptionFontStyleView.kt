/*
 * A font-size panel for captions: it inflates its layout, forwards seek bar progress to
 * onFontSizeChange, and forwards taps on the apply-all label to onApplyAllClick. The bar reports
 * the size on every progress change. On release it also logs a tracking event and reports the
 * final value again. The initial fontSize seeds the bar, capped at 150.
 */
package com.evneren.gugu.modules.short_video.editor.caption

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sydelia.video.editor.R
import track.TrackEvent
import track.TrackManager

class CaptionFontStyleView(
    context: Context,
    fontSize: Float,
    val onFontSizeChange: ((Int) -> Unit)? = null,
    private val onApplyAllClick: () -> Unit,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private fun handleApplyAllClick(view: View) {
        onApplyAllClick()
    }

    init {
        inflate(context, R.layout.layout_caption_font_style_view, this)
        findViewById<SeekBar>(R.id.sb_font_size).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // This can also fire when init sets the starting progress, because the listener is
                // attached before that assignment.
                onFontSizeChange?.invoke(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                TrackManager.track(TrackEvent.captionFontSizeChanged())
                // The release value was already delivered by onProgressChanged, so the callback
                // receives it twice.
                onFontSizeChange?.invoke(seekBar.progress)
            }
        })
        // The starting value is truncated by toInt, so a fontSize of 18.7 gives progress 18.
        findViewById<TextView>(R.id.tv_apply_all).setOnClickListener(::handleApplyAllClick)
        // The seek bar tops out at 150
        if (fontSize <= 150) findViewById<SeekBar>(R.id.sb_font_size).progress = fontSize.toInt()
        else findViewById<SeekBar>(R.id.sb_font_size).progress = 150
    }

}
