/*
 * Callbacks the detail screen implements: showing loading, errors and content, user actions on
 * comments, users and replies, and refresh and load-more requests. Images and users arrive as raw
 * Lists, so their element types go unchecked.
 */
package com.valtevex.avacut.square.post.detail;

import com.valtevex.avacut.square.data.PostComment;
import com.valtevex.avacut.square.post.UserInfo;

import java.util.List;

public interface PostDetailView {

    void showLoading();

    void hideLoading();

    void showError();

    void showPostDetail(String text, List images, List users);

    void onCommentClick(PostComment postComment);

    void onCommentLiked(PostComment postComment, int position, String text);

    void onUserClick(UserInfo userInfo);

    void onReplySent(
        PostComment postComment,
        String text,
        List images,
        List users);

    void onRefresh();

    void onLoadMore();
}
