package app.upload

import app.upload2.UploadInfo
import com.valtevex.avacut.upload.UploadManager2
import com.valtevex.avacut.upload.UploadType
import io.reactivex.Observable
import java.io.File

/**
 * Uploads several files at once, each (upload path, file) pair through UploadManager2; the
 * progress of every file is emitted as it comes (1.0 once that file is kept by the server).
 */
object UploadTasks {
    @JvmStatic
    fun fromList(files: List<android.util.Pair<String, File>>): Observable<UploadInfo> =
        Observable.fromIterable(files).flatMap { pair ->
            val type = UploadManager2.resolveResType(pair.second) ?: UploadType.JSON
            UploadManager2.upload2(type, pair.second, pair.first)
        }
}
