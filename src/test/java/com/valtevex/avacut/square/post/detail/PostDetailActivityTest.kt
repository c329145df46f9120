package com.valtevex.avacut.square.post.detail

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.Navigator
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.SquareRoutes
import com.shizhefei.view.largeimage.LargeImageView
import com.valtevex.avacity.starlink.post.preview.PostPreviewImageActivity
import com.valtevex.avacut.init.ActivityRouterImpl
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.data.PostComment
import com.valtevex.avacut.square.post.PostInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The post detail screen opened by its intent shows the post from the server, then its comments, and opens its picture in the viewer. */
@RunWith(RobolectricTestRunner::class)
class PostDetailActivityTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun detailShowsThePostAndItsComments() {
        val postId = SquareRoutes.addPost("7", "a post with comments")["post_id"] as String
        SquareRoutes.comments[postId] = mutableListOf(mutableMapOf("comment_id" to "c1", "content" to "first!", "post_id" to postId,
            "publish_time" to 1L, "like_num" to 0, "has_like" to 0, "status" to 1, "user_info" to mapOf("user_id" to "8", "nickname" to "user8")))

        val intent = Intent(RuntimeEnvironment.getApplication(), PostDetailActivity::class.java).putExtra("extra_id", postId)
        val activity = Robolectric.buildActivity(PostDetailActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        var items = emptyList<Any>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            val list = (activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? MultiTypeAdapter)?.items
            items = list?.let { l -> (0 until l.size()).map { l[it] } } ?: emptyList()
            if (items.any { it is PostComment }) break
            Thread.sleep(50)
        }
        assertEquals("a post with comments", (items[0] as PostInfo).content)
        assertEquals("first!", (items[1] as PostComment).message)
    }

    @Test
    fun aPostThatIsGoneShowsTheDeletedState() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PostDetailActivity::class.java).putExtra("extra_id", "gone")
        val activity = Robolectric.buildActivity(PostDetailActivity::class.java, intent).setup().get()
        val deleted = activity.getString(R.string.square_label_post_deleted)
        fun shown(v: View): Boolean = (v is android.widget.TextView && v.text.toString() == deleted && v.isShown) ||
            (v is android.view.ViewGroup && (0 until v.childCount).any { shown(v.getChildAt(it)) })
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shown(activity.window.decorView)) break
            Thread.sleep(50)
        }
        assertEquals(true, shown(activity.window.decorView))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureTallerThan720PxShowsInTheViewer() {
        Navigator.set(ActivityRouterImpl())
        DownloadRoutes.files["post/image/tall.png"] = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF2A9D8F.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val postId = SquareRoutes.addPost("7", "a tall picture").apply {
            put("post_type", 1)
            put("img_obj_list", listOf(mapOf("url" to "post/image/tall.png", "max_width" to 600, "max_height" to 800)))
        }["post_id"] as String
        val intent = Intent(RuntimeEnvironment.getApplication(), PostDetailActivity::class.java).putExtra("extra_id", postId)
        val detail = Robolectric.buildActivity(PostDetailActivity::class.java, intent).setup().get()
        LocalApi.waitFor { detail.findViewById<ImageView>(R.id.img) != null }
        LocalApi.tap(detail.findViewById<ImageView>(R.id.img))

        // The tiled path: the picture is downloaded whole and shown in the LargeImageView, which the preview gives way to.
        val viewer = Robolectric.buildActivity(PostPreviewImageActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val large = viewer.findViewById<LargeImageView>(R.id.imageView)
        LocalApi.waitFor { large.drawable != null }
        assertTrue(large.isShown)
    }
}
