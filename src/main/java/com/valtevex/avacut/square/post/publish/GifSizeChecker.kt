/*
 * Acts as a FileOpener that refuses GIF files above a byte limit: openFile checks isGif and
 * getMaxSize together and returns a refusal carrying a toast string only when both hold.
 */
package com.valtevex.avacut.square.post.publish

import com.valtevex.avacut.square.R
import com.evneren.lib.core.common.FileUtils
import com.evneren.lib.core.filetype.FileType
import com.evneren.lib.core.filetype.FileTypeUtils
import app.media.picker.FileOpener
import app.media.picker.ShouldChooseResult
import app.util.ResourceUtils
import java.io.File

/**
 * GIF 图片大小校验
 */
class GifSizeChecker(private var customMaxSize: Int = 0) : FileOpener {

    companion object {
        private const val MiB: Int = 1024 * 1024
    }

    private val defaultMaxSize: Int = 2 * MiB

    override fun openFile(file: File): ShouldChooseResult? {
        // Only GIFs have their size checked, so other file types and small GIFs return null.
        if (isGif(file) && FileUtils.getFileSize(file) > getMaxSize()) {
            return ShouldChooseResult(
                false,
                ResourceUtils.getString(R.string.publish_post_toast_gif_too_big)
            )
        }
        return null
    }

    fun getMaxSize(): Int {
        // A zero or negative custom size falls back to the default of 2 * 1,048,576 = 2,097,152
        // bytes.
        return if (customMaxSize <= 0) defaultMaxSize else customMaxSize
    }

    fun isGif(file: File) = FileTypeUtils.getFileType(file) == FileType.GIF
}
