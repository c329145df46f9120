package cn.sydelia.android.character.dynamic;

import cn.sydelia.android.character.select.data.ObviVelActionInfo;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import java.util.List;

import t9.f_2;
import t9.t_2;

/**
 * Retrofit-style endpoint listing the actions of one dynamic character, selected by the "id" query
 * value.
 */
public interface ObviVelActionApi {

    @f_2("?m=Api&c=Animation&a=dynamic_role_action_list")
    @ApiEndpoint(value = "list")
    j_2<List<ObviVelActionInfo>> getDynamicRoleActionList(@t_2("id") String id);
}
