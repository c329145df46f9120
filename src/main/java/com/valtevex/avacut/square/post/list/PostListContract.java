package com.valtevex.avacut.square.post.list;

import com.valtevex.avacut.square.post.PostInfo;
import com.evneren.lib.app.component.mvvm.InputOutput;

import io.reactivex.j_2;

/**
 * KEY is passed only to PostListModel; the view side takes no type parameter.
 */
public interface PostListContract<KEY> extends InputOutput<PostListContract.PostListView, PostListContract.PostListModel<KEY>> {
    interface PostListModel<KEY> {
        j_2 loadList();

        j_2 refresh();
    }

    interface PostListView {

        void showError();

        void showLoading();

        void showPost(PostInfo post);
    }
}
