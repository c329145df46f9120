package com.valtevex.avacut.relation.addfriend;

import io.reactivex.j_2;

public interface AddFriendSource {
    j_2 getBlockedUsers();
    j_2 getFollowing();
    j_2 getFollowers();
    j_2 getRecommendUsers();
    j_2 getSearchUsers();
}
