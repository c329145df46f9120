/*
 * Declares five raw Observable streams of square posts: hot, new, follow, carnival and topic.
 */
package com.valtevex.avacut.square;

import io.reactivex.Observable;

public interface SquareSource {
    Observable getHotPosts();
    Observable getNewPosts();
    Observable getFollowPosts();
    Observable getCarnivalPosts();
    Observable getTopicPosts();
}
