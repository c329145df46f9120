package com.valtevex.avacut.square.post.filter;

import io.reactivex.Observable;

/**
 * Categories, zones and posts are requested separately, each as raw Observable.
 */
public interface PostFilterRequests {
    Observable loadCategories();

    Observable loadZones();

    Observable loadPosts();
}
