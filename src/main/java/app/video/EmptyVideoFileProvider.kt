/*
 * A video file lookup that never finds anything: findVideoFile returns null for every id.
 */
package app.video

import com.valtevex.avacut.videoreader.VideoFileSupporter
import java.io.File

/**
 * 一个空的实现体
 */
class EmptyVideoFileProvider : VideoFileSupporter {
    override fun findVideoFile(videoId: String): File? {
        return null
    }
}
