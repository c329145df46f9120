package com.valtevex.avacut.square.search

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.SquareRoutes
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.valtevex.avacut.relation.data.RelationUserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The search screen lists the server's hot keywords (entries without a title dropped; a refresh reads them anew); a keyword submitted
 * there lists, on its first (users) page, the server's users that match it. */
// Its own instrumentedPackages give it a sandbox of its own: the account provider it registers is set once per sandbox.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.valtevex.avacut.square.search"])
class SearchActivityTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.stop()

    private fun listItems(v: View): List<Any> {
        if (v is RecyclerView && v.isShown) (v.adapter as? MultiTypeAdapter)?.items?.let { items -> return (0 until items.size()).map { items[it] } }
        if (v is ViewGroup) for (i in 0 until v.childCount) listItems(v.getChildAt(i)).let { if (it.isNotEmpty()) return it }
        return emptyList()
    }

    @Test
    fun hotKeywordsAreListedAndASubmittedKeywordListsMatchingUsers() {
        SquareRoutes.addPost("zq1", "hello")
        SquareRoutes.addPost("8", "zq in the text, not in the name")

        SquareRoutes.tags["kw-1"] = mutableMapOf("tag_id" to "kw-1", "title" to "cats")
        SquareRoutes.tags["kw-2"] = mutableMapOf("tag_id" to "kw-2", "title" to null)
        val expected = SquareRoutes.tags.values.mapNotNull { it["title"] as String? }

        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val hot = activity.findViewById<RecyclerView>(com.valtevex.avacut.square.R.id.rv_hot_keywords)
        backend.LocalApi.waitFor { hot.adapter!!.itemCount == expected.size }
        // A refresh reads the first page again: a keyword added since is listed too.
        SquareRoutes.tags["kw-3"] = mutableMapOf("tag_id" to "kw-3", "title" to "dogs")
        ViewModelProvider(activity)[SearchViewModel::class.java].refresh()
        backend.LocalApi.waitFor { hot.adapter!!.itemCount == expected.size + 1 }
        activity.submit("  zq ")
        val root = activity.window.decorView
        var items = emptyList<Any>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            items = listItems(root)
            if (items.isNotEmpty()) break
            Thread.sleep(50)
        }
        assertEquals(listOf("zq1"), items.map { (it as RelationUserInfo).userId })
        // the row's follow button reads the relation: 1, not followed yet
        assertEquals(1, (items[0] as RelationUserInfo).status)
    }
}
