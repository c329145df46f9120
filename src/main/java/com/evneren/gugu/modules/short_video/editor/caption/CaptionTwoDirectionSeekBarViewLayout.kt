/*
 * Wraps the caption time bar in a ConstraintLayout. init inflates the layout resource into this
 * view, and the two setters pass the mode, times and callback unchanged to the ctd_anim_time
 * child, which does all the drawing and touch handling.
 */
package com.evneren.gugu.modules.short_video.editor.caption

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import cn.sydelia.video.editor.R

import kotlinx.android.synthetic.main.layout_caption_two_direction_bar_layout_view.view.*

class CaptionTwoDirectionSeekBarViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    init {
        inflate(context, R.layout.layout_caption_two_direction_bar_layout_view, this)
    }

    fun setSeekConfig(mode: Int, duration: Float, startTime: Float, endTime: Float){
        ctd_anim_time.setConfig(mode, duration, startTime, endTime)
    }

    fun setCallBack(callback: CaptionTwoDirectionSeekBar.SeekCallback) {
        ctd_anim_time.setSeekCallBack(callback)
    }

}
