package com.valtevex.avacut.square.post.tag

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.SquareRoutes
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.PostTag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tag screen opened by its intent lists the tag as header, then only that tag's posts. */
@RunWith(RobolectricTestRunner::class)
class TagPostListActivityTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.stop()

    private fun listItems(v: View): List<Any> {
        if (v is RecyclerView) (v.adapter as? MultiTypeAdapter)?.items?.let { items -> return (0 until items.size()).map { items[it] } }
        if (v is ViewGroup) for (i in 0 until v.childCount) listItems(v.getChildAt(i)).let { if (it.isNotEmpty()) return it }
        return emptyList()
    }

    @Test
    fun tagScreenListsTheTagAndItsPosts() {
        SquareRoutes.tags["t1"] = mutableMapOf("tag_id" to "t1", "title" to "cats", "status" to 1, "content" to "all cats")
        val tagged = SquareRoutes.addPost("5", "my cat", tagId = "t1")["post_id"] as String
        SquareRoutes.addPost("6", "no tag here")

        val intent = Intent(RuntimeEnvironment.getApplication(), TagPostListActivity::class.java).putExtra("extra_id", "t1")
        val activity = Robolectric.buildActivity(TagPostListActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        var items = emptyList<Any>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            items = listItems(root)
            if (items.size >= 2) break
            Thread.sleep(50)
        }
        assertEquals(2, items.size)
        assertEquals("cats", (items[0] as PostTag).title)
        assertEquals(tagged, (items[1] as PostInfo).postId)
    }
}
