package oc

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import com.evneren.lib.core.common.FileUtils
import java.io.File

/** Puts a published video into the device's gallery (a copy in Movies, then scanned). */
object VideoFileHelper {
    @JvmStatic
    fun saveToGallery(video: File?, context: Context) {
        if (video == null || !video.exists()) return
        val dest = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), video.name)
        dest.parentFile?.mkdirs()
        if (FileUtils.copyFile(video, dest)) {
            MediaScannerConnection.scanFile(context, arrayOf(dest.path), null, null)
        }
    }
}
