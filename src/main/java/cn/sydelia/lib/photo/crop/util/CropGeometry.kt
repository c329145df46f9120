package cn.sydelia.lib.photo.crop.util

import android.graphics.RectF
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/**
 * Corner arithmetic for the crop view: corners are stored as x0,y0,x1,y1,x2,y2,x3,y3 clockwise from
 * the top left.
 */
object CropGeometry {

    fun rectToCorners(rect: RectF): FloatArray {
        return floatArrayOf(
            rect.left, rect.top,
            rect.right, rect.top,
            rect.right, rect.bottom,
            rect.left, rect.bottom
        )
    }

    /** The axis-aligned rect that holds all the points. */
    fun getBoundingRect(corners: FloatArray): RectF {
        val rect = RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)
        var i = 1
        while (i < corners.size) {
            val x = corners[i - 1]
            val y = corners[i]
            rect.left = min(rect.left, x)
            rect.top = min(rect.top, y)
            rect.right = max(rect.right, x)
            rect.bottom = max(rect.bottom, y)
            i += 2
        }
        rect.sort()
        return rect
    }

    /** Lengths of the two sides of the (possibly rotated) quadrilateral: width, then height. */
    fun getCornersSize(corners: FloatArray): FloatArray {
        return floatArrayOf(
            hypot(corners[0] - corners[2], corners[1] - corners[3]),
            hypot(corners[2] - corners[4], corners[3] - corners[5])
        )
    }
}
