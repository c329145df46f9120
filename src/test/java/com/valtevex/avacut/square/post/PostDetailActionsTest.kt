package com.valtevex.avacut.square.post

import backend.BackendServer
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import com.valtevex.avacut.square.post.detail.api.PostDetailApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.PostRepository
import service.ServiceLocator

/** J12: on a post's detail, liking counts once per user, and a comment and a reply to it are listed newest first. */
@RunWith(RobolectricTestRunner::class)
class PostDetailActionsTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.install(server)
    }

    @After
    fun tearDown() = server.stop()

    private fun <T> api(c: Class<T>) = ServiceLocator.getProvider().provide(c)

    @Test
    fun likeCommentAndReply() {
        val postId = api(PostRepository::class.java)
            .createPost("detail post", null, null, null, null, null, 0, null, 0, null, null, null, null).blockingFirst()
        val detail = api(PostDetailApi::class.java)

        detail.likePost(postId, 1, "").blockingFirst()
        detail.likePost(postId, 1, "").blockingFirst()
        val liked = detail.getPostInfo(postId).blockingFirst()
        assertEquals(1, liked.likeNum)
        assertEquals(1, liked.hasLike)

        val comment = detail.publishComment(postId, "nice", null, null, null).blockingFirst()
        val reply = detail.publishComment(postId, "thanks", comment.commentId, null, null).blockingFirst()
        val listed = detail.getPostCommentList(postId, null, null, 20).blockingFirst()
        assertEquals(listOf(reply.commentId, comment.commentId), listed.map { it.commentId })
        assertEquals(comment.commentId, listed.first().replyCommentId)
        assertEquals(2, detail.getPostInfo(postId).blockingFirst().commentNum)
    }
}
