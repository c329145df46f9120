/*
 * Declares fifteen RxJava observables, one for each piece of data the mine screen shows, such as
 * post, follower and like counts, the coin balance and several lists. The element types are left
 * raw, so subscribers receive Object values and must cast them.
 */
package com.valtevex.avacut.account.mine;

import io.reactivex.Observable;

public interface MineCountDataSource {
    Observable getPostCount();
    Observable getFollowerCount();
    Observable getFollowingCount();
    Observable getLikeCount();
    Observable getWorkCount();
    Observable getCollectionCount();
    Observable getDraftCount();
    Observable getVisitorCount();
    Observable getCoinBalance();
    Observable getVipInfo();
    Observable getMessageList();
    Observable getBadgeList();
    Observable getFriendList();
    Observable getSettingsInfo();
    Observable getBlockedList();
}
