package com.valtevex.avakuma.web3.nft.collection;

import io.reactivex.j_2;

public interface CollectionRepository {

    j_2 observeCount();

    j_2 observeRecent();

    j_2 observeFavorites();

    j_2 observeAll();

}
