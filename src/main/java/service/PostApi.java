package service;

import app.model.post.PostTagInfo;
import com.valtevex.avacut.relation.data.RelationUserInfo;
import com.valtevex.avacut.square.post.publish.data.PublishVideoInfo;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * What the publish screen reads: the users one follows (for @mentions), tags by keyword and the
 * user's video works (the same list as VideoApi.getUserVideoList).
 */
public interface PostApi {
    @ApiEndpoint("list")
    @GET("/user/relation/following_list")
    Observable<List<RelationUserInfo>> searchFollowing(@Query("keyword") String keyword);

    @ApiEndpoint("list")
    @GET("/ava-animation/Square/search_tag")
    Observable<List<PostTagInfo>> searchTags(@Query("keyword") String keyword);

    @FormUrlEncoded
    @ApiEndpoint("list")
    @POST("?m=Api&c=Video&a=user_video_list")
    Observable<List<PublishVideoInfo>> getUserVideoWorkList(@Field("type") int type,
                                                           @Field("video_type") int videoType,
                                                           @Field("page") int page,
                                                           @Field("pagesize") int pageSize,
                                                           @Field("user_id") String userId);
}
