/*
 * Declares a Retrofit GET for home posts. The path is only a query string, so it resolves against
 * the base URL, and the call adds page, page size, home type and user id as query parameters.
 */
package com.valtevex.avacut.init.account;

import com.valtevex.avacut.square.post.PostInfo;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomePostApi {

    @ApiEndpoint("list")
    @GET("?m=Api&c=Square&a=get_home_post_list")
    Observable<List<PostInfo>> getHomePostList(
            @Query("page") int page,
            @Query("pagesize") int pagesize,
            @Query("home_type") int homeType,
            @Query("home_user_id") String userId);
}
