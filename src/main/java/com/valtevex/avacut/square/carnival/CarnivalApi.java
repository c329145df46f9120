package com.valtevex.avacut.square.carnival;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import java.util.List;

import t9.f_2;
import t9.t_2;

public interface CarnivalApi {

    /**
     * Pages by the id of the last post already loaded, not by page number.
     */
    @ApiEndpoint("list")
    @f_2("/metaverse/square_character_list")
    j_2<List<CarnivalData>> getCharacterList(
            @t_2("last_post_id") String postId,
            @t_2("pagesize") int pageSize);
}
