/*
 * Shows an on/off voice switch. init inflates the layout, sets the switch's selected state from
 * isOn, and flips that state on each click, reporting the new value through onSwitch.
 */
package com.evneren.gugu.modules.short_video.editor.caption

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sydelia.video.editor.R

import kotlinx.android.synthetic.main.layout_caption_voice_contol_view.view.*

class CaptionVoiceControlView(
    context: Context,
    isOn: Boolean,
    onSwitch: ((is_on: Boolean) -> Unit)? = null,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    init {
        inflate(context, R.layout.layout_caption_voice_contol_view, this)
        val rvVoice = RecyclerView(context)
        addView(rvVoice)
        rvVoice.layoutManager = GridLayoutManager(context, 5)

        iv_voice.isSelected = isOn
        updateSwitchImage()
        iv_voice.setOnClickListener {
            // The state is flipped before the image update and the callback, so both see the new
            // value.
            iv_voice.isSelected = !iv_voice.isSelected
            updateSwitchImage()
            onSwitch?.invoke(iv_voice.isSelected)
        }
    }

    // Picks the icon from iv_voice's selected state. It runs after every state change so the
    // picture always matches the state.
    fun updateSwitchImage(){
        iv_voice.setImageResource(if(iv_voice.isSelected) R.drawable.btn_swich_off else R.drawable.btn_swich_on)
    }
}
