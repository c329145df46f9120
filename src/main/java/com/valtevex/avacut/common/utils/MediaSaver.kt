/*
 * Saves images into the shared Pictures collection through MediaStore. saveImage reads a file and
 * passes its bytes to insertImage. insertImage builds and inserts the MediaStore row, lets the
 * caller write content into the new Uri's stream, and returns a path, or null on failure. On
 * Android 10 and later the location goes into RELATIVE_PATH. On older versions an absolute file
 * path goes into DATA, and a media scan is requested.
 */
package com.valtevex.avacut.common.utils

import android.content.ContentValues
import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import app.util.AppContext
import java.io.File
import java.io.OutputStream

/**
 * 媒体保存工具
 */
object MediaSaver {
    /**
     * 保存图片媒体文件
     *
     * @param imageFile 文件
     * @param mineType 格式
     * @param displayName 文件名称
     * @param relativePath 相对路径
     */
    @JvmStatic
    fun saveImage(
        imageFile: File,
        mineType: String,
        displayName: String? = null,
        relativePath: String? = null
    ): String? {
        // A null or blank displayName falls back to the file's own name. The whole file is read
        // into memory before it is written.
        return insertImage(
            mineType, if (displayName.isNullOrBlank()) imageFile.name else displayName,
            relativePath
        ) { outputStream ->
            outputStream.write(imageFile.readBytes())
        }
    }

    /**
     * 保存图片媒体文件
     *
     * @param format 格式
     * @param displayName 文件名称
     * @param relativePath 相对路径
     * @param block OutputStream回调
     */
    fun insertImage(
        format: String,
        displayName: String,
        relativePath: String?,
        block: (OutputStream) -> Unit
    ): String? {
        var path = ""
        var outputStream: OutputStream? = null
        try {
            val contentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            // Only the exact lower-case string "png" gives image/png. Anything else, including
            // "PNG", is stored as image/jpeg.
            if (TextUtils.equals("png", format)) {
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            } else {
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            }
            val currentVersion = Build.VERSION.SDK_INT
            if (currentVersion >= Build.VERSION_CODES.Q) {
                contentValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    FileUtils.getPicturesRelativePath(relativePath)
                )
                // The returned value is what FileUtils.getPicturesRelativePath gives for the
                // joined name, for example "shots/a.png" from relativePath "shots". It is not an
                // absolute file path.
                path = FileUtils.getPicturesRelativePath(
                    if (relativePath.isNullOrBlank()) displayName else "$relativePath${File.separator}$displayName"
                )
            } else {
                File(
                    FileUtils.getPublicPicturesDir(),
                    if (relativePath.isNullOrBlank()) displayName else "$relativePath${File.separator}$displayName"
                ).apply {
                    path = absolutePath
                    contentValues.put(MediaStore.MediaColumns.DATA, absolutePath)
                }
            }
            val resolver = AppContext.application.contentResolver
            // A failed insert returns null without writing anything.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            if (uri == null) return null
            uri?.let {
                // If the stream cannot be opened, block is not run, but the path is still
                // returned.
                outputStream = AppContext.application.contentResolver.openOutputStream(it)
                outputStream?.let(block::invoke)
                if (currentVersion < Build.VERSION_CODES.Q) {
                    AppContext.application.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            it
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception, including one thrown by block, yields null. The stream is still
            // flushed and closed in finally.
            LogUtils.e(e)
            return null
        } finally {
            outputStream?.flush()
            outputStream?.close()
        }
        return path
    }
}
