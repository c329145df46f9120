package repository

import cn.sydelia.android.character.select.data.CharacterListResponse
import com.evneren.lib.data.retrofit.ApiEndpoint
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The user's characters for the gallery: list, delete, and save edits. A null field is left out of the request, so
 * the server keeps that value.
 */
interface CharacterRepository {
    @ApiEndpoint
    @GET("?m=Api&c=Spdiy&a=character_card_list")
    fun getCharacterList(@Query("show_character_type") showCharacterType: Int): Observable<CharacterListResponse>

    @ApiEndpoint
    @FormUrlEncoded
    @POST("?m=Api&c=Spdiy&a=character_del")
    fun deleteCharacter(@Field("character_id") characterId: String?): Observable<Any>

    @ApiEndpoint
    @FormUrlEncoded
    @POST("?m=Api&c=Spdiy&a=character_card_edit")
    fun updateCharacter(
        @Field("character_id") characterId: String?,
        @Field("name") name: String?,
        @Field("sex") sex: Int?,
        @Field("title_thumb") titleThumb: String?,
        @Field("json_data") jsonData: String?,
        @Field("avatar") avatar: String?,
        @Field("attribute") attribute: String?,
        @Field("desc") desc: String?,
        @Field("is_ava") isAva: Int?,
        @Field("block_id") blockId: String?,
        @Field("pose_publish_type") posePublishType: String?,
        @Field("character_type") characterType: Int?,
    ): Observable<Any>
}
