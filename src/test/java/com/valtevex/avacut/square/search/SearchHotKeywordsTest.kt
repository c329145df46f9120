package com.valtevex.avacut.square.search

import app.api.ApiProvider
import app.api.ServiceLocator as ApiLocator
import backend.BackendServer
import backend.SquareRoutes
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import service.ServiceLocator
import java.util.concurrent.TimeUnit

/** J15: the search page's hot keywords come from the server's hot keyword list, entries without content dropped. */
@RunWith(RobolectricTestRunner::class)
class SearchHotKeywordsTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.install(server)
        ApiProvider.setFactory(object : ApiLocator {
            override fun <T> resolve(service: Class<T>): T = ServiceLocator.getProvider().provide(service)
        })
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun firstPageOfHotKeywordsIsLoadedOnSubscribe() {
        // two topics on the server, one without a title
        SquareRoutes.tags["kw-1"] = mutableMapOf("tag_id" to "kw-1", "title" to "cats")
        SquareRoutes.tags["kw-2"] = mutableMapOf("tag_id" to "kw-2", "title" to null)
        val expected = SquareRoutes.tags.values.mapNotNull { it["title"] as String? }
        assertTrue(expected.contains("cats"))

        val vm = SearchViewModel()
        // the page watches the load status (which drives the fetch) and the list
        val status = vm.loadStatusObservable.subscribe()
        val keywords = vm.loadErrorObservable.timeout(10, TimeUnit.SECONDS).blockingFirst()
        status.dispose()
        assertEquals(expected, keywords)
    }
}
