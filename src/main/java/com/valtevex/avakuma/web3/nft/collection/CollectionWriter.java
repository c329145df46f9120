package com.valtevex.avakuma.web3.nft.collection;

import com.valtevex.avakuma.web3.nft.collection.api.CollectionInfo;

public interface CollectionWriter {

    void updateCollection(int page, CollectionInfo info);

    void flush();

    void clear();

    void beginTransaction();

    void commitTransaction();

}
