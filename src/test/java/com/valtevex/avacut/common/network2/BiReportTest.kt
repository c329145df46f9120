package com.valtevex.avacut.common.network2

import app.api.ApiProvider
import app.api.ServiceLocator
import app.util.AppContext
import backend.BackendServer
import backend.P03Routes
import cn.sydelia.lib.bi.BiCore
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import store.BoxStoreHolder
import java.lang.reflect.Type

/** BI: events are queued, stored, and sent in one batch to the BI server (here the local backend). */
@RunWith(RobolectricTestRunner::class)
class BiReportTest {
    private val server = BackendServer()
    private lateinit var base: String

    /** Reads the backend's {"status":"ok","data":...} envelope: the value is data. */
    private object EnvelopeConverter : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
            Converter<ResponseBody, Any?> { body -> Gson().fromJson(JsonParser.parseString(body.string()).asJsonObject.get("data"), type) }
    }

    @Before
    fun setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication(), true)
        BoxStoreHolder.initialize(RuntimeEnvironment.getApplication())
        base = server.start()
        val retrofit = Retrofit.Builder().baseUrl(base)
            .addConverterFactory(EnvelopeConverter)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        ApiProvider.setFactory(object : ServiceLocator {
            override fun <T> resolve(clazz: Class<T>): T = retrofit.create(clazz)
        })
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
        while (synchronized(P03Routes.biBatches) { P03Routes.biBatches.isEmpty() } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val batch = JsonParser.parseString(synchronized(P03Routes.biBatches) { P03Routes.biBatches.first() }).asJsonObject
        val events = batch.getAsJsonArray(batch.keySet().first { batch.get(it).isJsonArray })
        assertEquals(30, events.size())
        assertEquals("t0", events[0].asJsonObject.getAsJsonObject("param").get("TYPE").asString)

        while (box.count() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(box.isEmpty)
    }
}
