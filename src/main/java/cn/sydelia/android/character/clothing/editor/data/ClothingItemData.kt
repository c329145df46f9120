/*
 * A sticker-type file metadata entry with a source code and a blend id, whose alpha is set to 0.5
 * when it is built.
 */
package cn.sydelia.android.character.clothing.editor.data

import cn.sydelia.android.creation.core.meta.FileMetaData
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import java.io.File

class ClothingItemData : FileMetaData("sticker") {

    var source: Int = 0

    /**
     * Invalidates only when the value really changes, so assigning the current blend again does
     * nothing.
     */
    var blend: Int = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    init {
        setAlpha(0.5f)
    }

    /**
     * Copies the base metadata first, then source, alpha and blend. The blend goes through its
     * setter, so it can trigger an invalidate.
     */
    fun copyFrom(from: ClothingItemData) {
        super.copyFrom(from)
        this.source = from.source
        this.setAlpha(from.getAlpha())
        this.blend = from.blend
    }

    override fun getLocalFileDir(): File {
        return when(source) {
            1 -> FileUtils.getServerDir()
            else -> FileUtils.getServerDir()
        }
    }

    override fun getPrefixUrl(): String {
        return when(source) {
            1 -> ImageUrlProvider.DEFAULT.getBasePath() + "/"
            else -> ImageUrlProvider.DEFAULT.getBasePath() + "/"
        }
    }
}
