/*
 * Turns views into bitmaps and writes bitmaps to disk or to the shared media store. captureView
 * renders a view, optionally scaled, into a new bitmap; saveBitmapAsUri writes a PNG file and
 * returns a URI for it, while saveBitmapToGallery writes a cache copy and then inserts the image
 * into the device gallery. Both save methods recycle the bitmap they are given, so callers must
 * not draw from it afterwards.
 */
package app.share

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlin.math.roundToInt

class PictureSaver {

    companion object {

        fun captureView(view: View, scale: Float, isRgba: Boolean): Bitmap {
            // ARGB_8888 keeps alpha; RGB_565 drops it and uses two bytes per pixel instead of
            // four.
            val config = if (isRgba) {
                Bitmap.Config.ARGB_8888
            } else {
                Bitmap.Config.RGB_565
            }
            return if (scale != 1f) {
                // The output size is the view size times scale, rounded, and the canvas is scaled
                // by the same factor so the whole view fills it. E.g. a 640x360 view at scale 2
                // gives a 1280x720 bitmap.
                val bitmap =
                    Bitmap.createBitmap(
                        (view.width * scale).roundToInt(),
                        (view.height * scale).roundToInt(),
                        config
                    )
                val canvas = Canvas(bitmap)
                canvas.scale(scale, scale)
                view.draw(canvas)
                bitmap
            } else {
                val bitmap = Bitmap.createBitmap(view.width, view.height, config)
                val canvas = Canvas(bitmap)
                view.draw(canvas)
                bitmap
            }
        }

        /**
         * 保存一张图片到磁盘，并且返回一个它的uri
         * @param bitmap Bitmap
         * @param file File 保存图片到此路径
         * @param context Context
         */
        fun saveBitmapAsUri(bitmap: Bitmap, file: File, context: Context): Uri? {
            // A file with no parent directory is not written; the bitmap is still recycled before
            // null is returned.
            if (file.parentFile == null) {
                bitmap.recycle()
                return null
            }

            val dir = file.parentFile!!
            if (!dir.exists()) {
                dir.mkdirs()
            }
            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }

            val uri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider",
                    file
                )
            } else {
                Uri.fromFile(file)
            }
            bitmap.recycle()
            return uri
        }

        /**
         * 将bitmap存到相册
         * @param bitmap Bitmap
         * @param fileName String
         * @param context Context
         * @return Uri?
         */
        fun saveBitmapToGallery(
            bitmap: Bitmap,
            fileName: String,
            context: Context,
            imageType: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
        ): Uri? {
            // Any format other than JPEG and PNG is treated as WebP for both the extension and the
            // MIME type.
            val extend = when (imageType) {
                Bitmap.CompressFormat.JPEG -> "jpg"
                Bitmap.CompressFormat.PNG -> "png"
                else -> "webp"
            }
            val mimeType = when (imageType) {
                Bitmap.CompressFormat.JPEG -> "image/jpeg"
                Bitmap.CompressFormat.PNG -> "image/png"
                else -> "image/webp"
            }

            return try {
                val publicPicturesDir =  FileUtils.getPublicPicturesDir()
                val publicMediaFile = File(publicPicturesDir, "${fileName}.${extend}")
                val file = FileUtils.createChildFile(FileUtils.getBaseCacheDir(), "share/${fileName}.${extend}")
                // The cache copy under share/ is written only when it is missing or empty, so an
                // existing file with the same name is kept unchanged.
                if (!file.exists() || file.length() <= 0) {
                    val os: OutputStream = FileOutputStream(file)
                    bitmap.compress(imageType, 90, os)
                    os.flush()
                    os.close()
                }
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, publicMediaFile.name)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    // From Android Q the row is placed by RELATIVE_PATH in DCIM; before Q the DATA
                    // column gives an absolute path in the public Pictures directory.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                    } else {
                        put(MediaStore.MediaColumns.DATA, publicMediaFile.absolutePath)
                    }
                }

                val uri = context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
                uri?.let {
                    context.contentResolver.openOutputStream(it)?.let { os ->
                        bitmap.compress(imageType, 90, os)
                        os.flush()
                        os.close()
                    } ?: run {
                        context.contentResolver.delete(it, null, null)
                        return null
                    }

                    // Before Q the media scanner is asked to index the new entry.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        context.sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                uri
                            )
                        )
                    }
                }
                uri
            } catch (e: Exception) {
                LogUtils.e(e)
                null
            } finally {
                bitmap.recycle()
            }
        }
    }
}
