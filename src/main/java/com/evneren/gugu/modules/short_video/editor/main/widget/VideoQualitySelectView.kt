/*
 * A panel for choosing video resolution and frame rate, built from two VideoQualitySeekBarLayout
 * rows with fixed labels. When a row is seeked, the point index is turned back into its label
 * string and passed to the matching listener. selectQualities moves both rows to given values.
 * Tapping the mask hides the panel and notifies the close listener. Each time the panel is made
 * visible, a show event is tracked.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sydelia.video.editor.R
import kotlinx.android.synthetic.main.short_video_view_video_quality_select.view.*
import resource.ResourceHelper
import track.TrackEvent
import track.TrackManager

//选择视频分辨率等信息的view
class VideoQualitySelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleA: Int = 0) : ConstraintLayout(context, attrs, defStyleA) {

    /**
     * The pix listener receives the label unchanged, for example "720p".
     */
    private var pixSelectListener: ((String) -> Unit)? = null
    private var bitSelectListener: ((String) -> Unit)? = null
    private var fpsSelectListener: ((String) -> Unit)? = null

    private var qualityTypeListener: ((Int) -> Unit)? = null
    private var closeListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.short_video_view_video_quality_select, this)

        //不自定义
        val noCustomPixTextList = arrayListOf("360p", "480p", "720p", "1080p")
        val noCustomBitTextList = arrayListOf("1", "3", "7", "10")
        val noCustomFpsTextList = arrayListOf("24fps", "25fps", "30fps")

        vq_seek_pix.setupPointTexts(noCustomPixTextList, ResourceHelper.getString(R.string.short_video_pix))
        vq_seek_fps.setupPointTexts(noCustomFpsTextList, ResourceHelper.getString(R.string.short_video_bit_fps))

        // The index is in range because setupPointTexts gave this seek bar one point per entry of
        // the same list.
        vq_seek_pix.setOnProgressSeekListener { index ->
            val pixText = noCustomPixTextList[index]
            pixSelectListener?.invoke(pixText)
        }
        // The listener receives only the number, for example "30". selectQualities adds "fps"
        // back, so the two formats must stay in step.
        vq_seek_fps.setOnProgressSeekListener { index ->
            // keep only the leading frame-rate digits, e.g. "24fps" -> "24"
            val fpsText = noCustomFpsTextList[index].substring(0, 2)
            fpsSelectListener?.invoke(fpsText)
        }

        // This goes through the overridden setVisibility. With GONE, no show event is tracked.
        v_mask.setOnClickListener {
            visibility = View.GONE
            closeListener?.invoke()
        }

        // This sets the children's visibility, not the panel's own.
        setCustomizeViewVisibility(View.VISIBLE)
    }

    private fun setCustomizeViewVisibility(visibility: Int) {
        vq_seek_pix.visibility = visibility
        vq_seek_fps.visibility = visibility
        v_holder_end.visibility = visibility
    }

    /**
     * pix must match a label exactly, such as "1080p". fps is passed as a bare number, such as
     * "25", and rebuilt to "25fps". A value not in the lists leaves that row where it was.
     */
    fun selectQualities(pix: String, bit: String, fps: String) {
        vq_seek_pix.selectText(pix)
        vq_seek_fps.selectText("${fps}fps")
    }

    fun setOnBitSelectListener(listener: (String) -> Unit) {
        bitSelectListener = listener
    }

    fun setOnCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    fun setOnFpsSelectListener(listener: (String) -> Unit) {
        fpsSelectListener = listener
    }

    fun setOnPixSelectListener(listener: (String) -> Unit) {
        pixSelectListener = listener
    }

    fun setOnQualityTypeSelectListener(listener: (Int) -> Unit) {
        qualityTypeListener = listener
    }

    /**
     * The show event fires on every call with VISIBLE, even when the panel is already visible.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            //展示分辨率选择的面板
            TrackManager.track(TrackEvent.instance.qualitySelectShow())
        }
    }

}
