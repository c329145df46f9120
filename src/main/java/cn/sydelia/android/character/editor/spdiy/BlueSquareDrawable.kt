/*
 * Paints a pale blue background with five lighter diamonds, each a square turned 45 degrees, sized
 * and placed as fractions of the drawable's width only. setBounds enlarges whichever side is short
 * so the bounds keep a fixed width-to-height ratio, centred on the requested area. draw then reads
 * those adjusted bounds. One Paint is shared by all five shapes, and its colour is set again
 * before each one.
 */
package cn.sydelia.android.character.editor.spdiy

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class BlueSquareDrawable : Drawable() {
    private var width: Float = 0f
    private var height: Float = 0f
    /**
     * Copied from the bounds on every draw. Only canvasWidth feeds the geometry; canvasHeight is
     * stored but not read.
     */
    private var canvasWidth: Float = 0f
    private var canvasHeight: Float = 0f

    private val backgroundColor = Color.parseColor("#F5FBFF")
    private val squareColor1 = Color.parseColor("#EDF7FD")
    private val squareColor2 = Color.parseColor("#ECF7FD")
    private val squareColor3 = Color.parseColor("#E7F4FC")
    private val squareColor4 = Color.parseColor("#EDF7FD")
    private val squareColor5 = Color.parseColor("#E7F4FC")

    private val paint:Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }
    
    /**
     * Target width divided by height. setBounds grows one side to reach this ratio and never
     * shrinks either side.
     */
    private var aspectRatio = 0.5622189f
    
    override fun draw(canvas: Canvas) {
        width = bounds.width().toFloat()
        height = bounds.height().toFloat()
        
        // 绘制背景
        canvas.drawColor(backgroundColor)
        canvasWidth = width
        canvasHeight = height
        canvas.save()
        // Moves the origin to the bounds corner, so the square offsets below count from the
        // bounds. The final restore undoes this after the background fill, which has already
        // covered the whole clip.
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        
        // 绘制右上方形 - 中等方块
        canvas.save()
        canvas.translate(canvasWidth * 0.73f, -(canvasWidth * 0.098f))
        // The pivot is half the side, so the square turns about its own centre. With width 1000
        // the side is 380 and the corner sits at (730, -98), so the diamond is centred at (920,
        // 92) and is partly cut off above the top edge.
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
        canvas.translate(canvasWidth * 0.97f, canvasWidth * 0.8f)
        canvas.rotate(45f, canvasWidth * 0.31f, canvasWidth * 0.31f)
        paint.color = squareColor5
        canvas.drawRect(0f, 0f, canvasWidth * 0.62f, canvasWidth * 0.62f, paint)
        canvas.restore()
        canvas.restore()
    }

    /**
     * Alpha and colour filters have no effect, and getOpacity still reports OPAQUE.
     */
    override fun setAlpha(alpha: Int) {
        // 不需要处理
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // 不需要处理
    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        val boundWidth = right - left
        val boundHeight = bottom - top
        
        // 如果当前区域更宽，则按宽度计算高度
        if (boundWidth.toFloat() / boundHeight.toFloat() > aspectRatio) {
            val newHeight = boundWidth / aspectRatio
            val deltaHeight = (newHeight - boundHeight) / 2
            super.setBounds(left, (top - deltaHeight).toInt(), right, (bottom + deltaHeight).toInt())
        } else {
            // 如果当前区域更高，则按高度计算宽度
            val newWidth = boundHeight * aspectRatio
            // Here the width grows instead. Truncation can leave the final width a pixel off the
            // computed one.
            val deltaWidth = (newWidth - boundWidth) / 2
            super.setBounds((left - deltaWidth).toInt(), top, (right + deltaWidth).toInt(), bottom)
        }
    }
}
