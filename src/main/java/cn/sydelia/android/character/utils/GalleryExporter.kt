/*
 * Writes a view or a bitmap as a JPEG into the shared image collection through MediaStore and
 * reports success as a Boolean. saveViewToGallery draws the view into a new bitmap at its current
 * size and passes it to saveBitmapToGallery. That method inserts a row, streams the compressed
 * image into it, and recycles the bitmap whatever the outcome.
 */
package cn.sydelia.android.character.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import com.evneren.lib.app.utils.FileUtils
import java.io.File

class GalleryExporter {

    companion object {
        /**
         * The view must already be laid out, because a zero width or height makes createBitmap
         * throw here, outside any catch.
         */
        fun saveViewToGallery(view: View, fileName: String, context: Context): Boolean {
            // 创建存储 bitmap 的对象
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // 创建画布
            val canvas = Canvas(bitmap)
            // 将 View 绘制到画布上
            view.draw(canvas)
            return saveBitmapToGallery(bitmap, fileName, context)
        }

        fun saveBitmapToGallery(bitmap: Bitmap, name: String, context: Context): Boolean {
            return try {
                val destFile = File(FileUtils.getPublicPicturesDir(), name + ".jpg")

                val values = ContentValues().apply {
                    put(MediaStore.Images.ImageColumns.DISPLAY_NAME, destFile.name)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG")
                    // From Q on, the row is placed by relative path under DCIM. Earlier versions
                    // instead get an absolute path in the public pictures directory.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                    } else {
                        put(MediaStore.MediaColumns.DATA, destFile.absolutePath)
                    }
                }

                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let { uri ->
                    context.contentResolver.openOutputStream(uri)?.let {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
                        it.flush()
                        it.close()
                    } ?: run {
                        context.contentResolver.delete(uri, null, null)
                        return false
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    }
                    true
                } ?: false
            } catch (e: Exception) {
                false
            } finally {
                bitmap.recycle()
            }
        }
    }
}
