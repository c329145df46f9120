/*
 * Holds a playback URL and an optional key, which stays null for local files.
 */
package com.valtevex.avacut.videoreader

data class VideoSourceInfo(
    val url: String,
    val key: String? = null,
)
