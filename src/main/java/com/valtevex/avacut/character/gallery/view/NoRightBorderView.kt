/*
 * Draws an open outline along the top, left and bottom edges of the view and leaves the right edge
 * unstroked. The init block reads stroke width and color from the NoRightBorderView styled
 * attributes, falling back to 2dp and a default color resource, and fixes them into the shared
 * Paint before any onDraw.
 */
package com.valtevex.avacut.character.gallery.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import resource.ColorHelper
import com.valtevex.avacut.character.R
import dimen.DimenUtils

class NoRightBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var borderWidth: Int = DimenUtils.dp2px(2)
    private var borderColor: Int = ColorHelper.getColor(R.color.color_transparent_50_ff) //有个默认颜色
    private val path = Path()
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    init {
        //获取自定义属性
        context.obtainStyledAttributes(attrs, R.styleable.NoRightBorderView).apply {
            borderWidth =
                getDimensionPixelOffset(R.styleable.NoRightBorderView_borderWith, DimenUtils.dp2px(2))
            borderColor =
                getColor(R.styleable.NoRightBorderView_borderColor, ColorHelper.getColor(R.color.color_transparent_50_ff))
            // Returns the TypedArray once both values are read, so nothing may read from it after
            // this line.
            recycle()
        }
        //默认画笔颜色
        paint.color = borderColor
        paint.strokeWidth = borderWidth.toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        //重置路径，再开始边框绘制
        path.reset()
        // Starting at the top-right corner and going left, down, then right leaves the path open,
        // so no segment runs along the right edge.
        path.moveTo(width.toFloat(), 0f)
        path.lineTo(0f, 0f)
        path.lineTo(0f, height.toFloat())
        path.lineTo(width.toFloat(), height.toFloat())
        //绘制边框曲线
        canvas?.drawPath(path, paint)
    }

}
