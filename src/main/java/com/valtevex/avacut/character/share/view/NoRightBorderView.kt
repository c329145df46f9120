/*
 * Draws a border on the top, left and bottom edges of the view and leaves the right edge open.
 * Stroke width and colour come from XML attributes, falling back to 2 dp and a half-transparent
 * white, and the paint is set up once in init.
 */
package com.valtevex.avacut.character.share.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import dimen.DimenUtils
import com.valtevex.avacut.character.R
import com.evneren.lib.app.utils.DisplayUtils

class NoRightBorderView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * These defaults are replaced in init by the styled attributes, which use the same fallbacks.
     */
    private var borderWidth = DimenUtils.dp(2)
    private var borderColor = DisplayUtils.getColorById(R.color.color_white_transparent_50)
    private val path = Path()
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.NoRightBorderView).apply {
            borderWidth = getDimensionPixelOffset(R.styleable.NoRightBorderView_borderWith, DimenUtils.dp(2))
            borderColor = getColor(
                    R.styleable.NoRightBorderView_borderColor,
                    DisplayUtils.getColorById(R.color.color_white_transparent_50)
            )
            // The TypedArray has to be recycled once its values are read.
            recycle()
        }
        paint.color = borderColor
        paint.strokeWidth = borderWidth.toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The path is a reused field, so it must be cleared or each redraw would append more
        // segments.
        path.reset()
        // The open path runs from top-right to top-left, down the left edge, then to bottom-right.
        // The stroke is centred on these lines, so half its width along the edges lies outside the
        // view.
        path.moveTo(width.toFloat(), 0f)
        path.lineTo(0f, 0f)
        path.lineTo(0f, height.toFloat())
        path.lineTo(width.toFloat(), height.toFloat())
        canvas?.drawPath(path, paint)
    }
}
