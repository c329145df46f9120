package com.valtevex.avacut.square

import api.square.SquareApi
import app.api.ApiProvider
import app.birthday.UserSession
import backend.AccountRoutes
import backend.BackendServer
import backend.Routes
import backend.SquareRoutes
import com.google.firebase.auth.FirebaseAuth
import com.valtevex.avacut.relation.RelationManager
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.detail.api.PostDetailApi
import com.valtevex.avacut.square.post.publish.ImageInfo2
import com.valtevex.avacut.square.search.SearchService
import json.util.JsonUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import repository.PostRepository
import service.PostApi

/**
 * The square's feed, publishing and search through the app's APIs, signed in: posts show their author's account, a search by that name finds
 * them, following someone fills the @mention picker and the Follow feed, and a published post keeps its pictures.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.valtevex.avacut.square.rec"])
class SquareStoresTest {
    companion object {
        /** One server for the class: the app's API singletons keep the first base URL. */
        private val server = BackendServer().also { Routes.registerAll(it) }
        private val baseUrl by lazy { server.start() }
    }
    @Before
    fun setUp() {
        backend.LocalApi.installMember(baseUrl, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        UserSession.clearUser()
    }

    private fun <T> api(c: Class<T>) = ApiProvider.getApi(c)

    private fun writer(name: String) = synchronized(AccountRoutes) { AccountRoutes.createUser(name) }

    @Test
    fun aPostShowsItsAuthorsNameAndASearchForTheNameFindsIt() {
        val writer = writer("Rosalind")
        val postId = SquareRoutes.addPost(writer.userId, "a quiet morning")["post_id"] as String
        val shown = api(PostDetailApi::class.java).getPostInfo(postId).blockingFirst()
        assertEquals("Rosalind", shown.userInfo?.nickname)
        val found = api(SearchService::class.java).search(3, "rosal", 1, 20).blockingFirst().collectItems(3)
        assertEquals(listOf(postId), found.map { (it as PostInfo).postId })
    }

    @Test
    fun followingSomeoneFillsTheMentionPickerAndTheFollowFeed() {
        val writer = writer("Bertram")
        val postId = SquareRoutes.addPost(writer.userId, "for my followers")["post_id"] as String
        RelationManager.followUser(writer.userId, 1).blockingFirst()
        assertEquals(listOf("Bertram"), api(PostApi::class.java).searchFollowing("Bert").blockingFirst().map { it.nickname })
        val feed = api(SquareApi::class.java).getFollowPostList("", 0, 20, "").blockingFirst()
        assertEquals(listOf(postId), feed.map { it.postId })
    }

    @Test
    fun aPublishedPostKeepsItsPictures() {
        val img = JsonUtils.toJson(listOf(ImageInfo2("upload/a.png", 40, 30), ImageInfo2("upload/b.png", 20, 10)))
        val postId = api(PostRepository::class.java)
            .createPost("two pictures", null, img, null, null, null, 1, null, 0, null, "", null, null).blockingFirst()
        val post = api(PostDetailApi::class.java).getPostInfo(postId).blockingFirst()
        assertEquals(1, post.postType)
        assertEquals(listOf("upload/a.png" to 30, "upload/b.png" to 10), post.imageList!!.map { it.url to it.width })
    }
}
