/*
 * A Glide bitmap transformation that cuts out a region, given as fractions of the source size, and
 * scales it toward the requested output size. The init block clamps the rect into [0, 1].
 * transform turns it into pixels and scales it to cover the output (default) or fit inside it
 * (centerInside). The result bitmap has the size of the scaled region, which can differ from
 * outWidth × outHeight on one axis. equals, hashCode and updateDiskCacheKey all use the rect and
 * the flag, so each distinct crop gets its own cache entries.
 */
package com.evneren.gugu.common.imageloader.glide.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Real center crop
 * @param cropRect 矩形区域, 值必须在区间[0, 1]
 * @param centerInside true, 等比缩放，并使截取的区域宽高与原图一致
 * @sample
 *  // Java：
 *  Glide
 *      .with(recyclerview)
 *      .load(item)
 *      .transform(new RectCropTransformation(new RectF(0f, 0f, 1f, 0.5f)))
 *
 *  // Kotlin：
 *  Glide
 *      .with(recyclerview)
 *      .load(item)
 *      .transform(RectCropTransformation(RectF(0f, 0f, 1f, 0.5f)))
 */
class RectCropTransformation constructor(
    val cropRect: RectF,
    val centerInside: Boolean = false
): BitmapTransformation() {

    /**
     * Class name bytes, the first input to the disk cache key.
     */
    private val idBytes: ByteArray = RectCropTransformation::class.java.name.toByteArray(Key.CHARSET)

    /**
     * Clamps the caller's RectF in place, so the caller sees the change too. Example: (−0.2, 0,
     * 1.5, 0.5) becomes (0, 0, 1, 0.5). Only the lower bound of left/top and the upper bound of
     * right/bottom are enforced.
     */
    init {
        if (cropRect.left <= 0f) cropRect.left = 0f
        if (cropRect.top <= 0f) cropRect.top = 0f
        if (cropRect.right > 1f) cropRect.right = 1f
        if (cropRect.bottom > 1f) cropRect.bottom = 1f
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (RectCropTransformation::class.java != other?.javaClass) return false

        other as RectCropTransformation

        // RectF equality compares all four coordinates, matching the rect's use in hashCode and
        // the cache key.
        if (cropRect != other.cropRect) return false
        if (centerInside != other.centerInside) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cropRect.hashCode()
        result = 31 * result + centerInside.hashCode()
        return result
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val widthF = width.toFloat()
        val heightF = height.toFloat()
        // Fractions become pixels, truncated toward zero: a 1000×800 source with (0, 0, 1, 0.5)
        // gives Rect(0, 0, 1000, 400).
        val cropRectPixel = Rect(
            (cropRect.left * widthF).toInt(),
            (cropRect.top * heightF).toInt(),
            (cropRect.right * widthF).toInt(),
            (cropRect.bottom * heightF).toInt()
        )
        val cropWidth = cropRectPixel.width()
        val cropHeight = cropRectPixel.height()
        // An empty crop or a zero target size would give a zero or infinite scale, so the source
        // is returned unchanged.
        if (cropWidth == 0 || cropHeight == 0 || outHeight == 0 || outWidth == 0) {
            return toTransform
        }

        val outWidthF = outWidth.toFloat()
        val outHeightF = outHeight.toFloat()
        val cropWidthF = cropWidth.toFloat()
        val cropHeightF = cropHeight.toFloat()

        val widthRatio = outWidthF / cropWidthF
        val heightRatio = outHeightF / cropHeightF
        var bitmapWidth: Float
        var bitmapHeight: Float
        val scale: Float
        // Example: crop 1000×400 into 300×300 gives ratios 0.3 (width) and 0.75 (height).
        // centerInside takes 0.3 for a 300×120 result; otherwise 0.75 gives 750×300, wider than
        // requested.
        if (centerInside) {
            scale = Math.min(heightRatio, widthRatio)
            bitmapWidth = cropWidthF * scale
            bitmapHeight = cropHeightF * scale
        } else {
            scale = Math.max(heightRatio, widthRatio)
            bitmapWidth = cropWidthF * scale
            bitmapHeight = cropHeightF * scale
        }

        // Half the scaled size, used with the bitmap's half size to centre toRect.
        val midW = bitmapWidth / 2L.toFloat()
        val midH = bitmapHeight / 2L.toFloat()
        // Sized to the scaled region truncated to whole pixels, with the source bitmap's config.
        val bitmap = pool.get(
            bitmapWidth.toInt(),
            bitmapHeight.toInt(),
            toTransform.config
        )
        val canvas = Canvas(bitmap)
        val toRect = RectF(0f, 0f, bitmapWidth, bitmapHeight)
        // toRect is centred on the midpoint of the result bitmap.
        toRect.offset(bitmap.width / 2L.toFloat() - midW, bitmap.height / 2L.toFloat() - midH)
        // Scales the pixel crop into toRect in a single draw.
        canvas.drawBitmap(toTransform, cropRectPixel, toRect, null)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        // 4 bytes for the int, 16 for the four floats and 1 for the flag make exactly 21 bytes.
        messageDigest.update(
            ByteBuffer.allocate(21)
                .putInt(1)
                .putFloat(cropRect.left)
                .putFloat(cropRect.top)
                .putFloat(cropRect.right)
                .putFloat(cropRect.bottom)
                .put(if (centerInside) 1.toByte() else 0.toByte())
                .array()
        )
    }

    companion object
}
