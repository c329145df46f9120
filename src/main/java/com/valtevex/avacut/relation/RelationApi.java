/*
 * Declares two form-encoded Retrofit POST calls, follow and block. Each sends a user id and an
 * integer action field and returns an untyped Observable<Object>.
 */
package com.valtevex.avacut.relation;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RelationApi {

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/user/relation/follow_user")
    Observable<Object> followUser(@Field("user_id") String userId, @Field("action") int action);

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/user/relation/block_user")
    Observable<Object> blockUser(@Field("user_id") String userId, @Field("action") int action);
}
