/*
 * Abstract data-access contract for NFT transition rows tied to a user: an observable list per
 * user, insert returning a long, update, filtered and full queries, and deletes by user or by row.
 */
package com.valtevex.avakuma.web3.data.db;

import io.reactivex.Observable;

import java.util.List;

public abstract class NftTransitionDao {
    public abstract Observable<List<NftTransitionInfo>> observeByUserId(String userId);

    public abstract long insertTransition(NftTransitionInfo info);

    public abstract void updateTransition(NftTransitionInfo info);

    public abstract List<NftTransitionInfo> queryByFilter(String userId, String hash, String wallet);

    public abstract List<NftTransitionInfo> findAllByUserId(String userId);

    public abstract int deleteByUserId(String userId);

    public abstract void deleteTransition(NftTransitionInfo info);
}
