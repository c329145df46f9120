/*
 * Glide bitmap transformation that trims the transparent top band of each loaded image through
 * BitmapTrimmer, ignoring the pool and the requested output size.
 */
package app.share

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class CutTopTransform : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        return BitmapTrimmer.trimTop(toTransform)
    }

    /**
     * A fixed ID means every result of this transformation contributes the same bytes to the disk
     * cache key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    companion object {
        private const val ID = "CutTopTransformation"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
