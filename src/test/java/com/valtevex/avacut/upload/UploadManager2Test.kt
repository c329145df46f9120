package com.valtevex.avacut.upload

import app.api.ApiProvider
import app.api.ServiceLocator
import app.upload2.ErrorFlagException
import backend.BackendServer
import backend.P03Routes
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.lang.reflect.Type

/** Uploads: a file goes to the presigned URL that UploadApi hands out, and the server keeps it. */
@RunWith(RobolectricTestRunner::class)
class UploadManager2Test {
    private val server = BackendServer()

    /** Reads the backend's {"status":"ok","data":...} envelope the way the app's API layer does: the value is data. */
    private object EnvelopeConverter : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
            Converter<ResponseBody, Any?> { body -> Gson().fromJson(JsonParser.parseString(body.string()).asJsonObject.get("data"), type) }
    }

    @Before
    fun setUp() {
        val retrofit = Retrofit.Builder().baseUrl(server.start())
            .addConverterFactory(EnvelopeConverter)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        ApiProvider.setFactory(object : ServiceLocator {
            override fun <T> resolve(clazz: Class<T>): T = retrofit.create(clazz)
        })
    }

    @After
    fun tearDown() = server.stop()

    private fun tempFile(bytes: ByteArray) = File.createTempFile("upload", ".png").apply { writeBytes(bytes) }

    @Test
    fun uploadGoesThroughThePresignedUrlAndTheServerKeepsTheFile() {
        val bytes = ByteArray(5000) { (it % 251).toByte() }
        val infos = UploadManager2.upload2(UploadType.Image, tempFile(bytes), "avatar/u1.png").toList().blockingGet()

        val last = infos.last()
        assertEquals(1.0, last.progress, 0.0)
        assertEquals("avatar/u1.png", last.url)
        assertArrayEquals(bytes, P03Routes.files["avatar/u1.png"])
    }

    @Test
    fun aMissingFileFailsWithFlag5BeforeAnyRequest() {
        val error = UploadManager2.upload2(UploadType.Image, File("/no/such/file.png"), "avatar/none.png", 0)
            .test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).errors().single()

        assertTrue(error is ErrorFlagException)
        assertEquals(5, (error as ErrorFlagException).errorFlag)
        assertTrue(P03Routes.files["avatar/none.png"] == null)
    }
}
