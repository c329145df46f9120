package com.valtevex.avacut.square.post.detail.api;

import com.valtevex.avacut.square.data.PostComment;
import com.valtevex.avacut.square.post.PostInfo;
import com.evneren.gugu.data.component.cache.CacheMode;
import com.evneren.gugu.data.component.cache.Cacheable;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import t9.c_2;
import t9.e_2;
import t9.f_2;
import t9.o_2;
import t9.t_2;

public interface PostDetailApi {
    @ApiEndpoint
    @f_2("/ava-animation/Square/get_post_info")
    j_2<PostInfo> getPostInfo(
            @t_2("post_id") String postId
    );

    @ApiEndpoint
    @e_2
    @o_2("/ava-animation/Square/like_post")
    j_2<Object> likePost(
            @c_2("post_id") String postId,
            @c_2("action") int action,
            @c_2("token") String token
    );


    @ApiEndpoint
    @e_2
    @o_2("/ava-animation/Square/pin_post")
    j_2<Object> pinPost(
            @c_2("post_id") String postId,
            @c_2("action") int action
    );

    @ApiEndpoint
    @e_2
    @o_2("/ava-animation/Square/delete_post")
    j_2<Object> deletePost(
            @c_2("post_id") String postId
    );

    /**
     * Comment pages are cached for one day, with CacheMode.FirstRemote as the mode.
     */
    @ApiEndpoint("list")
    @Cacheable(
            value = CacheMode.FirstRemote,
            expires = 1,
            timeUnit = TimeUnit.DAYS
    )
    @f_2("/ava-animation/Square/get_comment_list")
    j_2<List<PostComment>> getPostCommentList(
            @t_2("post_id") String postId,
            @t_2("last_id") String lastId,
            @t_2("top_id") String topId,
            @t_2("pagesize") int pageSize
    );

    final class DefaultImpls {
        // Applies default arguments: without topId it is null, without pageSize it is 20.
        public static j_2 getPostCommentList$default(PostDetailApi api, String postId, String lastId, String topId,
                int pageSize, int mask, Object marker) {
            // Any non-null marker always throws, so this helper only serves plain calls.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPostCommentList");
            }
            // Bit 4 of mask drops topId and bit 8 drops pageSize, independently. For example, mask
            // 12 sends topId null and pageSize 20, and mask 0 passes both through unchanged.
            return api.getPostCommentList(postId, lastId, (mask & 4) != 0 ? null : topId, (mask & 8) != 0 ? 20 : pageSize);
        }
    }

    @ApiEndpoint
    @e_2
    @o_2("/ava-animation/Square/like_comment")
    j_2<Object> likeComment(
            @c_2("comment_id") String commentId,
            @c_2("action") int action,
            @c_2("token") String token
    );

    @ApiEndpoint
    @e_2
    @o_2("/ava-animation/Square/delete_comment")
    j_2<Object> deleteComment(
            @c_2("comment_id") String commentId
    );

    @ApiEndpoint
    @e_2
    @o_2("/ava-animation/Square/publish_comment")
    j_2<PostComment> publishComment(
            @c_2("post_id") String postId,
            @c_2("content") String content,
            @c_2("reply_comment_id") String replyCommentId,
            @c_2("img_list") String images,
            @c_2("mentions") String mentions
    );
}
