package com.valtevex.avacut.square.post

import androidx.lifecycle.SavedStateHandle
import app.api.ApiProvider
import backend.BackendServer
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.valtevex.avacut.init.network.RetrofitApiCreator
import com.valtevex.avacut.square.post.publish.PublishViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A post without a category is refused by the publish screen's view model before anything is sent. */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own: TextFilterManager keeps the filter API of the first server it meets, once per sandbox.
@Config(instrumentedPackages = ["com.valtevex.avacut.square.post"])
class PublishPostFeedTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.install(server)
        ApiProvider.setFactory(RetrofitApiCreator())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun publishingWithoutCategoryFailsAndSendsNothing() {
        val viewModel = PublishViewModel(SavedStateHandle())
        val status = viewModel.getStatusObservable().test()
        viewModel.publish("no category", null, emptyList(), null, null)
        assertEquals("category", (status.values().single() as PageRequestStatus.Failure).key)
        assertTrue(backend.SquareRoutes.posts.none { it["content"] == "no category" })
    }
}
