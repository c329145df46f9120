package api;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import app.character.list.CharacterManagerData;

import io.reactivex.j_2;

import http.Param;
import http.Get;
import http.Path2;
import http.Query;
import http.Post;

/**
 * Endpoints differ only by the a= value in the query string.
 */
public interface CharacterService {
    @ApiEndpoint
    @Get("?m=Api&c=Spdiy&a=character_card_list")
    j_2<CharacterManagerData> getCharacterCardList(@Query("show_character_type") int showCharacterType);

    @ApiEndpoint
    @Post
    @Path2("?m=Api&c=Spdiy&a=character_del")
    j_2<Object> deleteCharacter(@Param("character_id") String characterId);

    @ApiEndpoint
    @Post
    @Path2("?m=Api&c=Spdiy&a=character_card_set_public")
    j_2<Object> setCharacterPublic(@Param("character_id") String characterId, @Param("is_public") int isPublic);

    @ApiEndpoint
    @Post
    @Path2("?m=Api&c=Spdiy&a=character_card_set_main")
    j_2<Object> setCharacterMain(@Param("character_id") String characterId);

    /**
     * All ids go as one string, so the caller must join them in the wanted order.
     */
    @ApiEndpoint
    @Post
    @Path2("?m=Api&c=Spdiy&a=sort_character_list")
    j_2<Object> sortCharacterList(@Param("character_id_list") String characterIdList);
}
