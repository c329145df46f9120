package com.valtevex.avacut.square.post

import api.square.SquareApi
import backend.BackendServer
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
import repository.PostRepository
import service.ServiceLocator

/** J13 then J10: a post published through PostRepository heads the square's recommended feed. */
@RunWith(RobolectricTestRunner::class)
class PublishPostFeedTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.install(server)
    }

    @After
    fun tearDown() = server.stop()

    private fun <T> api(c: Class<T>) = ServiceLocator.getProvider().provide(c)

    @Test
    fun publishedTextPostShowsFirstInTheFeed() {
        val text = "hello square ${System.nanoTime()}"
        val postId = api(PostRepository::class.java).createPost(
            null, null, null, null, null, null, 0, null, 0, null, text, null, null
        ).blockingFirst()
        assertTrue(postId.isNotEmpty())

        val feed = api(SquareApi::class.java).getSquareRecPostList(null, null, 20, null).blockingFirst()
        assertEquals(postId, feed.first().postId)
        assertEquals(text, feed.first().content)
    }
}
