/*
 * Serializable record of a local music upload. The trim points default to -1, and the file path
 * and resulting audio URL default to empty.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import java.io.Serializable

data class UploadLocalMusicInfo(
    var trimIn: Long = -1,
    var trimOut: Long =  -1,
    var name: String = "",
    var _isLocalMusic: Boolean = false,
    var _filePath: String = "",
    var audioUrl: String = ""
) : Serializable
