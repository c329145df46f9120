/*
 * Declares the Retrofit endpoints used for choosing a voice: the character voice list, paged
 * voices of one type, the category list, one voice's audition details and a validity check for a
 * set of voice ids. Each call returns an RxJava Observable, so a request is sent only once it is
 * subscribed.
 */
package com.evneren.gugu.modules.short_video.voiceselect.data

import com.evneren.gugu.data.model.short_video.editor.entry.VoiceParamData
import retrofit2.http.GET
import retrofit2.http.Query
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.data.retrofit.ApiEndpoint
import io.reactivex.Observable

interface VoiceSelectApi {
    @ApiEndpoint
    @GET("?m=Api&c=Animation&a=get_character_voice_list")
    fun getVideoVoiceList(): Observable<VoiceParamData>

    /**
     * @param type 类型
     * @param page 页数
     * @param pageSize 每页的条数
     */
    @ApiEndpoint("list")
    @GET("?m=Api&c=Animation&a=get_voice_list_from_type")
    fun getVoiceList(
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("pagesize") pageSize: Int
    ): Observable<List<VoiceInfo>>

    @ApiEndpoint("list")
    @GET("?m=Api&c=Animation&a=get_voice_category_list")
    fun getVoiceCategoryList(): Observable<List<VoiceCategory>>

    @ApiEndpoint("info")
    @GET("?m=Api&c=Animation&a=get_character_audition_url")
    fun getVoiceInfo(@Query("voice_id") voiceId: String): Observable<VoiceInfo>

    /**
     * 检查音色是否无效
     *
     * @param ids 音色id
     * @return invalid_ids 返回无效音色id
     */
    @ApiEndpoint("invalid_ids")
    @GET("?m=Api&c=Animation&a=check_voice_is_invalid")
    fun checkVoicesIsInvalid(@Query("ids") ids: String): Observable<String>

    /**
     * getVoiceUrl is an extension declared inside the companion, so callers need the companion in
     * scope, or an import of it, to call it on an API instance.
     */
    companion object {
        // A null voiceUrl is replaced with "" before the value is handed to ImageUrlProvider.getFullPath.
        fun VoiceSelectApi.getVoiceUrl(voiceId: String): Observable<String> {
            // A null result from getFullPath also becomes an empty string, so the emitted URL is
            // never null.
            return getVoiceInfo(voiceId).map { it.voiceUrl ?: "" }.map { ImageUrlProvider.getFullPath(it) ?: "" }
        }
    }
}
