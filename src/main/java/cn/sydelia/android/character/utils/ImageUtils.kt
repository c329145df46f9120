/*
 * Reads an image's dimensions without decoding its pixels. When the EXIF orientation marks a
 * quarter turn, it swaps width and height so the size matches how the image is displayed.
 */
package cn.sydelia.android.character.utils

import android.graphics.BitmapFactory
import android.media.ExifInterface
import com.evneren.lib.core.common.ImageSize
import java.io.IOException

object ImageUtils {
    fun getOrientation(path: String): Int {
        var orientation = ExifInterface.ORIENTATION_NORMAL
        try {
            // If the file cannot be read, orientation stays ORIENTATION_NORMAL and the size comes
            // back unswapped.
            val exifInterface = ExifInterface(path)
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return orientation
    }

    fun getImageSize(imageLocalPath: String): ImageSize {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageLocalPath, options)
        var width = options.outWidth
        var heigth = options.outHeight
        val orientation = getOrientation(imageLocalPath)
        // For example, a 4000x3000 file tagged ROTATE_90 is reported as 3000x4000.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            val temp = heigth
            heigth = width
            width = temp
        }
        return ImageSize(width, heigth)
    }
}
