package com.valtevex.avacut.init.account;

import com.valtevex.avacut.square.post.PostInfo;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import java.util.List;

import t9.f_2;
import t9.t_2;

public interface HomePostApi {

    /**
     * page and pagesize are sent unchecked, and home_type is a raw int.
     */
    @ApiEndpoint("list")
    @f_2("?m=Api&c=Square&a=get_home_post_list")
    j_2<List<PostInfo>> getHomePostList(
            @t_2("page") int page,
            @t_2("pagesize") int pagesize,
            @t_2("home_type") int homeType,
            @t_2("home_user_id") String userId);
}
