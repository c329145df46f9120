package storage

import app.util.AppContext
import com.evneren.lib.core.security.SecurityUtils
import java.io.File

/** Where downloaded caption (word) style files are kept: one file per style, named by its id and url. */
class CaptionFileManager private constructor(private val dir: File) {
    companion object {
        private val files by lazy { CaptionFileManager(File(AppContext.getApplication().filesDir, "caption_styles")) }

        @JvmStatic
        fun getCache(): CaptionFileManager = files
    }

    fun getFile(id: String, url: String): File {
        dir.mkdirs()
        return File(dir, id + "_" + SecurityUtils.digest(url))
    }

    /** The file a download writes before it is complete. */
    fun getTempFile(id: String, url: String): File = File(getFile(id, url).path + ".tmp")
}
