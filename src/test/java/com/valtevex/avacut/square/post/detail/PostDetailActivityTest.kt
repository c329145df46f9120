package com.valtevex.avacut.square.post.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.SquareRoutes
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.data.PostComment
import com.valtevex.avacut.square.post.PostInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J12: the post detail screen opened by its intent shows the post from the server, then its comments. */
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
}
