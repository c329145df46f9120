/*
 * Backs a paged list of collections and turns the currently selected item into dress-up or
 * transfer requests. User actions come in through callbacks and results go out through actions,
 * and getInput and getOutput expose the two objects. PagedData fetches pages on the io scheduler.
 * Its page state is copied into listState so that loadMore can decide whether to fetch.
 * onItemSelected has to be called first, because the dress-up and transfer callbacks do nothing
 * while nothing is selected.
 */
package com.valtevex.avakuma.web3.nft.collection

import app.collection.api.CollectionApi
import cn.sydelia.android.character.editor.create.BodyTemplate
import com.valtevex.avakuma.web3.data.db.NftTransitionInfo
import com.valtevex.avakuma.web3.nft.collection.api.CollectionInfo
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import app.api.ApiProvider

class CollectionListViewModel : SubjectViewModel(), InputOutput<CollectionWriter, CollectionRepository> {

    /**
     * Null until the pager reports its first state, and loadMore is ignored until then.
     */
    private var listState: PageStatus<Int?>? = null
    /**
     * Replaced on each selection and never cleared.
     */
    private var selectedInfo: CollectionInfo? = null

    /**
     * PublishSubject does not replay, so an event emitted while nothing subscribes to editRequests
     * is lost.
     */
    private val templateSubject = PublishSubject.create<Pair<String, BodyTemplate>>()

    private val transitionSubject = PublishSubject.create<NftTransitionInfo>()

    /**
     * Each request passes the page number from PagedData along with the fixed arguments 20 and 2.
     */
    private val collectionPager = PagedData.create { page ->
            ApiProvider.getApi(CollectionApi::class.java)
                .getCollectionList(page, 20, 2)
                .subscribeOn(Schedulers.io())
        }

    init {
        // This subscription only mirrors the latest page state into listState.
        collectionPager.pageState
            .compose(untilCleared())
            .doOnNext {
                onListStateChanged(it)
            }
            .subscribe()
    }

    private fun onListStateChanged(it: PageStatus<Int?>) {
        listState = it
    }

    val callbacks: CollectionWriter = object : CollectionWriter {
        override fun refresh() {
            collectionPager.refresh.invoke()
        }

        override fun loadMore() {
            // Copied into a local val so Kotlin can smart-cast the mutable field.
            val state = listState
            if (state != null) {
                if (state.hasNextPage
                    && state.lastPageRequestStatus !is PageRequestStatus.Success
                ) {
                    collectionPager.loadMore.invoke()
                }
            }
        }

        override fun onDressUpClick() {
            // Emits only when a selection exists and both its suitId and bodyTemplate are
            // non-null, and otherwise returns silently.
            val info = selectedInfo ?: return
            val suitId = info.suitId ?: return
            val template = info.bodyTemplate ?: return
            templateSubject.onNext(suitId to template)
        }

        // Stores the selection that later dress-up and transfer clicks act on.
        override fun onItemSelected(id: Int, collectionInfo: CollectionInfo) {
            selectedInfo = collectionInfo
        }

        override fun onTransferClick() {
            val info = selectedInfo ?: return
            val suitId = info.suitId ?: return
            // The user id falls back to an empty string when the account provider has none.
            transitionSubject.onNext(
                NftTransitionInfo(
                    userId = AccountProvider.getUserId().orEmpty(),
                    data = suitId,
                    dataType = "suit"
                )
            )
        }
    }

    /**
     * pageStatus returns the page state, editRequests the template pairs and transferResults the
     * transition events.
     */
    val actions: CollectionRepository = object : CollectionRepository {
        // The list and page state streams are passed through from the pager unchanged.
        override fun listUpdates(): Observable<List<CollectionInfo>> {
            return collectionPager.list
        }

        override fun pageStatus(): Observable<PageStatus<Int?>> {
            return collectionPager.pageState
        }

        override fun editRequests(): Observable<Pair<String, BodyTemplate>> {
            return templateSubject
        }

        override fun transferResults(): Observable<NftTransitionInfo> {
            return transitionSubject
        }
    }

    override fun getInput() = callbacks

    override fun getOutput() = actions
}
