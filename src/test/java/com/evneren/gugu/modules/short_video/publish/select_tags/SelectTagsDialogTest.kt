package com.evneren.gugu.modules.short_video.publish.select_tags

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import backend.ApiError
import backend.BackendServer
import backend.LocalApi
import backend.VideoRoutes
import cn.sydelia.video.editor.R
import com.evneren.gugu.data.model.short_video.publish.Category
import com.evneren.gugu.data.model.short_video.publish.Tag
import com.evneren.lib.recyclerview.MultiTypeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Publish tags: a first and a second category are picked, then tags under it; "Done" hands all three back. */
@RunWith(RobolectricTestRunner::class)
class SelectTagsDialogTest {
    private val server = BackendServer()

    @After
    fun tearDown() = server.stop()

    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1080, 1200)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun categoriesThenTagsArePickedAndHandedBack() {
        LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
        VideoRoutes.firstCategories.clear()
        VideoRoutes.firstCategories += listOf(mapOf("id" to "f1", "name" to "Story"), mapOf("id" to "f2", "name" to "Music"))
        VideoRoutes.secondCategories["f2"] = mutableListOf(mapOf("id" to "s1", "name" to "Dance"))
        VideoRoutes.tags["s1"] = mutableListOf(mapOf("id" to "t1", "name" to "pop"), mapOf("id" to "t2", "name" to "kpop"))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var picked: Triple<Category?, Category?, List<Tag>>? = null
        val dialog = SelectTagsDialog(activity).setOnSelectTagsCallback { c1, c2, tags -> picked = Triple(c1, c2, tags.toList()) }
        dialog.show()

        val categories = dialog.findViewById<RecyclerView>(R.id.rv_categorys)
        LocalApi.waitFor { rows(categories).size == 2 }
        rows(categories)[1].performClick()
        LocalApi.waitFor { rows(categories).size == 1 }
        rows(categories)[0].performClick()

        val tags = dialog.findViewById<RecyclerView>(R.id.rv_tags)
        LocalApi.waitFor { rows(tags).size == 2 }
        val submit = dialog.findViewById<View>(R.id.btn_submit)
        assertFalse(submit.isEnabled)
        rows(tags)[1].findViewById<View>(R.id.tv_tag).performClick()
        submit.performClick()

        assertEquals(Triple(Category("f2", "Music"), Category("s1", "Dance"), listOf(Tag("t2", "kpop"))), picked)
        assertFalse(dialog.isShowing)
    }

    /** Opens the dialog on one first and one second category holding these tags, and returns the tag list. */
    private fun tagListOf(tags: List<Map<String, Any?>>): RecyclerView {
        LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
        VideoRoutes.firstCategories.clear()
        VideoRoutes.firstCategories += listOf(mapOf("id" to "f3", "name" to "Story"))
        VideoRoutes.secondCategories["f3"] = mutableListOf(mapOf("id" to "s3", "name" to "Travel"))
        VideoRoutes.tags["s3"] = tags.toMutableList()

        val dialog = SelectTagsDialog(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        dialog.show()
        val categories = dialog.findViewById<RecyclerView>(R.id.rv_categorys)
        LocalApi.waitFor { rows(categories).size == 1 }
        rows(categories)[0].performClick()
        LocalApi.waitFor { rows(categories).single().findViewById<TextView>(R.id.tv_category).text == "Travel" }
        rows(categories)[0].performClick()
        return dialog.findViewById(R.id.rv_tags)
    }

    @Test
    fun aFailedNextPageOfTagsLeavesTheListShowingWhatItHolds() {
        val tags = tagListOf(listOf(mapOf("id" to "t3", "name" to "trip"), mapOf("id" to "t4", "name" to "sea")))
        LocalApi.waitFor { rows(tags).size == 2 }

        // The next page fails as the list is scrolled to its end.
        server.route("GET", "/?a=get_tag_list") { throw ApiError("error_5000", "busy") }
        tags.smoothScrollBy(0, 1)
        tags.stopScroll()
        LocalApi.waitFor { tags.adapter!!.itemCount == 0 }

        assertEquals(tags.adapter!!.itemCount, rows(tags).size)
    }

    @Test
    fun eachNextPageOfTagsIsFetchedAsTheListReachesItsEnd() {
        val tags = tagListOf((1..45).map { mapOf("id" to "t$it", "name" to "tag$it") })
        LocalApi.waitFor { tags.adapter!!.itemCount == 20 }

        // Scrolled to the end of the list, once for the second page of 20 and once more for the last 5.
        val toEnd = { tags.scrollToPosition(tags.adapter!!.itemCount - 1); rows(tags); tags.smoothScrollBy(0, 1); tags.stopScroll() }
        LocalApi.waitFor { toEnd(); tags.adapter!!.itemCount == 40 }
        LocalApi.waitFor { toEnd(); tags.adapter!!.itemCount == 45 }
        // The empty page after them ends the paging; the list keeps its 45 tags.
        LocalApi.waitFor { toEnd(); !(tags.adapter as MultiTypeAdapter).isLoadMoreEnabled }
        assertEquals(45, tags.adapter!!.itemCount)
    }
}
