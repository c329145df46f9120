/*
 * Commands for the collection feature: selecting an item on a page, transfer and dress-up clicks,
 * refresh and loading more.
 */
package com.valtevex.avakuma.web3.nft.collection;

import com.valtevex.avakuma.web3.nft.collection.api.CollectionInfo;

public interface CollectionWriter {

    void onItemSelected(int page, CollectionInfo info);

    void onTransferClick();

    void refresh();

    void loadMore();

    void onDressUpClick();

}
