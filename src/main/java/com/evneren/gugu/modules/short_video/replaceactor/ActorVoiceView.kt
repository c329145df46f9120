/*
 * Shows a voice as a rounded white pill that holds either a name label, a rotating loading icon or
 * a looping playing animation. The constructor inflates the layout and prepares the playing
 * animation once. `update` sets only the label text, and `updateState` chooses which of the three
 * views is visible and starts or stops its animation. The two methods are independent, so a caller
 * typically sets the name and the state separately.
 */
package com.evneren.gugu.modules.short_video.replaceactor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.view.isVisible
import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceInfo
import kotlinx.android.synthetic.main.editor_movie_script_view_actor_voice.view.*

class ActorVoiceView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    // Padding is applied only on the left and right, so the height comes from the layout alone.
    init {
        View.inflate(context, R.layout.editor_movie_script_view_actor_voice, this)
        setBackgroundResource(R.drawable.bg_corner_24_ffffff)
        val paddingStart = context.resources.getDimensionPixelOffset(R.dimen.cm_px_12)
        setPadding(paddingStart, 0, paddingStart, 0)
        svga_playing.setPath("assets://anim/icon_voice_40_blue.pag")
        svga_playing.setRepeatCount(999)
    }

    // Allows creation from code without XML attributes.
    constructor(context: Context) : this(context, null)

    // When `empty` is true, `voiceName` is ignored and the placeholder string resource is shown
    // instead.
    fun update(voiceName: String?, empty: Boolean = false) {
        if (empty) {
            tv_name.setText(R.string.voice_select_start_voice)
        } else {
            tv_name.text = voiceName
        }
    }

    // Each of `Normal`, `Loading` and `Playing` shows exactly one view; a state other than these
    // three hides all of them.
    fun updateState(state: VoiceInfo.VoiceState) {
        tv_name.isVisible = state == VoiceInfo.VoiceState.Normal
        iv_loading.isVisible = state == VoiceInfo.VoiceState.Loading
        svga_playing.isVisible = state == VoiceInfo.VoiceState.Playing

        // Animations of hidden views are stopped here, so switching away from a state does not
        // leave them running.
        if (!svga_playing.isVisible) {
            svga_playing.stop()
        }
        if (!iv_loading.isVisible) {
            iv_loading.clearAnimation()
        }

        // The rotation is reloaded on each call and uses a linear interpolator, so it turns at a
        // constant speed.
        if (state == VoiceInfo.VoiceState.Loading) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinity)
            val interpolator = LinearInterpolator()
            animation.interpolator = interpolator
            iv_loading.startAnimation(animation)
        } else if (state == VoiceInfo.VoiceState.Playing) {
            svga_playing.play()
        }
    }
}
