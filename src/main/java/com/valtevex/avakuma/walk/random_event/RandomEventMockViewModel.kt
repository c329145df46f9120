/*
 * Offers the same events, state, refresh and retry members as RandomEventListViewModel. Its pager,
 * however, is fed by a local loader that builds comment entries in memory instead of calling the
 * API. Each load emits one list through Observable.just and completes, with no network call and no
 * error path.
 */
package com.valtevex.avakuma.walk.random_event

import com.valtevex.avakuma.walk.random_event.data.RandomEventApi
import com.valtevex.avakuma.walk.random_event.data.RandomEventCommentInfo
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.Observable
import app.api.ApiProvider

class RandomEventMockViewModel : SubjectViewModel() {
    val api = ApiProvider.getApi(RandomEventApi::class.java)

    private val pager = PagedData.create(MockEventLoader)

    // Returns the same fixed sample events for every page.
    private object MockEventLoader : (Int) -> Observable<List<RandomEventCommentInfo>> {
        // A new list is built on every call, so each page request gets fresh objects timed from
        // the moment of that call.
        override fun invoke(page: Int): Observable<List<RandomEventCommentInfo>> {
            val list = mutableListOf<RandomEventCommentInfo>()
            // All entries share this one base time. 86400000 ms is 24 hours, so the entries are
            // dated now and 1, 3, 15 and 20 days earlier, newest first.
            val cur = System.currentTimeMillis()
            list.add(
                RandomEventCommentInfo(
                    "",
                    "avakuma",
                    "avakumaavakumaavakumaavakumaavakumaavakumaavakuma",
                    cur
                )
            )
            list.add(
                RandomEventCommentInfo(
                    "",
                    "avakuma",
                    "avakumaavakumaavakumaavakumaavakumaavakumaavakuma",
                    cur - 86400000
                )
            )
            // 86400000 * n is computed as an Int before it is subtracted from the Long. The
            // largest product here, 86400000 * 20 = 1,728,000,000, stays under Int.MAX_VALUE, but
            // a multiplier of 25 or more would overflow.
            list.add(
                RandomEventCommentInfo(
                    "",
                    "avakuma",
                    "avakumaavakumaavakumaavakumaavakumaavakumaavakuma",
                    cur - 86400000 * 3
                )
            )
            list.add(
                RandomEventCommentInfo(
                    "",
                    "avakuma",
                    "avakumaavakumaavakumaavakumaavakumaavakumaavakuma",
                    cur - 86400000 * 15
                )
            )
            list.add(
                RandomEventCommentInfo(
                    "",
                    "avakuma",
                    "avakumaavakumaavakumaavakumaavakumaavakumaavakuma",
                    cur - 86400000 * 20
                )
            )
            return Observable.just(list)
        }
    }

    val events: Observable<List<RandomEventCommentInfo>>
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
