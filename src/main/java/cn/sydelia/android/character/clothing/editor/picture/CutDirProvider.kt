/*
 * Returns the ai/cut directory under the base cache directory, creating it when missing; used as a
 * lazy initializer.
 */
package cn.sydelia.android.character.clothing.editor.picture

import com.evneren.lib.app.utils.FileUtils
import java.io.File

object CutDirProvider : () -> String {
    override fun invoke(): String {
        val dirPath = "${FileUtils.getBaseCacheDir().absolutePath}/ai/cut"
        val file = File(dirPath)
        if (!file.exists()) FileUtils.getDir(dirPath)
        return dirPath
    }
}
