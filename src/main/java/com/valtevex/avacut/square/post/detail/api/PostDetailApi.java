/*
 * Retrofit interface for the post detail endpoints: fetching one post, liking, pinning or deleting
 * it, and listing, liking, deleting and publishing its comments. Each call returns an RxJava
 * Observable. Write calls send form-encoded POST fields, and the two reads use GET query
 * parameters. Only the comment list carries a Cacheable annotation, with mode FirstRemote and a
 * one-day expiry. DefaultImpls lets callers leave out the comment list's topId and pageSize.
 */
package com.valtevex.avacut.square.post.detail.api;

import com.valtevex.avacut.square.data.PostComment;
import com.valtevex.avacut.square.post.PostInfo;
import com.evneren.gugu.data.component.cache.CacheMode;
import com.evneren.gugu.data.component.cache.Cacheable;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PostDetailApi {
    @ApiEndpoint
    @GET("/ava-animation/Square/get_post_info")
    Observable<PostInfo> getPostInfo(
            @Query("post_id") String postId
    );

    /**
     * action goes out as an unchecked int next to the token; likeComment below sends the same id,
     * action and token shape.
     */
    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/Square/like_post")
    Observable<Object> likePost(
            @Field("post_id") String postId,
            @Field("action") int action,
            @Field("token") String token
    );


    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/Square/pin_post")
    Observable<Object> pinPost(
            @Field("post_id") String postId,
            @Field("action") int action
    );

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/Square/delete_post")
    Observable<Object> deletePost(
            @Field("post_id") String postId
    );

    /**
     * Java interface parameters have no defaults, so pagesize falls back to 20 only when the call
     * goes through DefaultImpls.
     */
    @ApiEndpoint("list")
    @Cacheable(
            value = CacheMode.FirstRemote,
            expires = 1,
            timeUnit = TimeUnit.DAYS
    )
    @GET("/ava-animation/Square/get_comment_list")
    Observable<List<PostComment>> getPostCommentList(
            @Query("post_id") String postId,
            @Query("last_id") String lastId,
            @Query("top_id") String topId,
            @Query("pagesize") int pageSize
    );

    /**
     * Bit 4 of mask marks topId as left out and bit 8 marks pageSize; bits 1 and 2 are never
     * checked, so postId and lastId always pass through as given.
     */
    final class DefaultImpls {
        // Applies default arguments: without topId it is null, without pageSize it is 20.
        public static Observable getPostCommentList$default(PostDetailApi api, String postId, String lastId, String topId,
                int pageSize, int mask, Object marker) {
            // A non-null marker stands for a super call, which this helper cannot dispatch, so it
            // throws instead of calling api.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPostCommentList");
            }
            // Example: mask 12 (4|8) with topId "x" and pageSize 50 calls
            // getPostCommentList(postId, lastId, null, 20); mask 0 passes all four unchanged.
            return api.getPostCommentList(postId, lastId, (mask & 4) != 0 ? null : topId, (mask & 8) != 0 ? 20 : pageSize);
        }
    }

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/Square/like_comment")
    Observable<Object> likeComment(
            @Field("comment_id") String commentId,
            @Field("action") int action,
            @Field("token") String token
    );

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/Square/delete_comment")
    Observable<Object> deleteComment(
            @Field("comment_id") String commentId
    );

    /**
     * Images and mentions each go as one string, so callers must serialize lists first; the
     * response body is parsed into a PostComment.
     */
    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/Square/publish_comment")
    Observable<PostComment> publishComment(
            @Field("post_id") String postId,
            @Field("content") String content,
            @Field("reply_comment_id") String replyCommentId,
            @Field("img_list") String images,
            @Field("mentions") String mentions
    );
}
