/*
 * Declares one Retrofit GET call that loads the block list as BlockUser items. It loads one page
 * at a time from a page number and a page size.
 */
package com.valtevex.avacut.relation.block;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BlockListApi {

    @ApiEndpoint("list")
    @GET("/user/relation/get_block_list")
    Observable<List<BlockUser>> getBlockList(@Query("page") int page, @Query("pagesize") int pagesize);
}
