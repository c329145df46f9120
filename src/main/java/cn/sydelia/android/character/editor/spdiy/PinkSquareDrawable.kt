/*
 * Paints a pale pink background with five lighter diamonds, each a square turned 45 degrees, sized
 * and placed as fractions of the drawable's width. setBounds enlarges the short side so the bounds
 * keep a fixed width-to-height ratio around the requested centre. draw records those bounds and
 * places every shape from canvasWidth. A lazily built Paint is reached through a getter and
 * recoloured before each shape.
 */
package cn.sydelia.android.character.editor.spdiy

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class PinkSquareDrawable : Drawable() {
    private var width: Float = 0f
    private var height: Float = 0f
    private var canvasWidth: Float = 0f
    private var canvasHeight: Float = 0f

    private val backgroundColor = Color.parseColor("#FFF5F8")
    private val squareColor1 = Color.parseColor("#FFEAF3")
    private val squareColor2 = Color.parseColor("#FFEEF5")
    private val squareColor3 = Color.parseColor("#FFE8F2")
    private val squareColor4 = Color.parseColor("#FEEDF5")
    private val squareColor5 = Color.parseColor("#FFE5F2")

    private val paintLazy:Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * Returns the same lazily created instance each time, so all shapes share one Paint and only
     * its colour changes between them.
     */
    private val paint:Paint
        get() {
            return paintLazy
        }

    // 原始图像宽高比
    private var aspectRatio = 0.5622189f
    
    override fun draw(canvas: Canvas) {
        // 记录绘制区域尺寸
        width = bounds.width().toFloat()
        height = bounds.height().toFloat()
        
        // 设置画布尺寸为当前绘制区域尺寸
        canvasWidth = width
        // Stored for each draw. Only canvasWidth is used below, so the pattern scales with width
        // alone.
        canvasHeight = height
        
        // 绘制背景
        canvas.drawColor(backgroundColor)

        // 绘制右上方形 - 中等方块
        canvas.save()
        canvas.translate(canvasWidth * 0.73f, -(canvasWidth * 0.098f))
        // The pivot at half the side turns the square about its centre. With width 1000 the
        // diamond is centred at (920, 92).
        canvas.rotate(45f, canvasWidth * 0.19f, canvasWidth * 0.19f)
        paint.color = squareColor1
        canvas.drawRect(0f, 0f, canvasWidth * 0.38f, canvasWidth * 0.38f, paint)
        canvas.restore()

        // 绘制左上方形 - 小方块
        canvas.save()
        canvas.translate(canvasWidth * 0.15f, canvasWidth * 0.23f)
        canvas.rotate(45f, canvasWidth * 0.044f, canvasWidth * 0.044f)
        paint.color = squareColor2
        canvas.drawRect(0f, 0f, canvasWidth * 0.088f, canvasWidth * 0.088f, paint)
        canvas.restore()

        // 绘制左侧方形 - 大方块
        canvas.save()
        canvas.translate(-(canvasWidth * 0.24f), canvasWidth * 0.5f)
        canvas.rotate(45f, canvasWidth * 0.2f, canvasWidth * 0.2f)
        paint.color = squareColor3
        canvas.drawRect(0f, 0f, canvasWidth * 0.4f, canvasWidth * 0.4f, paint)
        canvas.restore()

        // 绘制右侧方形 - 中大方块
        canvas.save()
        canvas.translate(canvasWidth * 0.99f, canvasWidth * 0.67f)
        canvas.rotate(45f, canvasWidth * 0.23f, canvasWidth * 0.23f)
        paint.color = squareColor4
        canvas.drawRect(0f, 0f, canvasWidth * 0.46f, canvasWidth * 0.46f, paint)
        canvas.restore()

        // 绘制右下方形 - 最大方块
        canvas.save()
        // This is the largest square, with a side of 0.62 of the width. With width 1000 its centre
        // is (1280, 1110) and its half-diagonal is about 438, so only the part left of about
        // x=1000 falls inside the width, starting from its left tip near x=842.
        canvas.translate(canvasWidth * 0.97f, canvasWidth * 0.8f)
        canvas.rotate(45f, canvasWidth * 0.31f, canvasWidth * 0.31f)
        paint.color = squareColor5
        canvas.drawRect(0f, 0f, canvasWidth * 0.62f, canvasWidth * 0.62f, paint)
        canvas.restore()
    }

    /**
     * Alpha and colour filters are ignored, and getOpacity reports OPAQUE regardless.
     */
    override fun setAlpha(alpha: Int) {
        // 不需要处理
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // 不需要处理
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        // 计算当前区域的宽高
        val boundWidth = right - left
        val boundHeight = bottom - top

        // 如果当前区域更宽，则按宽度计算高度
        if (boundWidth.toFloat() / boundHeight.toFloat() > aspectRatio) {
            val newHeight = boundWidth / aspectRatio
            val deltaHeight = (newHeight - boundHeight) / 2
            // A wide request grows in height the same way, centred on the original area.
            super.setBounds(left, (top - deltaHeight).toInt(), right, (bottom + deltaHeight).toInt())
        } else {
            // 如果当前区域更高，则按高度计算宽度
            val newWidth = boundHeight * aspectRatio
            val deltaWidth = (newWidth - boundWidth) / 2
            super.setBounds((left - deltaWidth).toInt(), top, (right + deltaWidth).toInt(), bottom)
        }
    }
}
