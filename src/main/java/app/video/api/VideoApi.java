/*
 * Declares a Retrofit service with two form-encoded POST calls, each returning an RxJava
 * Observable; the request is made when that Observable is subscribed.
 */
package app.video.api;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoApi {
    /**
     * Sends type, video_type, page, pagesize and user_id as form fields, and parses the response
     * body into a list of VideoWorkInfo.
     */
    @ApiEndpoint("list")
    @FormUrlEncoded
    @POST("?m=Api&c=Video&a=user_video_list") // Request path
    Observable<List<VideoWorkInfo>> getUserVideoWorkList(@Field("type") int type,
                                              @Field("video_type") int video_type,
                                              @Field("page") int page,
                                              @Field("pagesize") int pageSize,
                                              @Field("user_id") String user_id);

    /**
     * Posts only the id field; the result is typed as Object, so callers get no typed response
     * body.
     */
    @FormUrlEncoded
    @POST("?m=Api&c=Video&a=delete_video") // Request path
    Observable<Object> deleteVideo(@Field("id") String id);
}
