package com.valtevex.avacut.square.post.list;

import io.reactivex.j_2;

/**
 * Single request; the caller interprets the raw j_2 result.
 */
public interface PostListRequests {
    j_2 loadPostList();
}
