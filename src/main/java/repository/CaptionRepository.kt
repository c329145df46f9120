package repository

import app.file.CacheConfig
import storage.CaptionFileManager
import java.io.File

/** Caption style files: a style is downloaded once into CaptionFileManager's cache. */
object CaptionRepository {
    @JvmStatic
    fun downloadCaptionStyle(id: String, url: String): io.reactivex.Observable<File> {
        val file = CaptionFileManager.getCache().getFile(id, url)
        if (file.exists() && file.length() > 0) return io.reactivex.Observable.just(file)
        return CacheConfig.repository.download(url, file)
    }
}
