package com.valtevex.avacut.character.ava.create;

import cn.sydelia.android.character.select.data.CharacterSummary;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import java.util.List;

import t9.f_2;

/**
 * The query string is fixed, so every call sends is_home=1 and takes no arguments.
 */
public interface AvaCreateApi {
	@ApiEndpoint("characters")
	@f_2("?m=Api&c=Animation&a=get_default_character_card_list&is_home=1")
	j_2<List<CharacterSummary>> getDefaultCharacterCards();
}
