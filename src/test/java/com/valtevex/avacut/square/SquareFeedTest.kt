package com.valtevex.avacut.square

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.SquareRoutes
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.valtevex.avacut.square.post.PostInfo
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

/** J10: Home's square page lists the server's posts, on the OC tab it opens on and on the "new" tab. */
@RunWith(RobolectricTestRunner::class)
class SquareFeedTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.stop()

    /** Post ids held by the post lists on screen. */
    private fun shownPostIds(root: View): Set<String> {
        val ids = HashSet<String>()
        fun walk(v: View) {
            if (v is RecyclerView) (v.adapter as? MultiTypeAdapter)?.items?.let { items ->
                for (i in 0 until items.size()) (items[i] as? PostInfo)?.let { ids.add(it.postId) }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return ids
    }

    private fun waitFor(activity: AppCompatActivity, check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.window.decorView.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            activity.window.decorView.layout(0, 0, 1080, 1920)
            if (check()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun squarePageShowsServerPosts() {
        SquareRoutes.zones.add(mapOf("zone_id" to "1", "title" to "OC"))
        val oc = SquareRoutes.addPost("7", "my character", zoneId = "1")["post_id"] as String
        val plain = SquareRoutes.addPost("8", "hello square")["post_id"] as String

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val square = SquareFragment.newInstance()
        // the feed is the square's page 1 (page 0 is the character carnival), as Home selects it
        square.selectPage(1)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, square).commitNow()
        val root = activity.window.decorView

        waitFor(activity) { shownPostIds(root).contains(oc) }
        assertTrue(shownPostIds(root).contains(oc))

        // Home's "tab four" asks the square for its fifth tab, the newest posts
        square.onSortChanged(4)
        waitFor(activity) { shownPostIds(root).contains(plain) }
        assertTrue(shownPostIds(root).contains(plain))
    }
}
