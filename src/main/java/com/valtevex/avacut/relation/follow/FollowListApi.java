package com.valtevex.avacut.relation.follow;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import model.PageResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FollowListApi {

    /**
     * Both lists page by page and pagesize and return a PageResult, not a bare list.
     */
    @ApiEndpoint
    @GET("/user/relation/get_fans_list")
    Observable<PageResult> getFansList(@Query("page") int page, @Query("pagesize") int pagesize);

    @ApiEndpoint
    @GET("/user/relation/get_focus_list")
    Observable<PageResult> getFocusList(@Query("page") int page, @Query("pagesize") int pagesize);
}
