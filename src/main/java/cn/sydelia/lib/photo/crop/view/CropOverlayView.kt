package cn.sydelia.lib.photo.crop.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.util.AttributeSet
import android.view.View

/**
 * Dims everything over the picture but the crop area, and outlines that area.
 */
class CropOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val highlight = Path()
    private val dimColor = Color.argb(0x99, 0, 0, 0)
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = resources.displayMetrics.density
    }

    fun setHighlight(path: Path) {
        highlight.set(path)
        invalidate()
    }

    @Suppress("DEPRECATION")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.clipPath(highlight, Region.Op.DIFFERENCE)
        canvas.drawColor(dimColor)
        canvas.restore()
        canvas.drawPath(highlight, framePaint)
    }
}
