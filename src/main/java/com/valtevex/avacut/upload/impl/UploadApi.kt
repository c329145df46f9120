/*
 * Retrofit description of the presign request: filename and type travel as query parameters, and
 * Gson maps the response's url and key fields into PresignData.
 */
package com.valtevex.avacut.upload.impl

import com.google.gson.annotations.SerializedName
import com.evneren.lib.data.retrofit.ApiEndpoint
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface UploadApi {
    data class PresignData(
        @SerializedName("url")
        val url: String,
        @SerializedName("key")
        val key: String?
    )

    @ApiEndpoint
    @GET("ava-animation/Animation/get_upload_presign_url")
    fun getPresignUrl(
        @Query("filename") filename: String,
        @Query("type") type: String
    ): Observable<PresignData>
}
