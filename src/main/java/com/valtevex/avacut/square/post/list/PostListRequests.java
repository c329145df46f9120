package com.valtevex.avacut.square.post.list;

import io.reactivex.Observable;

/**
 * Single request; the caller interprets the raw Observable result.
 */
public interface PostListRequests {
    Observable loadPostList();
}
