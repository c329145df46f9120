/*
 * A Glide bitmap transformation that scales the source to fill outWidth × outHeight without
 * stretching. It then crops the axis that overflows, at a position set by focusX or focusY.
 * transform scales the whole source first, then copies the chosen window into a bitmap taken from
 * Glide's pool. equals, hashCode and updateDiskCacheKey all depend on the two focus values, so
 * Glide caches different focus points separately.
 */
package com.evneren.gugu.common.imageloader.glide.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * 根据焦点截取图片图片不拉伸
 *
 * focusX和focusY的值不要出界, 必须是 [0.0, 1.0]
 */
class FocusCropTransformation constructor(
    var focusX: Float = 0.5f,
    var focusY: Float = 0.5f
): BitmapTransformation() {

    /**
     * Class name bytes, written first into the disk cache key.
     */
    private val idBytes: ByteArray = ID.toByteArray(Key.CHARSET)
    /**
     * Paint is created on first use in transform and reused for later calls.
     */
    private val paintLazy = lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val paint: Paint get() = paintLazy.value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (FocusCropTransformation::class.java != other?.javaClass) return false
        other as FocusCropTransformation
        if (focusX != other.focusX) return false
        if (focusY != other.focusY) return false
        return true
    }

    override fun hashCode(): Int {
        var result = focusX.hashCode()
        result = 31 * result + focusY.hashCode()
        return result
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {

        val fromWidth = toTransform.width
        val fromHeight = toTransform.height

        var left = 0f
        var top = 0f
        val scalePercent: Float
        // Compares aspect ratios by cross-multiplying instead of dividing. Example: 400×200 into
        // 100×100 gives 40000 > 20000, so scale = 100/200 = 0.5, the scaled width is 200 and left
        // = (200 − 100) × 0.5 = 50 for the default focus.
        if (fromWidth * outHeight > outWidth * fromHeight) {
            scalePercent = outHeight / fromHeight.toFloat()
            val outputWidth = fromWidth * scalePercent
            left = (outputWidth - outWidth) * focusX
        } else {
            // The source is as tall or taller than the output, so the scale matches widths and the
            // crop slides vertically; equal ratios give top = 0.
            scalePercent = outWidth / fromWidth.toFloat()
            val outputHeight = fromHeight * scalePercent
            top = (outputHeight - outHeight) * focusY
        }
        val shrinkWidth = fromWidth * scalePercent
        val shrinkHeight = fromHeight * scalePercent
        // Scaled copy of the whole source, with filtering for smoother downscaling; one axis
        // matches the output and the other is at least as large.
        val temp = Bitmap.createScaledBitmap(
            toTransform,
            Math.round(shrinkWidth),
            Math.round(shrinkHeight),
            true
        )

        // A null config on the source falls back to ARGB_8888.
        val bitmap = pool.get(
            outWidth,
            outHeight,
            toTransform.config ?: Bitmap.Config.ARGB_8888
        )
        // Carries the source's alpha flag over so a reused pool bitmap keeps transparency correct.
        bitmap.setHasAlpha(toTransform.hasAlpha())

        val canvas = Canvas(bitmap)
        // The source rect is an output-sized window at (left, top) in the scaled copy, and the
        // destination is the whole output, so the draw is 1:1 apart from rounding.
        canvas.drawBitmap(
            temp,
            Rect(left.toInt(), top.toInt(), (left + outWidth).toInt(), (top + outHeight).toInt()),
            Rect(0, 0, outWidth, outHeight),
            paint
        )

        // Detaches the canvas from the bitmap before the bitmap is handed back to Glide.
        canvas.setBitmap(null)

        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        // The two floats fill 8 bytes; the other 20 bytes of the 28-byte buffer stay zero and are
        // still hashed.
        messageDigest.update(
            ByteBuffer.allocate(28)
                .putFloat(focusX)
                .putFloat(focusY)
                .array()
        )
    }

    companion object {
        private val ID = FocusCropTransformation::class.java.name
    }

}
