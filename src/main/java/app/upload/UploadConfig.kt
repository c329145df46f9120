package app.upload

import io.reactivex.Observable
import java.io.File

/**
 * The app-wide file uploader, set at start-up by the network set-up: given a token source, the
 * upload path, the file, an optional key and a retry count, it returns the upload's progress.
 */
object UploadConfig {
    var uploader: ((token: Observable<*>, qiniuPath: String, file: File, key: String?, size: Int) -> Observable<*>)? = null
}
