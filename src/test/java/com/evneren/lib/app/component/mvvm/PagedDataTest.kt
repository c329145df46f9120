package com.evneren.lib.app.component.mvvm

import app.callback.UnaryFunction
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * Page-number paging over a memory cache: the first page loads on subscribe, each load-more
 * appends the next page, an empty page ends paging (further load-more fetches nothing), a refresh
 * starts again from page 1; a failed fetch becomes a Failure status and later triggers still run.
 */
class PagedDataTest {

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    @Test
    fun pagesAppendUntilAnEmptyPageAndRefreshRestarts() {
        val requested = mutableListOf<Int?>()
        val pages = mapOf<Int?, List<Any>>(1 to listOf("a", "b"), 2 to listOf("c"))
        val cache = BehaviorSubject.create<List<Any>>()
        val paged = PagedData.createPageNumberMemCachePagedData(
            UnaryFunction { page: Int? -> requested.add(page); Observable.just(pages[page] ?: emptyList()) },
            memCacheSubject = cache
        )
        val states = paged.pageState.test()

        var last = states.values().last()
        // A fetched page carries the status the list screens read as "loaded".
        assertTrue(last.lastPageRequestStatus is PageRequestStatus.Loading)
        assertEquals(1, last.pageKey)
        assertEquals(2, last.nextPageKey)
        assertEquals(listOf("a", "b"), cache.value)

        paged.loadMore()
        assertEquals(listOf("a", "b", "c"), cache.value)
        assertEquals(3, states.values().last().nextPageKey)

        paged.loadMore()
        last = states.values().last()
        assertFalse(last.hasNextPage)
        assertEquals(listOf("a", "b", "c"), cache.value)

        paged.loadMore()
        assertEquals(listOf<Int?>(1, 2, 3), requested)

        paged.refresh()
        assertEquals(listOf<Int?>(1, 2, 3, 1), requested)
        assertEquals(listOf("a", "b"), cache.value)
    }

    @Test
    fun aFailedFetchBecomesAFailureAndLaterTriggersStillRun() {
        val error = IllegalStateException("offline")
        var fail = true
        val paged = PagedData.createPageNumberMemCachePagedData(
            UnaryFunction { page: Int? ->
                if (page == 2 && fail) Observable.error(error) else Observable.just(listOf<Any>("p$page"))
            }
        )
        val states = paged.pageState.test()

        paged.loadMore()
        val failed = states.values().last().lastPageRequestStatus
        assertTrue(failed is PageRequestStatus.Failure)
        assertSame(error, (failed as PageRequestStatus.Failure).error)
        // The failure keeps the keys of the state before it, so load-more asks for page 2 again.
        assertEquals(2, states.values().last().nextPageKey)

        fail = false
        paged.loadMore()
        val last = states.values().last()
        assertTrue(last.lastPageRequestStatus is PageRequestStatus.Loading)
        assertEquals(2, last.pageKey)
    }
}
