package com.evneren.lib.data.retrofit

import backend.ApiError
import backend.BackendServer
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import com.valtevex.avacut.init.network.ServerTimeApi
import errors.ApiException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import service.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class RetrofitEnvelopeTest {
    private val server = BackendServer()
    private val errors = ArrayList<Pair<String, String>>()

    @Before
    fun setUp() {
        val config = RetrofitClient.RetrofitConfig()
        config.baseUrl = server.start()
        config.addInterceptor(JsonResponseInterceptor())
        ServiceLocator.install(RetrofitClientFactory(config)) { code, message -> errors.add(code to message); false }
    }

    @After
    fun tearDown() = server.stop()

    private fun api() = ServiceLocator.getProvider().provide(ServerTimeApi::class.java)

    @Test
    fun errorStatusFailsWithApiExceptionAndReachesTheMatcher() {
        server.route("GET", "/user/time") { throw ApiError("error_11203", "already followed") }
        val error = api().serverTime.map { it as Any }.onErrorReturn { it }.blockingFirst()
        assertTrue(error is ApiException)
        assertEquals("error_11203", (error as ApiException).code)
        assertEquals(listOf("error_11203" to "already followed"), errors)
    }
}
