/*
 * Overlay that shows video compile progress as a percentage in both a CornerLoadingView and a text
 * label, starting at "0%...". setProgress updates both. When the value is exactly 100, the overlay
 * hides itself 300 ms later by going GONE.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sydelia.video.editor.R

class VideoCompileLoadingMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)  {
    private var progress = 0

    init {
        inflate(context, R.layout.short_video_view_video_compile_loading_mask, this)
        // Seeds the label with the same format string that setProgress uses, so it shows 0% before
        // any update.
        findViewById<TextView>(R.id.tv_progress).text = context.resources.getString(R.string.short_video_compile_loading_tip, "0%...")
    }

    fun setProgress(value: Int) {
        this.progress = value
        val progressTxt = "$value%..."
        findViewById<CornerLoadingView>(R.id.rc_loading_mask).setProgress(value)
        findViewById<TextView>(R.id.tv_progress).text = context.resources.getString(R.string.short_video_compile_loading_tip, progressTxt)
        // Only exactly 100 schedules the hide; a value above 100 leaves the mask visible.
        if (value == 100) {
            postDelayed({
                hideMask()
            }, 300)
        }
    }

    fun getProgress() = this.progress

    private fun hideMask() {
        // Nothing in this class makes the view visible again, so a later setProgress updates a
        // hidden view.
        visibility = GONE
    }

    companion object
}
