package com.valtevex.avacut.common.network2

import app.api.ApiProvider
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import com.valtevex.avacut.init.network.RetrofitApiCreator
import app.util.AppContext
import backend.BackendServer
import backend.CommonRoutes
import cn.sydelia.lib.bi.BiCore
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import store.BoxStoreHolder

/** BI: events are queued, stored, and sent in one batch to the BI server (here the local backend). */
@RunWith(RobolectricTestRunner::class)
class BiReportTest {
    private val server = BackendServer()
    private lateinit var base: String


    @Before
    fun setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication(), true)
        BoxStoreHolder.initialize(RuntimeEnvironment.getApplication())
        base = server.start()
        val config = RetrofitClient.RetrofitConfig()
        config.baseUrl = base
        config.addInterceptor(JsonResponseInterceptor())
        // The app's set-up (NetworkModule): the envelope-reading client, then ApiProvider through it.
        service.ServiceLocator.install(RetrofitClientFactory(config)) { _, _ -> false }
        ApiProvider.setFactory(RetrofitApiCreator())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun thirtyEventsAreStoredThenSentAsOneBatchAndRemovedFromTheStore() {
        val strategy = AVAcutBiEventStrategy().apply { biServer = base.trimEnd('/') }
        val core = BiCore(strategy).apply { setRunning(true) }
        val box = BoxStoreHolder.boxStore.boxFor(BiEvent::class.java)

        repeat(30) { core.enqueue(BiEvent(userId = "u1", sessionId = "s1", event = "CLICK", params = mutableMapOf("TYPE" to "t$it"))) }

        val deadline = System.currentTimeMillis() + 20_000
        while (synchronized(CommonRoutes.biBatches) { CommonRoutes.biBatches.isEmpty() } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val batch = JsonParser.parseString(synchronized(CommonRoutes.biBatches) { CommonRoutes.biBatches.first() }).asJsonObject
        val events = batch.getAsJsonArray(batch.keySet().first { batch.get(it).isJsonArray })
        assertEquals(30, events.size())
        assertEquals("t0", events[0].asJsonObject.getAsJsonObject("param").get("TYPE").asString)

        while (box.count() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(box.isEmpty)
    }
}
