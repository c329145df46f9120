package com.valtevex.avacut.home;

import io.reactivex.j_2;

public interface HomeFeedSource {
    j_2 getBanners();
    j_2 getRecommendedPosts();
    j_2 getVideos();
    j_2 getSpines();
    j_2 getComics();
}
