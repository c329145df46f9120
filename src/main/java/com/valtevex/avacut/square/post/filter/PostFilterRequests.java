package com.valtevex.avacut.square.post.filter;

import com.valtevex.avacut.square.post.PostCategory;

import java.util.List;

import feedback.LoadingState;
import io.reactivex.Observable;

/**
 * Categories, zones and posts are requested separately, each as its own Observable.
 */
public interface PostFilterRequests {
    Observable<LoadingState> loadCategories();

    Observable<List<PostCategory>> loadZones();

    Observable<List<PostCategory>> loadPosts();
}
