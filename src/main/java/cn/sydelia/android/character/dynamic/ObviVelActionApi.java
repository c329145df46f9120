/*
 * Declares the Retrofit endpoint that fetches the list of dynamic role actions for an id, emitted
 * once through an RxJava Observable.
 */
package cn.sydelia.android.character.dynamic;

import cn.sydelia.android.character.select.data.ObviVelActionInfo;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
public interface ObviVelActionApi {

    /**
     * The action name and route go in the query string, and the id is appended as the "id" query
     * parameter.
     */
    @GET("?m=Api&c=Animation&a=dynamic_role_action_list")
    @ApiEndpoint(value = "list")
    Observable<List<ObviVelActionInfo>> getDynamicRoleActionList(@Query("id") String id);
}
