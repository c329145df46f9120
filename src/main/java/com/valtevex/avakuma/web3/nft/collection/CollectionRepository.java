/*
 * Declares, as RxJava Observables, the streams a collection consumer subscribes to: transfer
 * results, string and BodyTemplate edit requests, page status, and collection list updates.
 */
package com.valtevex.avakuma.web3.nft.collection;

import cn.sydelia.android.character.editor.create.BodyTemplate;
import com.evneren.lib.app.component.mvvm.PageStatus;
import com.valtevex.avakuma.web3.data.db.NftTransitionInfo;
import com.valtevex.avakuma.web3.nft.collection.api.CollectionInfo;
import io.reactivex.Observable;
import java.util.List;
import kotlin.Pair;

public interface CollectionRepository {

    Observable<NftTransitionInfo> transferResults();

    Observable<Pair<String, BodyTemplate>> editRequests();

    Observable<PageStatus<Integer>> pageStatus();

    Observable<List<CollectionInfo>> listUpdates();

}
