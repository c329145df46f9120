/*
 * Removes the transparent band above an image's content: findTopBlankHeight measures the band's
 * height and trimTop copies the rest into a shorter bitmap taken from Glide's bitmap pool.
 */
package app.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import app.util.AppContext
import com.bumptech.glide.Glide
import com.evneren.lib.core.common.LogUtils
import kotlin.math.min

object BitmapTrimmer {

    /**
     * Trim the top blank area of a [Bitmap] 裁剪图像顶部麻空内容
     */
    fun trimTop(bm: Bitmap): Bitmap {
        val blankHeight = findTopBlankHeight(bm)

        // The pool bitmap keeps the same width and config and is blankHeight rows shorter, so a
        // 720x1000 input with 120 blank rows yields 720x880.
        val bitmap = Glide.get(AppContext.getApplication()).bitmapPool.get(
            bm.width,
            bm.height - blankHeight,
            bm.config
        )
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(
            bm, Rect(0, blankHeight, bm.width, bm.height), Rect(
                0,
                0,
                bm.width,
                bm.height - blankHeight
            ), Paint()
        )
        canvas.setBitmap(null)

        return bitmap
    }

    /**计算上麻空高度*/
    fun findTopBlankHeight(bitmap: Bitmap): Int {
        val start = System.currentTimeMillis()
        // The middle column is probed first; if that column is fully transparent the probe row
        // stays 0 and the result is 0.
        val xCheckMid = bitmap.width / 2
        var yCheckFirst = 0
        for (y in 0 until bitmap.height) {
            val pixel = bitmap.getPixel(xCheckMid, y)
            if (pixel != Color.TRANSPARENT) {
                yCheckFirst = y
                break
            }
        }

        var yMin = yCheckFirst
        // Walks upward from the probe row, checking whole rows, and the first fully transparent
        // row stops it. E.g. probe hits at y=40, rows 35 to 39 have content away from the centre,
        // row 34 is empty: the result is 35.
        for (y in yCheckFirst downTo 0) {
            var found = false
            for (x in 0 until bitmap.width) {
                val pixel = bitmap.getPixel(x, y)
                if (pixel != Color.TRANSPARENT) {
                    found = true
                    yMin = min(yMin, y)
                    break
                }
            }

            if (!found) {
                break
            }
        }

        LogUtils.i("devuser", "findTopDuration:${System.currentTimeMillis() - start}")

        return yMin
    }
}
