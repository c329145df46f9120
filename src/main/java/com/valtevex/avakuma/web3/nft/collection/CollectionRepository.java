package com.valtevex.avakuma.web3.nft.collection;

import io.reactivex.Observable;

public interface CollectionRepository {

    Observable observeCount();

    Observable observeRecent();

    Observable observeFavorites();

    Observable observeAll();

}
