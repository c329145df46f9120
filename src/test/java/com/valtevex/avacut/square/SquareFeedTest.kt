package com.valtevex.avacut.square

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.DownloadRoutes
import backend.SquareRoutes
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.valtevex.avacut.square.oc.OcPostListFragment
import com.valtevex.avacut.square.post.PostInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Home's square page lists the server's posts, on the OC tab it opens on and on the "new" tab. */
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

    /** Home's square page in [activity]. */
    private fun openSquare(activity: AppCompatActivity): SquareFragment {
        val square = SquareFragment.newInstance()
        // the feed is the square's page 1 (page 0 is the character carnival), as Home selects it
        square.selectPage(1)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, square).commitNow()
        return square
    }

    @Test
    fun squarePageShowsServerPosts() {
        SquareRoutes.zones.add(mapOf("zone_id" to "1", "title" to "OC"))
        val oc = SquareRoutes.addPost("7", "my character", zoneId = "1")["post_id"] as String
        val plain = SquareRoutes.addPost("8", "hello square")["post_id"] as String

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val square = openSquare(activity)
        val root = activity.window.decorView

        waitFor(activity) { shownPostIds(root).contains(oc) }
        assertTrue(shownPostIds(root).contains(oc))

        // Home's "tab four" asks the square for its fifth tab, the newest posts
        square.onSortChanged(4)
        waitFor(activity) { shownPostIds(root).contains(plain) }
        assertTrue(shownPostIds(root).contains(plain))
    }

    @Test
    fun anOcPostWithAnEmptyPictureListShowsInTheFeed() {
        SquareRoutes.zones.add(mapOf("zone_id" to "1", "title" to "OC"))
        val post = SquareRoutes.addPost("7", "no pictures", zoneId = "1").apply { put("img_obj_list", emptyList<Any>()) }["post_id"] as String
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        openSquare(activity)
        // the row is bound as the list is laid out
        waitFor(activity) { shownPostIds(activity.window.decorView).contains(post) }
        assertTrue(shownPostIds(activity.window.decorView).contains(post))
    }

    @Test
    fun theOcTabListsItsPostsWhenTheSelectedRowFails() {
        SquareRoutes.zones.add(mapOf("zone_id" to "1", "title" to "OC"))
        val oc = SquareRoutes.addPost("7", "my character", zoneId = "1")["post_id"] as String
        server.route("GET", "/ava-animation/Square/get_selected_oc_post_list") { throw backend.ApiError("error_500", "down") }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val square = openSquare(activity)
        // only the OC tab's own list: the pager also holds the neighbouring "hot" tab with every post
        fun ocTab(f: Fragment): Fragment? = f as? OcPostListFragment ?: f.childFragmentManager.fragments.firstNotNullOfOrNull(::ocTab)
        val shown = { ocTab(square)?.view?.let(::shownPostIds).orEmpty() }
        waitFor(activity) { shown().contains(oc) }
        assertTrue(shown().contains(oc))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPostsPictureHeldByTheFileHostShowsInTheFeed() {
        val colour = 0xFF2A9D8F.toInt()
        DownloadRoutes.files["post/image/p1.png"] = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        SquareRoutes.zones.add(mapOf("zone_id" to "1", "title" to "OC"))
        SquareRoutes.addPost("7", "a picture", zoneId = "1").apply {
            put("post_type", 1)
            put("img_obj_list", listOf(mapOf("url" to "post/image/p1.png", "max_width" to 40, "max_height" to 40)))
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        openSquare(activity)
        // The centre colour of the first post picture on screen.
        val shown = {
            activity.window.decorView.findViewById<ImageView>(R.id.img)?.drawable?.let { d ->
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).also { d.setBounds(0, 0, 8, 8); d.draw(Canvas(it)) }.getPixel(4, 4)
            }
        }
        waitFor(activity) { shown() == colour }
        assertEquals(colour, shown())
    }

    /** Views in [v]'s tree. */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aPicturePostBelowPlainOnesShowsItsPicturesWhenScrolledTo() {
        SquareRoutes.zones.add(mapOf("zone_id" to "1", "title" to "OC"))
        val picture = SquareRoutes.addPost("7", "two pictures", zoneId = "1").apply {
            put("post_type", 1)
            put("img_obj_list", List(2) { mapOf("url" to "post/image/p$it.png", "max_width" to 40, "max_height" to 40) })
        }["post_id"] as String
        // newer plain posts above it, whose rows the list reuses once they scroll away
        repeat(10) { SquareRoutes.addPost("8", "plain words $it", zoneId = "1") }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val square = openSquare(activity)
        val root = activity.window.decorView
        waitFor(activity) { shownPostIds(root).contains(picture) }
        square.onSortChanged(4)
        // The pager moves to the tab as it is drawn and time passes; then the list on screen is
        // scrolled down to the picture post's row.
        val canvas = Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))
        var row: View? = null
        waitFor(activity) {
            root.draw(canvas)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            val rows = views(root).filter { it.parent is RecyclerView && it.tag is PostInfo && it.isShown &&
                IntArray(2).also { a -> it.getLocationOnScreen(a) }[0] in 0 until 1080 }
            row = rows.firstOrNull { (it.tag as PostInfo).postId == picture }
            if (row == null) (rows.firstOrNull()?.parent as? RecyclerView)?.scrollBy(0, 600)
            row != null
        }
        // its content shows both pictures
        val content = row!!.findViewById<ViewGroup>(R.id.post_content_view)
        assertEquals(2, content?.takeIf { it.isShown }?.childCount)
    }
}
