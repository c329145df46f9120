/*
 * Pairs a list view with a model through InputOutput. The model exposes loadList and refresh as
 * untyped Observables, and the view is handed one PostInfo per showPost call.
 */
package com.valtevex.avacut.square.post.list;

import com.valtevex.avacut.square.post.PostInfo;
import com.evneren.lib.app.component.mvvm.InputOutput;

import io.reactivex.Observable;

public interface PostListContract<KEY> extends InputOutput<PostListContract.PostListView, PostListContract.PostListModel<KEY>> {
    interface PostListModel<KEY> {
        Observable loadList();

        Observable refresh();
    }

    interface PostListView {

        void showError();

        void showLoading();

        void showPost(PostInfo post);
    }
}
