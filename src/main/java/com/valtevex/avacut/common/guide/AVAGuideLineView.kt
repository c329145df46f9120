/*
 * Draws a guide pointer: a translucent halo with a solid dot at the edge named by align, and a
 * thin bar running from the dot across the view to a flared end at the opposite edge. The color
 * comes from a styled attribute or a resource default. setColor derives the halo color from it and
 * redraws. draw rebuilds one reused Path on every pass, so the shape follows the current width,
 * height and align.
 */
package com.valtevex.avacut.common.guide

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.valtevex.avacut.common.R

class AVAGuideLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Which edge holds the dot. It has no initializer, so both branches of init must assign it
     * before the view can be drawn.
     */
    var align: Edge
    private var color: Int = 0
    private var translucentColor: Int = 0
    private val paint: Paint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
    }
    private val path: Path = Path()
    /**
     * Half of the same dimension used for the minimum size in init, so the halo's diameter matches
     * the minimum width and height.
     */
    private val dotRadius: Float =
        context.resources.getDimension(R.dimen.cm_px_33) / 2
    private val ringRadius: Float =
        context.resources.getDimension(R.dimen.cm_px_10)
    private val arrowLength: Float = context.resources.getDimension(R.dimen.cm_px_14)
    private val arrowWidth: Float = context.resources.getDimension(R.dimen.cm_px_24)
    /**
     * The bar is twice this thick, spanning from centre minus this value to centre plus this
     * value.
     */
    private val lineHalfWidth: Float = context.resources.getDimension(R.dimen.cm_px_1)


    /**
     * Runs after the property initializers above, so the dimensions, paint and color fields
     * already exist when setColor is called here.
     */
    init {
        minimumWidth = context.resources.getDimensionPixelSize(R.dimen.cm_px_33)
        minimumHeight = context.resources.getDimensionPixelSize(R.dimen.cm_px_33)
        if (null != attrs) {
            val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.AVAGuideLineView)
            // The value is an index into Edge's declaration order, so it must lie within
            // Edge.values(). The default is index 1 when the attribute is absent.
            val alignIndex = array.getInt(R.styleable.AVAGuideLineView_align, 1)
            align = Edge.values()[alignIndex]
            setColor(
                array.getColor(
                    R.styleable.AVAGuideLineView_color,
                    ContextCompat.getColor(context, R.color.color_6830f8)
                )
            )
            // Returns the TypedArray to the system pool, so it must not be read after this call.
            array.recycle()
        } else {
            align = Edge.TOP
            setColor(ContextCompat.getColor(context, R.color.color_6830f8))
        }
    }

    /**
     * Overrides draw rather than onDraw and calls super first, so the pointer paints over the
     * background. Each branch paints the halo, then fills one path that holds the bar outline plus
     * the inner dot of ringRadius.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        when (align) {
            Edge.LEFT -> { // left
                // Example: a view 300 wide and 40 tall gives centerY 20. The halo is centred at x
                // = dotRadius, and the bar runs from there to 300 - arrowLength, then widens to
                // arrowWidth at x = 300.
                val centerY = height / 2f
                paint.color = translucentColor
                canvas.drawCircle(
                    dotRadius,
                    centerY,
                    dotRadius,
                    paint
                )
                paint.color = color
                // The path is a shared field, so it must be cleared before reuse or the previous
                // pass's outline would be filled again.
                path.reset()
                path.moveTo(dotRadius, centerY - lineHalfWidth)
                path.lineTo(width - arrowLength, centerY - lineHalfWidth)
                path.lineTo(width, centerY - arrowWidth / 2)
                path.lineTo(width, centerY + arrowWidth / 2)
                path.lineTo(width - arrowLength, centerY + lineHalfWidth)
                path.lineTo(dotRadius, centerY + lineHalfWidth)
                path.close()
                // The inner dot is added as a second contour, so one drawPath call fills both in
                // the opaque color.
                path.addCircle(dotRadius, centerY, ringRadius, Path.Direction.CW)
                canvas.drawPath(path, paint)
            }
            Edge.TOP -> { // top
                val centerX = width / 2f
                paint.color = translucentColor
                canvas.drawCircle(
                    centerX,
                    dotRadius,
                    dotRadius,
                    paint
                )
                paint.color = color
                path.reset()
                path.moveTo(centerX - lineHalfWidth, dotRadius)
                path.lineTo(centerX + lineHalfWidth, dotRadius)
                path.lineTo(centerX + lineHalfWidth, height - arrowLength)
                path.lineTo(centerX + arrowWidth / 2, height)
                path.lineTo(centerX - arrowWidth / 2, height)
                path.lineTo(centerX - lineHalfWidth, height - arrowLength)
                path.close()
                path.addCircle(centerX, dotRadius, ringRadius, Path.Direction.CW)
                canvas.drawPath(path, paint)
            }
            Edge.RIGHT -> { // right
                // Mirror of the left case: the dot sits at x = width - dotRadius and the flared
                // end at x = 0.
                val centerY = height / 2f
                paint.color = translucentColor
                canvas.drawCircle(
                    width - dotRadius,
                    centerY,
                    dotRadius,
                    paint
                )
                paint.color = color
                path.reset()
                path.moveTo(0f, centerY - arrowWidth / 2)
                path.lineTo(arrowLength, centerY - lineHalfWidth)
                path.lineTo(width - dotRadius, centerY - lineHalfWidth)
                path.lineTo(width - dotRadius, centerY + lineHalfWidth)
                path.lineTo(arrowLength, centerY + lineHalfWidth)
                path.lineTo(0f, centerY + arrowWidth / 2)
                path.close()
                path.addCircle(width - dotRadius, centerY, ringRadius, Path.Direction.CW)
                canvas.drawPath(path, paint)
            }
            // Mirror of the top case: the flared end is at y = 0 and the dot at y = height -
            // dotRadius.
            Edge.BOTTOM -> { // bottom
                val centerX = width / 2f
                paint.color = translucentColor
                canvas.drawCircle(
                    centerX,
                    height - dotRadius,
                    dotRadius,
                    paint
                )
                paint.color = color
                path.reset()
                path.moveTo(centerX - arrowWidth / 2, 0f)
                path.lineTo(centerX + arrowWidth / 2, 0f)
                path.lineTo(centerX + lineHalfWidth, arrowLength)
                path.lineTo(centerX + lineHalfWidth, height - dotRadius)
                path.lineTo(centerX - lineHalfWidth, height - dotRadius)
                path.lineTo(centerX - lineHalfWidth, arrowLength)
                path.close()
                path.addCircle(centerX, height - dotRadius, ringRadius, Path.Direction.CW)
                canvas.drawPath(path, paint)
            }
        }
    }

    /**
     * Stores the opaque color and derives the halo color with the same RGB and alpha 0x66 (102 of
     * 255, about 40%). invalidate schedules a redraw so the change shows.
     */
    fun setColor(@ColorInt newColor: Int) {
        color = newColor
        translucentColor = Color.argb(
            0x66,
            Color.red(newColor),
            Color.green(newColor),
            Color.blue(newColor)
        )
        invalidate()
    }
}
