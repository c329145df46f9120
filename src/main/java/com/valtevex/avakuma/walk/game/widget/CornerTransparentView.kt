/*
 * Paints a two-tone background, with the top half and the bottom half in separately styled colors.
 * It then clears a rounded rectangle covering the whole view, which leaves color only in the four
 * corners outside the rounding. The colors and the radius come from the CornerTransparentView
 * styleable attributes read in init.
 */
package com.valtevex.avakuma.walk.game.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.valtevex.avakuma.walk.R
import com.evneren.lib.app.utils.DisplayUtils

class CornerTransparentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var cornerRadius: Int = 0
    private var topBgColor: Int = DisplayUtils.getColorById(R.color.color_141a24)
    private var bottomBgColor: Int = DisplayUtils.getColorById(R.color.color_141a24)

    private val paint = Paint().apply {
        isAntiAlias = true
    }
    private val transparentRect by lazy { RectF() }
    private val xfermodeSrcOut by lazy { PorterDuffXfermode(PorterDuff.Mode.SRC_OUT) }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CornerTransparentView,
            defStyleAttr,
            0
        )
        // getDimensionPixelOffset truncates to whole pixels. With the default of 0 the rounded
        // rect covers the entire view, so everything painted is cleared.
        cornerRadius =
            typedArray.getDimensionPixelOffset(R.styleable.CornerTransparentView_ctRadius, 0)
        topBgColor = typedArray.getColor(
            R.styleable.CornerTransparentView_topBgColor,
            DisplayUtils.getColorById(R.color.color_141a24)
        )
        bottomBgColor = typedArray.getColor(
            R.styleable.CornerTransparentView_bottomBgColor,
            DisplayUtils.getColorById(R.color.color_141a24)
        )
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint.color = topBgColor
        paint.xfermode = null
        // The split is at height / 2 in floats, so an odd height such as 101 splits at 50.5.
        canvas?.drawRect(0f, 0f, width.toFloat(), height.toFloat() / 2, paint)
        paint.color = bottomBgColor
        canvas?.drawRect(0f, height.toFloat() / 2, width.toFloat(), height.toFloat().toFloat(), paint)
        paint.color = DisplayUtils.getColorById(R.color.transparent)
        // SRC_OUT keeps the source only where the destination is transparent. Pixels under the
        // rounded rect, already opaque from the two halves, are therefore cleared, and only the
        // corners keep their color.
        paint.xfermode = xfermodeSrcOut
        transparentRect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas?.drawRoundRect(transparentRect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
    }
}
