/*
 * Writes a bitmap into the shared image collection through MediaStore and returns a path for it,
 * or null on any failure. From Android Q on, the entry is placed by relative path under DCIM in an
 * app-named folder; before Q it gets an absolute file path in the public pictures folder and a
 * media scan broadcast afterward.
 */
package com.evneren.lib.app.utils

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import app.util.AppContext
import com.evneren.lib.core.common.LogUtils
import java.io.File
import java.io.OutputStream

/**
 * 把图片保存到系统相册，返回保存路径，失败时返回 null
 */
fun Bitmap.saveBitmapToGallery(mineType: String, name: String): String? {
    var fos: OutputStream? = null
    try {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
        // Only the exact string png selects PNG; every other value, here and in the compress step
        // below, yields JPEG.
        if (TextUtils.equals("png", mineType)) {
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        } else {
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        var filePath: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Android Q使用MediaStore保存图片，不需要读写权限, 会自动把数据库也添加好，保存在外部存储的public位置
            values.put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + "/" + FileUtils.getAppName()
            )
            // The returned path here comes from FileUtils rather than from the inserted row.
            filePath = FileUtils.getPicturesRelativePath("")
        } else {
            //9以及之前使用原来老方法保存图片，最后扫描一下图片文件夹
            val imageFile = File(FileUtils.getPublicPicturesDir(), name)
            values.put(MediaStore.Images.Media.DATA, imageFile.absolutePath)
            filePath = imageFile.absolutePath
        }
        val uri: Uri? = AppContext.getApplication().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (uri == null) {
            return null
        }
        fos = AppContext.getApplication().contentResolver.openOutputStream(uri)
        if (fos != null) {
            if (TextUtils.equals("png", mineType)) {
                this.compress(Bitmap.CompressFormat.PNG, 100, fos) // 把位图的压缩信息写入到字节输出流中
            } else {
                this.compress(Bitmap.CompressFormat.JPEG, 100, fos) // 把位图的压缩信息写入到字节输出流中
            }
        } else {
            // Without a stream nothing can be written, so the just-inserted row is deleted to
            // avoid an empty gallery entry.
            AppContext.getApplication().contentResolver.delete(uri, null, null)
            return null
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // 通知图库更新
            val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
            AppContext.getApplication().sendBroadcast(scanFileIntent)
        }
        return filePath
    } catch (e: Exception) {
        LogUtils.e(e)
    } finally {
        fos?.flush()
        fos?.close()
    }
    return null
}
