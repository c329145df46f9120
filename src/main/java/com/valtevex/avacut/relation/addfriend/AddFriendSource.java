package com.valtevex.avacut.relation.addfriend;

import io.reactivex.Observable;

public interface AddFriendSource {
    Observable getBlockedUsers();
    Observable getFollowing();
    Observable getFollowers();
    Observable getRecommendUsers();
    Observable getSearchUsers();
}
