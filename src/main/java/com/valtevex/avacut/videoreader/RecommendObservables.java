package com.valtevex.avacut.videoreader;

import io.reactivex.j_2;

/**
 * Two loads that take no arguments, each returning a j_2.
 */
public interface RecommendObservables {
    j_2 loadRecommend();

    j_2 loadRecommendComments();
}
