/*
 * Lists the actions an add-friend screen handles: refresh, follow or cancel a follow, search by id
 * or cancel a search, and click the avacut id.
 */
package com.valtevex.avacut.relation.addfriend;

import com.valtevex.avacut.relation.data.RelationUserInfo;

public interface AddFriendView {
    void refresh();

    void cancelFollow();

    void follow(RelationUserInfo data);

    void cancelSearch();

    void clickAvacutId();

    void searchById(String message);
}
