/*
 * Models a background image as file metadata of kind "bg", fixed to layer 0, with local files kept
 * in the OblaVio background directory and an empty prefix URL.
 */
package app.background

import cn.sydelia.android.creation.core.meta.FileMetaData
import app.oblavio.OblaVioFiles
import java.io.File

class Background : FileMetaData {
    companion object {
        private const val serialVersionUID = -3734093130570262226L
    }

    constructor(
        prefixUrl: String,
        width: Int, height: Int, fileName: String
    ) : super("bg", prefixUrl, width, height, fileName) {
        // Each constructor sets layer to 0 after the superclass constructor runs.
        layer = 0
    }

    constructor() : super("bg") {
        layer = 0
    }

    constructor(width: Int, height: Int, fileName: String) : super("bg", "", width, height, fileName) {
        layer = 0
    }

    override fun getLocalFileDir(): File {
        return OblaVioFiles.bgDir
    }

    /**
     * Returns an empty string even when the first constructor received a non-empty prefixUrl.
     */
    override fun getPrefixUrl(): String? {
        return ""
    }
}
