package com.valtevex.avacut.relation;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import t9.o_2;

public interface RelationApi {

    /**
     * action is sent as given, and nothing here checks its accepted values.
     */
    @ApiEndpoint
    @t9.e_2
    @o_2("/user/relation/follow_user")
    j_2<Object> followUser(@t9.c_2("user_id") String userId, @t9.c_2("action") int action);

    @ApiEndpoint
    @t9.e_2
    @o_2("/user/relation/block_user")
    j_2<Object> blockUser(@t9.c_2("user_id") String userId, @t9.c_2("action") int action);
}
