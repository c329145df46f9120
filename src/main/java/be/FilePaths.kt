package be

import com.evneren.lib.app.utils.FileUtils
import java.io.File

/** Where the video JSON of a video being published is written (next to the drafts, under the server directory). */
object FilePaths {
    @JvmStatic
    fun videoJsonDir(): File = FileUtils.getServerFile("video_json").apply { mkdirs() }
}
