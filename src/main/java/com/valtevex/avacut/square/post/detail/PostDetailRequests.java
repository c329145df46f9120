package com.valtevex.avacut.square.post.detail;

import io.reactivex.j_2;

/**
 * Every request returns the raw j_2 type, with no element type checked.
 */
public interface PostDetailRequests {
    j_2 loadPostInfo();

    j_2 likePost();

    j_2 pinPost();

    j_2 deletePost();

    j_2 loadCommentList();

    j_2 likeComment();

    j_2 publishComment();

    j_2 deleteComment();
}
