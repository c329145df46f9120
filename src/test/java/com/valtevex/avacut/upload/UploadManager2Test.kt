package com.valtevex.avacut.upload

import app.api.ApiProvider
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import com.valtevex.avacut.init.network.RetrofitApiCreator
import app.upload2.ErrorFlagException
import backend.BackendServer
import backend.CommonRoutes
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Uploads: a file goes to the presigned URL that UploadApi hands out, and the server keeps it. */
@RunWith(RobolectricTestRunner::class)
class UploadManager2Test {
    private val server = BackendServer()

    @Before
    fun setUp() {
        val config = RetrofitClient.RetrofitConfig()
        config.baseUrl = server.start()
        config.addInterceptor(JsonResponseInterceptor())
        // The app's set-up (NetworkModule): the envelope-reading client, then ApiProvider through it.
        service.ServiceLocator.install(RetrofitClientFactory(config)) { _, _ -> false }
        ApiProvider.setFactory(RetrofitApiCreator())
    }

    @After
    fun tearDown() = server.stop()

    private fun tempFile(bytes: ByteArray) = File.createTempFile("upload", ".png").apply { writeBytes(bytes) }

    @Test
    fun uploadGoesThroughThePresignedUrlAndTheServerKeepsTheFile() {
        val bytes = ByteArray(5000) { (it % 251).toByte() }
        val infos = UploadManager2.upload(UploadType.Image, tempFile(bytes), "avatar/u1.png").toList().blockingGet()

        val last = infos.last()
        assertEquals(1.0, last.progress, 0.0)
        assertEquals("avatar/u1.png", last.url)
        assertArrayEquals(bytes, CommonRoutes.files["avatar/u1.png"])
    }

    @Test
    fun aMissingFileFailsWithFlag5BeforeAnyRequest() {
        val error = UploadManager2.upload(UploadType.Image, File("/no/such/file.png"), "avatar/none.png", 0)
            .test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).errors().single()

        assertTrue(error is ErrorFlagException)
        assertEquals(5, (error as ErrorFlagException).errorFlag)
        assertTrue(CommonRoutes.files["avatar/none.png"] == null)
    }
}
