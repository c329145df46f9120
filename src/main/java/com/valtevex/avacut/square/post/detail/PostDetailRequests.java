/*
 * Declares the post detail page's request streams, one Observable per action: loading the post;
 * liking, pinning or deleting it; and loading, liking, publishing or deleting comments. Each
 * element type differs, so subscribers handle each result kind separately.
 */
package com.valtevex.avacut.square.post.detail;

import com.evneren.lib.app.component.mvvm.PageStatus;
import com.evneren.lib.app.component.rx.NullableWrap;
import com.valtevex.avacut.square.data.PostComment;
import com.valtevex.avacut.square.post.PostInfo;

import java.util.List;

import feedback.LoadingState;
import io.reactivex.Observable;

/**
 * Each request is its own stream, typed as the view model emits it.
 */
public interface PostDetailRequests {
    Observable<List<Object>> loadPostInfo();

    Observable<LoadingState> likePost();

    Observable<PageStatus<String>> pinPost();

    Observable<PostInfo> deletePost();

    Observable<kotlin.Unit> loadCommentList();

    Observable<kotlin.Pair<Boolean, Throwable>> likeComment();

    Observable<kotlin.Pair<PostComment, Integer>> publishComment();

    Observable<NullableWrap<PostComment>> deleteComment();
}
