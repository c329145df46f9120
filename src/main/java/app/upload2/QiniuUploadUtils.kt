/*
 * Uploads a file to Qiniu storage and reports the upload as an RxJava Observable of UploadInfo.
 * upload validates the file first, then startUpload hands it to a shared, lazily created
 * UploadManager with progress, cancellation and completion callbacks that all feed the same
 * emitter. Intermediate progress values are emitted as they arrive, the final result emits percent
 * 1.0 and completes, and failures become ErrorFlagException with a numeric flag. Once the
 * subscription is disposed, later callbacks do nothing and the SDK is told the upload is
 * cancelled.
 */
package app.upload2

import app.file.FileUploadManager
import com.evneren.lib.core.common.FileUtils
import com.evneren.lib.core.common.LogUtils
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.File
import org.json.JSONObject

/**
 * 文件上传的七牛实现
 */
internal object QiniuUploadUtils {

    /**
     * Volatile so that the double-checked locking in getUploadManager sees a fully built instance
     * from other threads.
     */
    @Volatile
    private var uploadManager: UploadManager? = null

    fun getUploadManager(): UploadManager? {
        if (uploadManager == null) {
            synchronized(QiniuUploadUtils::class.java) {
                if (uploadManager == null) {
                    uploadManager = UploadManager()
                }
            }
        }
        return uploadManager
    }

    /**
     * A null or nonexistent file fails at once without touching the SDK. The upload itself starts
     * only when the returned Observable is subscribed, and again for each new subscription.
     */
    fun upload(saveKey: String, file: File?, token: String?): Observable<UploadInfo> {
        if (file == null) {
            if (FileUploadManager.isDebug()) {
                LogUtils.println(4, "QiniuUploadUtils.upload() error. reason: upload data is NULL")
            }
            // 上传资源不存在,属于非法操作
            return Observable.error(IllegalArgumentException("upload data is NULL"))
        }
        if (!FileUtils.isFileExists(file)) {
            if (FileUploadManager.isDebug()) {
                LogUtils.println(4, "QiniuUploadUtils.upload() error. reason: invalid file")
            }
            return Observable.error(ErrorFlagException(5, "文件不存在: $file"))
        }
        return Observable.create { emitter -> startUpload(file, saveKey, token, emitter) }
    }

    private fun startUpload(file: File, saveKey: String, token: String?, emitter: ObservableEmitter<UploadInfo>) {
        // The two lambdas send SDK progress to onUploadProgress and let the SDK poll
        // isUploadCancelled, so both are tied to this subscription's emitter.
        val options = UploadOptions(
            null,
            null,
            true,
            { qiniuPath: String?, percent: Double -> onUploadProgress(emitter, file, qiniuPath, percent) },
            { isUploadCancelled(emitter) }
        )
        val handler = UpCompletionHandler { qiniuPath: String?, info: ResponseInfo, response: JSONObject? ->
            onUploadResult(emitter, file, qiniuPath, info, response)
        }
        if (FileUploadManager.isDebug()) {
            LogUtils.println(4, "QiniuUploadUtils.upload() begin. " +
                " file: " + file +
                " [" + (file.length()) / 1024 + "KB] " +
                " qiniuPath: " + saveKey)
        }
        // The non-null assertion holds because getUploadManager always assigns the manager before
        // returning it.
        val manager = getUploadManager()!!
        manager.put(file, saveKey, token, handler, options)
    }

    private fun onUploadProgress(emitter: ObservableEmitter<UploadInfo>, file: File, qiniuPath: String?, percent: Double) {
        if (emitter.isDisposed) {
            // 已停止上传
            return
        }
        // Skips the endpoints so that the only 1.0 value comes from onUploadResult, which then
        // completes. For example, 0.4 is emitted here but 1.0 is not.
        if (percent == 0.0 || percent == 1.0) {
            // 最后成功或失败走 [onUploadResult] 回调
            return
        }
        if (FileUploadManager.isDebug()) {
            LogUtils.println(4, "QiniuUploadUtils.upload() progress, qiniuPath: $qiniuPath percent: $percent")
        }
        emitter.onNext(UploadInfo(file, qiniuPath, percent))
    }

    /**
     * Polled by the SDK through the upload options; it becomes true once the subscriber disposes.
     */
    private fun isUploadCancelled(emitter: ObservableEmitter<UploadInfo>): Boolean {
        return emitter.isDisposed
    }

    private fun onUploadResult(emitter: ObservableEmitter<UploadInfo>, file: File, qiniuPath: String?, info: ResponseInfo, response: JSONObject?) {
        if (emitter.isDisposed) {
            // 已停止上传
            return
        }
        if (info.isOK) { //上传成功
            if (FileUploadManager.isDebug()) {
                LogUtils.println(4, "QiniuUploadUtils.upload() success, qiniuPath: $qiniuPath percent: 1.0")
            }
            emitter.onNext(UploadInfo(file, qiniuPath, 1.0))
            emitter.onComplete()
        } else if (info.needRetry() || info.statusCode == 401) { // 上传凭证无效
            if (FileUploadManager.isDebug()) {
                LogUtils.w("QiniuUploadUtils.upload() failed, qiniuPath: $qiniuPath reason: AUTH_FAILED")
                LogUtils.w("QiniuUploadUtils.upload() failed, detail: $info")
            }
            emitter.onError(ErrorFlagException(3, "上传失败，请重试"))
        } else if (info.isCancelled) { // 上传被取消
            emitter.onError(ErrorFlagException(4, "上传已取消"))
        } else if (info.statusCode == 614) {
            // http status code 614
            emitter.onError(ErrorFlagException(614, "上传失败,文件已存在"))
        } else { //上传失败
            if (FileUploadManager.isDebug()) {
                LogUtils.w("QiniuUploadUtils.upload() failed, qiniuPath: $qiniuPath reason: statusCode=${info.statusCode}")
            }
            // Status -3 maps to flag 5, the same flag used when the file does not exist; any other
            // status maps to flag -1.
            if (info.statusCode == -3) {
                emitter.onError(ErrorFlagException(5, "上传失败"))
            } else {
                emitter.onError(ErrorFlagException(-1, "上传失败"))
            }
        }
    }
}
