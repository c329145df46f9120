package com.valtevex.avacut.relation.addfriend;

import com.valtevex.avacut.relation.data.RelationUserInfo;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import java.util.List;

import t9.f_2;
import t9.t_2;

public interface AddFriendApi {

    /**
     * Searches by avacut_id and returns a single user rather than a list.
     */
    @ApiEndpoint
    @f_2("/user/search")
    j_2<RelationUserInfo> searchUser(@t_2("avacut_id") String avacutId);

    @ApiEndpoint("list")
    @f_2("/user/relation/get_recommend_focus_list")
    j_2<List<RelationUserInfo>> getRecommendFocusList();
}
