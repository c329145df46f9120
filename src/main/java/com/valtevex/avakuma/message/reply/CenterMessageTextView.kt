/*
 * Splits a spannable message across two stacked TextViews from the inflated layout when it wraps
 * past a line limit. setLimitLine stores the limit and setTextString measures the text with a
 * StaticLayout at a fixed width. The limit only takes effect for calls to setTextString made after
 * it is set.
 */
package com.valtevex.avakuma.message.reply

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valtevex.avakuma.message.R
import dimen.DimenUtils

class CenterMessageTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Zero or less means no limit, so setTextString puts all the text in firstText without
     * measuring.
     */
    private var maxLine = -1

    private val firstText: TextView by lazy {
        findViewById(R.id.tv_first)
    }

    private val secondText: TextView by lazy {
        findViewById(R.id.tv_second)
    }

    private val totalWith = DimenUtils.dpToPx(594)

    init {
        inflate(context, R.layout.view_center_message_text, this)
        orientation = VERTICAL
    }

    fun setLimitLine(maxLine: Int) {
        this.maxLine = maxLine
    }

    fun setTextString(textBuilder: SpannableStringBuilder?) {
        // Both views are cleared and secondText hidden first, so text from an earlier call never
        // lingers when the new text is not split.
        firstText.text = ""
        secondText.text = ""
        secondText.visibility = View.GONE
        if (maxLine <= 0 || textBuilder.isNullOrEmpty()) {
            firstText.text = textBuilder
            return
        }
        // Once the text wraps past the limit, the first line goes to firstText and the rest to secondText
        val build = StaticLayout.Builder.obtain(textBuilder!!, 0, textBuilder.length, firstText.paint, totalWith).build()
        if (build.lineCount > maxLine) {
            val firstSequence = textBuilder.subSequence(0, build.getLineEnd(0))
            val secondSequence = textBuilder.subSequence(build.getLineStart(1), textBuilder.length)
            secondText.visibility = View.VISIBLE
            firstText.text = firstSequence
            secondText.text = secondSequence
        } else {
            firstText.text = textBuilder
        }
    }
}
