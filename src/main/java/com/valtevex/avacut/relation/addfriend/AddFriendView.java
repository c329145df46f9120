package com.valtevex.avacut.relation.addfriend;

import com.valtevex.avacut.relation.data.RelationUserInfo;

public interface AddFriendView {
    void showLoading();

    void hideLoading();

    void showUser(RelationUserInfo data);

    void showRecommendList();

    void showEmpty();

    void showError(String message);
}
