package com.valtevex.avacut.square.oc

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.LocalApi
import backend.SquareRoutes
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.valtevex.avacut.square.post.PostInfo
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The OC tab's "more" page lists the selected OC posts from the backend replacement, and only those. */
@RunWith(RobolectricTestRunner::class)
class OCSelectedPostListActivityTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server.stop()
        SquareRoutes.posts.clear()
        SquareRoutes.zones.clear()
    }

    private fun shownPostIds(v: View, ids: MutableSet<String> = HashSet()): Set<String> {
        if (v is RecyclerView) (v.adapter as? MultiTypeAdapter)?.items?.let { items ->
            for (i in 0 until items.size()) (items[i] as? PostInfo)?.let { ids.add(it.postId) }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) shownPostIds(v.getChildAt(i), ids)
        return ids
    }

    @Test
    fun listsTheSelectedOcPosts() {
        SquareRoutes.zones.add(mapOf("zone_id" to "1", "title" to "OC"))
        val oc = SquareRoutes.addPost("7", "my character", zoneId = "1")["post_id"] as String
        val plain = SquareRoutes.addPost("8", "hello square")["post_id"] as String

        val activity = Robolectric.buildActivity(OCSelectedPostListActivity::class.java).setup().get()
        LocalApi.waitFor { shownPostIds(activity.window.decorView).contains(oc) }
        assertFalse(shownPostIds(activity.window.decorView).contains(plain))
    }
}
