/*
 * Entry point for uploads. upload runs the Uploader's presign-then-PUT chain on the IO scheduler.
 * uploadImage adds a content check on the finished image through TextFilterManager, and shows a
 * toast and fails when the check rejects it. customOkHttpClient must be set before the first
 * upload, while uploadPathPrefix is checked on every call.
 */
package com.valtevex.avacut.upload

import com.valtevex.avacut.common.utils.ParseFailure
import com.valtevex.avacut.common.utils.TextFilterManager
import app.upload2.UploadInfo
import com.valtevex.avacut.upload.impl.DefaultUploader
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

object UploadManager2 {

    /**
     * Read once, when uploader is first created; setting it afterwards has no effect on uploads.
     */
    var customOkHttpClient: Call.Factory? = null
    /**
     * When non-empty, DefaultUploader rejects any upload whose path lacks this prefix; an empty
     * value disables the check.
     */
    var uploadPathPrefix: String = ""

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    private val uploader: Uploader by lazy {
        DefaultUploader(customOkHttpClient ?: okHttpClient)
    }

    /**
     * subscribeOn moves the presign call and the blocking PUT onto the IO scheduler; retryTimes
     * counts extra PUT attempts, so the default 2 allows three.
     */
    fun upload(
        type: UploadType,
        file: File,
        key: String,
        retryTimes: Int = 2
    ): Observable<UploadInfo> = uploader
        .fastUploadFile(type, file, key, retryTimes)
        .subscribeOn(Schedulers.io())

    private fun showNetworkError(error: Throwable) {
        ToastUtils.show(R.string.net_work_error)
    }

    private fun validateUpload(uploadInfo: UploadInfo, isValid: Boolean): ObservableSource<UploadInfo> =
        if (isValid) Observable.just(uploadInfo)
        else {
            ToastUtils.show(R.string.user_ava_upload_illegal)
            Observable.error(ParseFailure())
        }

    // -1000 skips the content check of the uploaded file
    private fun filterUploadInfo(
        anInt: Int,
        uploadInfo: UploadInfo
    ): ObservableSource<UploadInfo> =
        if (anInt == -1000) Observable.just(uploadInfo) else {
            checkUploadedFile(
                uploadInfo,
                anInt
            )
        }

    private fun checkUploadedFile(
        value: UploadInfo,
        anInt: Int
    ): Observable<UploadInfo> {
        // Only the final emission, with progress 1.0, is checked; intermediate progress events
        // pass straight through. A filter error still reaches the subscriber after the toast,
        // since doOnError does not consume it.
        return if (value.progress == 1.0)
            TextFilterManager.filterImage(
                value.qiniuPath,
                anInt
            ).doOnError { error ->
                showNetworkError(
                    error
                )
            }.flatMap { isPass ->
                validateUpload(
                    value,
                    isPass
                )
            }
        else Observable.just(value)
    }

    fun uploadImage(
        file: File,
        key: String,
        anInt: Int
    ): Observable<UploadInfo> {
        return upload(
            UploadType.Image,
            file,
            key
        ).flatMap { filterUploadInfo(anInt, it) }
    }

    fun uploadVideo(
        file: File,
        key: String
    ): Observable<UploadInfo> {
        return upload(
            UploadType.Video,
            file,
            key
        )
    }

    fun resolveResType(file: File) = FileTypeResolver.resolveResType(file)
}
