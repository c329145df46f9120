package com.valtevex.avacut.square;

import io.reactivex.j_2;

public interface SquareSource {
    j_2 getHotPosts();
    j_2 getNewPosts();
    j_2 getFollowPosts();
    j_2 getCarnivalPosts();
    j_2 getTopicPosts();
}
