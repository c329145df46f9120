package com.valtevex.avacut.square.post.detail;

import io.reactivex.Observable;

/**
 * Every request returns the raw Observable type, with no element type checked.
 */
public interface PostDetailRequests {
    Observable loadPostInfo();

    Observable likePost();

    Observable pinPost();

    Observable deletePost();

    Observable loadCommentList();

    Observable likeComment();

    Observable publishComment();

    Observable deleteComment();
}
