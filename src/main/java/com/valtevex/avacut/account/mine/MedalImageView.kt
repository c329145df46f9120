/*
 * Sizes its width from the drawable's aspect ratio at the height given in its layout params. With
 * no drawable, it measures like a plain image view.
 */
package com.valtevex.avacut.account.mine

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class MedalImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val d = drawable
        val ratio = if (d != null) {
            // This is the raw layout height in pixels, not a measured size.
            val ht = layoutParams.height
            val iht = d.intrinsicHeight
            ht / iht.toFloat()
        } else {
            null
        }
        if (d == null || ratio == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // width follows the drawable's aspect ratio at the layout height
        val newWidth = (d.intrinsicWidth * ratio).toInt()
        super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightMeasureSpec)
    }
}
