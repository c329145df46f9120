package com.valtevex.avacut.relation.follow;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import model.RelationPage;

import t9.f_2;
import t9.t_2;

public interface FollowListApi {

    /**
     * Both lists page by page and pagesize and return a RelationPage, not a bare list.
     */
    @ApiEndpoint
    @f_2("/user/relation/get_fans_list")
    j_2<RelationPage> getFansList(@t_2("page") int page, @t_2("pagesize") int pagesize);

    @ApiEndpoint
    @f_2("/user/relation/get_focus_list")
    j_2<RelationPage> getFocusList(@t_2("page") int page, @t_2("pagesize") int pagesize);
}
