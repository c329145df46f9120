package cn.sydelia.lib.photo.crop.util

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import com.evneren.lib.app.utils.BitmapDecoder
import com.evneren.lib.core.common.ImageSizeUtils
import java.io.File

/**
 * Cuts the crop area out of the source file at full resolution.
 */
object CropBitmapCutter {

    /**
     * The file is decoded upright (EXIF applied), rotated by [angle] (the rotated bitmap is the
     * bounding box of the turned picture, as the view measures it), [cropRect] is cut out of it and
     * scaled to the target size when one is given.
     */
    fun cutBitmap(inputFile: File, cropRect: Rect, angle: Float, targetWidth: Int, targetHeight: Int): Bitmap {
        val size = ImageSizeUtils.getImageSize(inputFile)
        val decoded = BitmapDecoder.decodeSampledBitmap(inputFile, size.width, size.height, inputFile)
        val source = BitmapDecoder.correctOrientation(inputFile, decoded).bitmap
        var rotated = source
        if (angle != 0f) {
            val matrix = Matrix().apply { setRotate(angle) }
            rotated = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
            if (rotated != source) {
                source.recycle()
            }
        }
        val area = Rect(cropRect)
        if (!area.intersect(0, 0, rotated.width, rotated.height)) {
            throw IllegalArgumentException("Crop area $cropRect is outside the image")
        }
        val cut = Bitmap.createBitmap(rotated, area.left, area.top, area.width(), area.height())
        if (cut != rotated) {
            rotated.recycle()
        }
        if (targetWidth <= 0 || targetHeight <= 0 || (cut.width == targetWidth && cut.height == targetHeight)) {
            return cut
        }
        val scaled = Bitmap.createScaledBitmap(cut, targetWidth, targetHeight, true)
        if (scaled != cut) {
            cut.recycle()
        }
        return scaled
    }
}
