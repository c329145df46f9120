/*
 * Contract for uploaders: an upload starts from a presign request, and fastUploadFile wraps the
 * file and key in a fresh UploadInfo at progress 0.0 before delegating.
 */
package com.valtevex.avacut.upload

import app.upload2.UploadInfo
import io.reactivex.Observable
import java.io.File

interface Uploader {
    fun requestPresign(
        resType: UploadType,
        info: UploadInfo,
        retryCount: Int
    ): Observable<UploadInfo>

    fun fastUploadFile(
        resType: UploadType,
        file: File,
        key: String,
        retryCount: Int
    ): Observable<UploadInfo> = requestPresign(
        resType,
        UploadInfo(
            file,
            key,
            0.0
        ),
        retryCount
    )
}
