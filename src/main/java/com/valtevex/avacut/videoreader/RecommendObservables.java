package com.valtevex.avacut.videoreader;

import io.reactivex.Observable;

/**
 * Two loads that take no arguments, each returning a Observable.
 */
public interface RecommendObservables {
    Observable loadRecommend();

    Observable loadRecommendComments();
}
