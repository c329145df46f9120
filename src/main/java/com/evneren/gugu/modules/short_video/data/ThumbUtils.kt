package com.evneren.gugu.modules.short_video.data

import androidx.core.net.toFile
import android.net.Uri

/**
 * Thumbnails of scene backgrounds: a local background is its own thumbnail, a remote one is its cached file once
 * downloaded, else the url itself (for the image loader).
 */
class ThumbUtils private constructor() {

    companion object {
        @JvmStatic
        val shared by lazy { ThumbUtils() }
    }

    fun thumbPath(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        if (url.startsWith("file://")) return Uri.parse(url).toFile().absolutePath
        val cached = FileCacheProvider.instance.bgFile(url)
        return if (cached.isFile) cached.absolutePath else url
    }
}
