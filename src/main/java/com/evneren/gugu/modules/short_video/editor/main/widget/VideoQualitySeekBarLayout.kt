/*
 * Shows a title, a seek bar with a fixed number of points, and a row of labels laid out so that
 * each label sits under its point. setupPointTexts builds one TextView per label and sets the seek
 * bar to the same number of points. Seek progress goes out through a listener that can be set at
 * any time. selectText finds a label's index and moves the seek bar to that point.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sydelia.video.editor.R
import kotlinx.android.synthetic.main.short_video_view_quality_seek_bar_layout.view.*
import resource.ResourceHelper

class VideoQualitySeekBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Kept so selectText can map a label back to its index; stays null until setupPointTexts runs.
     */
    private var pointTexts: List<String>? = null

    private var onProgressSeekListener: ((progress: Int) -> Unit)? = null

    init {
        inflate(context, R.layout.short_video_view_quality_seek_bar_layout, this)

        // The lambda reads the field each time it fires, so a listener set after construction
        // still receives progress.
        vq_seek_bar.setOnProgressSeekListener { onProgressSeekListener?.invoke(it) }
    }

    fun setOnProgressSeekListener(listener: (progress: Int) -> Unit) {
        onProgressSeekListener = listener
    }

    fun setupPointTexts(textList: List<String>, title: String) {
        pointTexts = textList

        textList.forEachIndexed { index, text ->
            val linLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            val textView = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimension(R.dimen.font_size_less_20))
                // -0x1 is 0xFFFFFFFF, which is opaque white in ARGB.
                setTextColor(-0x1)
            }

            // With zero width, the row is split by weight: the two end labels get 1 and each
            // middle label gets 2. For 4 labels the total is 6, so the middle labels centre at 1/3
            // and 2/3, which matches the spacing of 4 evenly spaced points.
            linLayoutParams.width = 0
            // Index 0 is checked first, so a one-label list is left-aligned with weight 1.
            when (index) {
                //最左边
                0 -> {
                    textView.gravity = Gravity.LEFT
                    linLayoutParams.weight = 1f
                }
                //最右边
                textList.size - 1 -> {
                    textView.gravity = Gravity.RIGHT
                    linLayoutParams.weight = 1f
                }
                //居中
                else -> {
                    textView.gravity = Gravity.CENTER
                    linLayoutParams.weight = 2f
                }
            }

            textView.text = text
            ll_text_container.addView(textView, linLayoutParams)
        }

        tv_title.text = title
        vq_seek_bar.setPointNum(textList.size)
    }

    fun selectText(text: String) {
        // When the text is not in the list, indexOf gives -1 and the seek bar is left unchanged.
        // For a duplicate label, the first index wins.
        pointTexts?.indexOf(text)?.takeIf { it != -1 }?.let {
            vq_seek_bar.setCurrentPoint(it)
        }
    }

}
