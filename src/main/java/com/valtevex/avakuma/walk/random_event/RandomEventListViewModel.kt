/*
 * Backs the event list screen with a PagedData pager whose loader asks RandomEventApi for a page
 * of 30 events, subscribed on the io scheduler. The activity reads events and state. It drives the
 * pager through refresh, which loads the next page, and through retry, which reloads by way of the
 * pager's refresh.
 */
package com.valtevex.avakuma.walk.random_event

import com.valtevex.avakuma.walk.random_event.data.RandomEventApi
import com.valtevex.avakuma.walk.random_event.data.RandomEventInfo
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.api.ApiProvider

class RandomEventListViewModel : SubjectViewModel() {
    private val api = ApiProvider.getApi(RandomEventApi::class.java)

    private inner class RandomEventLoader : (Int) -> Observable<List<RandomEventInfo>> {
        override fun invoke(page: Int): Observable<List<RandomEventInfo>> {
            return api.listCollectEvents(page, 30).subscribeOn(Schedulers.io())
        }
    }

    private val pager = PagedData.create(RandomEventLoader())

    val events: Observable<List<RandomEventInfo>>
        get() = pager.list
    val state: Observable<PageStatus<Int?>>
        get() = pager.pageState

    fun refresh() {
        pager.loadMore.invoke()
    }

    fun retry() {
        pager.refresh.invoke()
    }
}
