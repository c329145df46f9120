package com.evneren.gugu.modules.short_video.data

import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.security.CryptoUtils
import java.io.File

/**
 * Where the video editor keeps its downloaded and generated files (backgrounds, music, voice audio), below the
 * app's cache directory. Each file is named by a digest of what it was made from, so the same input finds the same file.
 */
class FileCacheProvider private constructor() {

    companion object {
        @JvmStatic
        val instance by lazy { FileCacheProvider() }
    }

    val musicDir: File get() = FileUtils.getChildDir(FileUtils.getBaseCacheDir(), "video_music")

    private val bgDir: File get() = FileUtils.getChildDir(FileUtils.getBaseCacheDir(), "video_bg")

    private val audioDir: File get() = FileUtils.getChildDir(FileUtils.getBaseCacheDir(), "video_voice")

    /** The voice audio for a caption text read with the given voice settings. */
    fun audioFile(text: String, sdkParam: String, isClose: Int, mood: String): File {
        return File(audioDir, CryptoUtils.digest("$text|$sdkParam|$isClose|$mood") + ".mp3")
    }

    fun bgFile(url: String): File = File(bgDir, CryptoUtils.digest(url) + extensionOf(url))

    fun musicFile(url: String): File = File(musicDir, CryptoUtils.digest(url) + extensionOf(url))

    private fun extensionOf(url: String): String {
        val name = url.substringBefore('?').substringAfterLast('/')
        return if (name.contains('.')) "." + name.substringAfterLast('.') else ""
    }
}
