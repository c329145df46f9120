/*
 * Maps a remote image path to two local files: a download copy under the preview directory keyed
 * by the whole path, and an exported copy in the public pictures directory keyed by the path's
 * last segment. isPreviewCached decides whether an export already exists, and the downloader
 * checks it before fetching anything.
 */
package com.valtevex.avacut.square.post.preview

import android.graphics.BitmapFactory
import android.text.TextUtils
import com.evneren.lib.app.utils.FileUtils
import java.io.File

object PreviewCache {
    fun getPreviewFile(qiniuPath: String): File {
        return FileUtils.getFile(FileUtils.getPreviewDir(), qiniuPath)
    }

    fun isPreviewCached(qiniuPath: String): Boolean {
        val fileName = extractFileName(qiniuPath)
        if (TextUtils.isEmpty(fileName)) {
            return false
        }
        val outputFile = getCachedFile(qiniuPath)
        if (outputFile.exists()) {
            // a file that can't be decoded as an image doesn't count as exported
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(outputFile.absolutePath, options)
            if (TextUtils.isEmpty(options.outMimeType)) {
                return false
            }
        }
        return outputFile.exists()
    }

    fun getCachedFile(qiniuPath: String): File {
        val fileName = extractFileName(qiniuPath)
        return FileUtils.getFile(FileUtils.getPublicPicturesDir(), fileName)
    }

    fun extractFileName(path: String): String {
        var fileName = path
        if (fileName.contains("/")) {
            val index = fileName.lastIndexOf("/") + 1
            if (index > 0 && index < fileName.length) {
                fileName = fileName.substring(index)
            }
        }
        return fileName
    }
}
