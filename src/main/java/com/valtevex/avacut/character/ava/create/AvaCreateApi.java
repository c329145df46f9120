/*
 * Retrofit interface that fetches the default character cards as a list of CharacterSummary. The
 * GET path is only a query string, so Retrofit resolves it against the base URL.
 */
package com.valtevex.avacut.character.ava.create;

import cn.sydelia.android.character.select.data.CharacterSummary;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface AvaCreateApi {
	@ApiEndpoint("characters")
	@GET("?m=Api&c=Animation&a=get_default_character_card_list&is_home=1")
	Observable<List<CharacterSummary>> getDefaultCharacterCards();
}
