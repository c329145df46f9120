/*
 * Uploads a local file to Qiniu storage, skipping the transfer when the server already holds an
 * identical file. uploadFile first asks the repository whether the hash matches, then either emits
 * a completed UploadInfo or subscribes to the token stream and uploads. Certain failures clear the
 * cached token and restart the whole flow with one fewer retry.
 */
package app.file

import android.text.TextUtils
import service.ServiceLocator
import app.upload2.ErrorFlagException
import app.upload2.QiniuUploadUtils
import app.upload2.UploadInfo
import app.util.AppContext
import com.evneren.gugu.data.component.qiniu.model.UploaderApi
import com.evneren.gugu.data.model.download.DownloadFileInfo
import com.evneren.gugu.data.repository.QiniuUploadRepository
import com.evneren.lib.core.common.FileUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.security.HashUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.File

object FileUploadManager {

    var uploaderApi: UploaderApi = ServiceLocator.getProvider().provide(UploaderApi::class.java)
    var uploaderRepository = QiniuUploadRepository(uploaderApi)

    /**
     * @param qiniuPath 七牛云存储中的路径
     * @param file 本地文件路径
     * @param fileHash 文件hash
     * 返回一个Observable进度
     */
    fun uploadFile(
        token: Observable<String>,
        qiniuPath: String,
        file: File,
        fileHash: String?,
        maxRetry: Int
    ): Observable<Any> {
        // The existence check always runs first, and its boolean decides whether any network
        // upload happens.
        return isExistServerFile(file, fileHash)
            .flatMap { exist ->
                uploadWithToken(file,
                    qiniuPath,
                    token,
                    maxRetry,
                    fileHash,
                    exist)
            }
    }

    private fun uploadWithToken(
        src: File,
        qiniuPath: String,
        token: Observable<String>,
        maxRetry: Int,
        fileHash: String?,
        exist: Boolean
    ): ObservableSource<Any> {
        return if (exist)
            // Already present: emit one UploadInfo with progress 1.0 and never subscribe to the
            // token.
            Observable.just<Any>(UploadInfo(src, qiniuPath, 1.0))
        else token
            .flatMap { token -> uploadToQiniu(qiniuPath, src, token) }
            .onErrorResumeNext { e: Throwable
                ->
                retryUpload(maxRetry, token, qiniuPath, src, fileHash, e)
            }
    }

    private fun uploadToQiniu(
        qiniuPath: String,
        src: File,
        token: String
    ): ObservableSource<out Any> {
        return QiniuUploadUtils.upload(qiniuPath, src, token)
    }

    private fun retryUpload(
        maxRetry: Int,
        token: Observable<String>,
        qiniuPath: String,
        src: File,
        fileHash: String?,
        e: Throwable
    ): ObservableSource<Any> {
        var retryCount = maxRetry
        // Only an ErrorFlagException with flag 3 and retries left is retried; any other error
        // passes through unchanged.
        if (e is ErrorFlagException && retryCount > 0 && e.getErrorFlag() == 3) {
            if (isDebug()) {
                LogUtils.println(
                    4,
                    "FileUploadManager.doUploadProgress() error, will retry. retryCount: $retryCount reason: ${e.message}"
                )
            }
            uploaderRepository.clearToken()
            // Restarts from the existence check with a fresh token subscription; e.g. maxRetry 2
            // leads to calls with 1 and then 0, so at most two retries before the error surfaces.
            return uploadFile(token, qiniuPath, src, fileHash, --retryCount)
        } else {
            return Observable.error(e)
        }
    }

    private fun isExistServerFile(src: File, fileHash: String?): Observable<Boolean> {
        // Without a hash the server is never queried, and lookup errors also count as not
        // existing, so the upload proceeds.
        return if (fileHash != null) {
            uploaderRepository
                .getFileHash(fileHash)
                .map { downloadInfo ->
                    isSameFile(src, downloadInfo)
                }
                .onErrorReturnItem(false)
        } else {
            Observable.just<Boolean>(false)
        }
    }

    private fun isSameFile(src: File, fileInfo: DownloadFileInfo): Boolean {
        val hash= HashUtils.getFileHash(src)
        val fileSize = FileUtils.getFileSize(src)
        // Both the computed hash and the byte size must match the server record.
        return TextUtils.equals(hash, fileInfo.hash) && fileSize == fileInfo.fileSize
    }

    /**
     * The debug flag is read once, when the object initializes.
     */
    private val debug = AppContext.isDebuggable()

    fun isDebug(): Boolean {
        return debug
    }



}
