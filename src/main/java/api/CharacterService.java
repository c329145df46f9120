/*
 * Declares Retrofit calls for a character list: one GET fetches the card list filtered by a type
 * code, and four form-encoded POSTs delete a character, set its public flag, make it the main one,
 * or send a new order. Each call returns an RxJava Observable for the caller to subscribe to.
 */
package api;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import app.character.list.CharacterManagerData;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.FormUrlEncoded;

public interface CharacterService {
    @ApiEndpoint
    @GET("?m=Api&c=Spdiy&a=character_card_list")
    Observable<CharacterManagerData> getCharacterCardList(@Query("show_character_type") int showCharacterType);

    @ApiEndpoint
    @FormUrlEncoded
    @POST("?m=Api&c=Spdiy&a=character_del")
    Observable<Object> deleteCharacter(@Field("character_id") String characterId);

    @ApiEndpoint
    @FormUrlEncoded
    @POST("?m=Api&c=Spdiy&a=character_card_set_public")
    Observable<Object> setCharacterPublic(@Field("character_id") String characterId, @Field("is_public") int isPublic);

    @ApiEndpoint
    @FormUrlEncoded
    @POST("?m=Api&c=Spdiy&a=character_card_set_main")
    Observable<Object> setCharacterMain(@Field("character_id") String characterId);

    /**
     * The new order travels as one string in character_id_list, not as a repeated field, so the
     * caller must join the ids itself.
     */
    @ApiEndpoint
    @FormUrlEncoded
    @POST("?m=Api&c=Spdiy&a=sort_character_list")
    Observable<Object> sortCharacterList(@Field("character_id_list") String characterIdList);
}
