package i4

import app.upload2.UploadInfo
import com.valtevex.avacut.upload.UploadManager2
import com.valtevex.avacut.upload.UploadType
import io.reactivex.Observable
import java.io.File

/** The uploader for local music a video uses: each file goes to the upload path its video JSON names (audioUrl). */
object UploaderProvider {
    @JvmStatic
    fun musicUploader(): UploaderProvider? = this

    fun upload(key: String, file: File): Observable<UploadInfo> = UploadManager2.upload(UploadType.Audio, file, key)
}
