/*
 * An image view whose drawable, when it is an AnimationDrawable, plays while the view is attached
 * and visible, and stops when the view is hidden or detached.
 */
package com.evneren.gugu.modules.short_video.editor.music.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

class PlayingImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun animator(isPlaying: Boolean) {
        // The cast throws when the drawable is null or is not an AnimationDrawable, and the empty
        // catch turns that case into a no-op.
        try {
            (drawable as AnimationDrawable).apply {
                // Stopping first means a later start restarts the animation from its first frame,
                // rather than being ignored because it is already running.
                stop()
                if (isPlaying) {
                    start()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == View.VISIBLE) {
            animator(true)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator(false)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            animator(true)
        } else {
            animator(false)
        }
    }
}
