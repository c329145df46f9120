/*
 * Declares Retrofit GET calls for adding friends: searchUser looks up a single user by the
 * avacut_id query value, and getRecommendFocusList fetches recommended users with no parameters.
 */
package com.valtevex.avacut.relation.addfriend;

import com.valtevex.avacut.relation.data.RelationUserInfo;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AddFriendApi {

    @ApiEndpoint
    @GET("/user/search")
    Observable<RelationUserInfo> searchUser(@Query("avacut_id") String avacutId);

    @ApiEndpoint("list")
    @GET("/user/relation/get_recommend_focus_list")
    Observable<List<RelationUserInfo>> getRecommendFocusList();
}
