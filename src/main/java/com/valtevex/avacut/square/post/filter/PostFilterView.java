/*
 * Callbacks for the filter screen: loading, error display and category selection.
 */
package com.valtevex.avacut.square.post.filter;

import com.valtevex.avacut.square.post.PostCategory;

public interface PostFilterView {

    void showLoading();

    void showError();

    void selectCategory(PostCategory category);
}
