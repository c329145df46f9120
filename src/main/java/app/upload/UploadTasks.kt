package app.upload

import app.upload2.UploadInfo
import com.valtevex.avacut.upload.UploadManager2
import com.valtevex.avacut.upload.UploadType
import io.reactivex.Observable
import java.io.File

/**
 * Uploads several files at once, each (upload path, file) pair through UploadManager2. Each event
 * carries the progress of the whole batch (1.0 once every file is kept by the server), so callers
 * that wait for 1.0 go on once.
 */
object UploadTasks {
    @JvmStatic
    fun fromList(files: List<android.util.Pair<String, File>>): Observable<UploadInfo> =
        Observable.defer {
            val progress = DoubleArray(files.size)
            Observable.fromIterable(files.indices).flatMap { i ->
                val pair = files[i]
                val type = UploadManager2.resolveResType(pair.second) ?: UploadType.JSON
                UploadManager2.upload(type, pair.second, pair.first).map { i to it }
            }.map { (i, info) ->
                progress[i] = info.progress
                UploadInfo(info.file, info.qiniuPath, progress.sum() / files.size)
            }
        }
}
