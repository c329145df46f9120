/*
 * Classifies a file by its extension, ignoring case, as a MIME string and an UploadType; both
 * lookups share one extension table, and unlisted or missing extensions give null.
 */
package com.valtevex.avacut.upload

import java.io.File

object FileTypeResolver {
    private val mimeTypeGroups = listOf(
        "image" to setOf("png", "jpg", "jpeg", "gif", "bmp", "webp"),
        "video" to setOf("mp4"),
        "audio" to setOf("mp3", "m4a", "aac"),
        "text" to setOf("json")
    )

    /**
     * A group missing here makes resolveResType return null for its extensions.
     */
    private val resTypeByMimeGroup = mapOf(
        "image" to UploadType.Image,
        "video" to UploadType.Video,
        "audio" to UploadType.Audio,
        "text" to UploadType.JSON
    )

    fun resolveMimeType(file: File): String? {
        val ext = file.extension.lowercase()
        if (ext.isEmpty()) {
            return null
        }
        // For "clip.MP4" the extension becomes "mp4", found in the video group, giving
        // "video/mp4".
        return mimeTypeGroups
            .firstOrNull { (_, extensions) -> extensions.contains(ext) }
            ?.let { (group, _) -> "$group/$ext" }
    }

    fun resolveResType(file: File): UploadType? {
        val ext = file.extension.lowercase()
        if (ext.isEmpty()) {
            return null
        }
        return mimeTypeGroups
            .firstOrNull { (_, extensions) -> extensions.contains(ext) }
            ?.let { (group, _) -> resTypeByMimeGroup[group] }
    }
}
