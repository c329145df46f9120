package com.valtevex.avacut.account.mine;

import io.reactivex.j_2;

/**
 * Each count has its own call with no arguments, so the implementation decides whose counts they
 * are.
 */
public interface MineCountDataSource {
    j_2 getPostCount();
    j_2 getFollowerCount();
    j_2 getFollowingCount();
    j_2 getLikeCount();
    j_2 getWorkCount();
    j_2 getCollectionCount();
    j_2 getDraftCount();
    j_2 getVisitorCount();
    j_2 getCoinBalance();
    j_2 getVipInfo();
    j_2 getMessageList();
    j_2 getBadgeList();
    j_2 getFriendList();
    j_2 getSettingsInfo();
    j_2 getBlockedList();
}
