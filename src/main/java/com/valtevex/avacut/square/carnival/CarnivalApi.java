/*
 * Declares a Retrofit GET for carnival characters. It pages by cursor, sending the last post id
 * seen and a page size instead of a page number.
 */
package com.valtevex.avacut.square.carnival;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CarnivalApi {

    @ApiEndpoint("list")
    @GET("/metaverse/square_character_list")
    Observable<List<CarnivalData>> getCharacterList(
            @Query("last_post_id") String postId,
            @Query("pagesize") int pageSize);
}
