package com.evneren.gugu.data.repository

import app.api.ApiProvider
import app.api.ServiceLocator
import app.file.CacheConfig
import backend.BackendServer
import backend.DownloadRoutes
import com.evneren.gugu.data.component.download.DownloadUtils
import com.evneren.gugu.data.local.db.DownloadDao
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.security.SecurityUtils
import com.evneren.lib.data.retrofit.RetrofitClient
import com.qiniu.android.utils.Etag
import com.valtevex.avacut.init.network.RetrofitApiCreator
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/** Downloads through CacheConfig.repository (DownloadRepository -> DownloadManager) from the local file store. */
@RunWith(RobolectricTestRunner::class)
class DownloadRepositoryTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val server = BackendServer()
    private lateinit var base: String
    private val data = ByteArray(64 * 1024) { (it * 31 % 251).toByte() }

    @Before
    fun setUp() {
        base = server.start()
        val client = RetrofitClient(RetrofitClient.RetrofitConfig().apply { baseUrl = base })
        ApiProvider.setFactory(object : ServiceLocator {
            override fun <T> resolve(service: Class<T>): T = client.provide(service)
        })
        CacheConfig.setCacheDir(tmp.newFolder("cache"), true)
    }

    @After
    fun tearDown() {
        server.stop()
        // Back to what App's NetworkModule sets (once per sandbox): later tests resolve their APIs and download through it.
        ApiProvider.setFactory(RetrofitApiCreator())
        CacheConfig.setCacheDir(FileUtils.cacheDir, false)
    }

    private fun serve(key: String): String {
        DownloadRoutes.files[key] = data
        return base + "files/" + key
    }

    /** The cache file DownloadRepository downloads into before moving it to the output. */
    private fun cacheFileOf(url: String, bytes: ByteArray) =
        DownloadUtils.getDownloadFile("download/" + SecurityUtils.digest(url) + ".cache").apply {
            parentFile!!.mkdirs()
            writeBytes(bytes)
        }

    private fun error(url: String, out: File) =
        CacheConfig.repository.download(url, out).test().awaitDone(10, TimeUnit.SECONDS).errors().single()

    @Test
    fun aFileIsFetchedCheckedMovedToTheOutputAndRecorded() {
        val url = serve("rp/body1.rp")
        val out = File(tmp.root, "out/body1.rp")

        assertEquals(out, CacheConfig.repository.download(url, out).blockingLast())

        assertArrayEquals(data, out.readBytes())
        val entity = DownloadDao.findById(DownloadUtils.hashOf(url))
        assertEquals(data.size.toLong(), entity.totalBytes)
        assertEquals(Etag.data(data), entity.etag)
    }

    @Test
    fun aRecordedOutputThatStillMatchesIsAnsweredWithoutAskingTheServer() {
        val url = serve("rp/body2.rp")
        val out = File(tmp.root, "body2.rp")
        CacheConfig.repository.download(url, out).blockingLast()
        DownloadRoutes.files.remove("rp/body2.rp")

        assertEquals(out, CacheConfig.repository.download(url, out).blockingLast())
        assertArrayEquals(data, out.readBytes())
    }

    @Test
    fun aFullAnswerOfferingRangesReportsProgressOnTheWay() {
        val url = serve("rp/body6.rp")

        val percents = CacheConfig.repository.downloadWithProgress(url, File(tmp.root, "body6.rp"))
            .map { it.percent }.toList().blockingGet()

        // The 200 answer has Accept-Ranges but no Content-Range; its own length still gives the progress.
        assertTrue(percents.first() < 1.0)
        assertEquals(1.0, percents.last(), 0.0)
    }

    @Test
    fun aPartialCacheFileIsResumedFromItsLength() {
        CacheConfig.setCacheDir(tmp.newFolder("unchecked"), false)
        val url = serve("rp/body3.rp")
        val partial = ByteArray(1000) { 7 }
        cacheFileOf(url, partial)
        val out = File(tmp.root, "body3.rp")

        CacheConfig.repository.download(url, out).blockingLast()

        // Only the bytes after the cache file's length were asked for and appended.
        assertArrayEquals(partial + data.copyOfRange(1000, data.size), out.readBytes())
    }

    @Test
    fun aFileFailingTheEtagAndHashChecksIsDeletedAndFails() {
        val url = serve("rp/body4.rp")
        val cache = cacheFileOf(url, ByteArray(1000) { 7 })
        val out = File(tmp.root, "body4.rp")

        assertTrue(error(url, out) is IOException)
        assertFalse(cache.exists())
        assertFalse(out.exists())
    }

    @Test
    fun aCacheFileLongerThanTheServerFileIsDroppedOnTheRangeError() {
        val url = serve("rp/body5.rp")
        val cache = cacheFileOf(url, data + ByteArray(10))

        val e = error(url, File(tmp.root, "body5.rp"))

        assertEquals(416, (e as HttpException).code())
        assertFalse(cache.exists())
    }
}
