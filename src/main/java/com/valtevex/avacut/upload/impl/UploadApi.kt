package com.valtevex.avacut.upload.impl

import com.google.gson.annotations.SerializedName
import com.evneren.lib.data.retrofit.ApiEndpoint
import io.reactivex.Observable
import t9.f_2
import t9.t_2

interface UploadApi {
    /**
     * key may be absent from the response. Only url is used for the upload.
     */
    data class PresignData(
        @SerializedName("url")
        val url: String,
        @SerializedName("key")
        val key: String?
    )

    /**
     * filename is the upload path and type is UploadType.type.
     */
    @ApiEndpoint
    @f_2("ava-animation/Animation/get_upload_presign_url")
    fun getPresignUrl(
        @t_2("filename") filename: String,
        @t_2("type") type: String
    ): Observable<PresignData>
}
