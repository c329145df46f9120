/*
 * Uploads a file in two steps: it asks UploadApi for a presigned URL for info.qiniuPath and the
 * upload type, then PUTs the file bytes to that URL through the given Call.Factory. The PUT runs
 * synchronously inside Observable.create. It emits the same mutable UploadInfo on every progress
 * tick and once more at 1.0 on success. A failed PUT, including an I/O error thrown inside
 * Observable.create and routed to onError, re-runs only the PUT, not the presign request.
 */
package com.valtevex.avacut.upload.impl

import app.api.ApiProvider
import app.upload2.ErrorFlagException
import app.upload2.UploadInfo
import com.valtevex.avacut.upload.FileTypeResolver
import com.valtevex.avacut.upload.UploadManager2
import com.valtevex.avacut.upload.UploadType
import com.valtevex.avacut.upload.Uploader
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody

class DefaultUploader(private val okHttpClient: Call.Factory) : Uploader {

    private val uploadApi: UploadApi by lazy { ApiProvider.getApi(UploadApi::class.java) }

    override fun requestPresign(
        resType: UploadType,
        info: UploadInfo,
        retryCount: Int
    ): Observable<UploadInfo> {
        // A missing file or a directory fails through onError with an ErrorFlagException instead
        // of throwing.
        return if (info.file.exists() && info.file.isFile) {
            // This throws while the Observable is being built, so the caller of
            // UploadManager2.upload gets the exception directly instead of through onError.
            if (UploadManager2.uploadPathPrefix.isNotEmpty() &&
                !info.qiniuPath.startsWith(UploadManager2.uploadPathPrefix)
            ) {
                throw IllegalArgumentException("Upload path must startsWith ${UploadManager2.uploadPathPrefix}. current upload path: ${info.qiniuPath}")
            }
            uploadApi.getPresignUrl(info.qiniuPath, resType.type)
                .flatMap { data -> uploadWithRetry(info, data, retryCount) }
        } else {
            Observable.error(
                ErrorFlagException(
                    5,
                    "File not exists:${info.file}"
                )
            )
        }
    }

    private fun doUpload(
        uploadInfo: UploadInfo,
        presignData: UploadApi.PresignData,
        emitter: ObservableEmitter<UploadInfo>
    ) {
        LogUtils.i("Start Upload file ${uploadInfo.file} to ${uploadInfo.qiniuPath}")
        val mimeType = FileTypeResolver.resolveMimeType(uploadInfo.file)
        // A null MIME type from an unlisted extension leaves the body with no content type.
        val source = RequestBody.create(mimeType?.toMediaTypeOrNull(), uploadInfo.file)
        val progressRequestBody = ProgressRequestBody(source) { progress ->
            // Progress stays below 1.0 until the server has answered
            uploadInfo.progress = progress.coerceAtMost(0.99)
            emitter.onNext(uploadInfo)
        }
        val request = Request.Builder()
            .url(presignData.url)
            .put(progressRequestBody)
        // execute blocks the subscribing thread until the server answers; use closes the response
        // on every path.
        FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request.build())).use { response ->
            LogUtils.i("Upload file ${uploadInfo.file} complete: code=${response.code}, message=${response.message}")
            if (response.isSuccessful) {
                uploadInfo.progress = 1.0
                emitter.onNext(uploadInfo)
                emitter.onComplete()
            } else {
                // A non-2xx answer fails this attempt, which uploadWithRetry may repeat.
                emitter.onError(
                    ErrorFlagException(
                        -1,
                        response.message
                    )
                )
            }
        }
    }

    /**
     * Each retry resubscribes and calls doUpload again, building a new body whose byte count
     * restarts at zero. retry(n) allows n resubscriptions after the first failure, so progress may
     * drop back before reaching 1.0.
     */
    private fun uploadWithRetry(
        uploadInfo: UploadInfo,
        presignData: UploadApi.PresignData,
        retryCount: Int
    ): Observable<UploadInfo> = Observable.create<UploadInfo> { emitter ->
        doUpload(uploadInfo, presignData, emitter)
    }.retry(retryCount.toLong())
}
