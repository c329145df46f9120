package com.valtevex.avacut.square.post.filter;

import io.reactivex.j_2;

/**
 * Categories, zones and posts are requested separately, each as raw j_2.
 */
public interface PostFilterRequests {
    j_2 loadCategories();

    j_2 loadZones();

    j_2 loadPosts();
}
