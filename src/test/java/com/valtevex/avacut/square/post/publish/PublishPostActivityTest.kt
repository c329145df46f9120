package com.valtevex.avacut.square.post.publish

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.navigation.Navigator
import backend.BackendServer
import backend.SquareRoutes
import com.evneren.lib.app.component.ui.titlebar.TitleBar
import com.evneren.lib.app.component.ui.titlebar.TitleBarTextItem
import com.valtevex.avacut.square.R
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
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** Text written on the publish screen, in a category picked from the server's zones, is published and the screen closes. */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own: TextFilterManager keeps the filter API of the first server it meets, once per sandbox.
@Config(instrumentedPackages = ["com.valtevex.avacut.square.post.publish"])
class PublishPostActivityTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
        // The router is not in the build yet: a Navigator that opens nothing (no video is picked here).
        Navigator.set(Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, _, _ -> null } as Navigator)
        SquareRoutes.zones.add(mapOf("zone_id" to "3", "title" to "Daily", "category_list" to listOf(mapOf("category_id" to "7"))))
    }

    @After
    fun tearDown() {
        SquareRoutes.zones.clear()
        server.stop()
    }

    private fun waitFor(activity: Activity, done: () -> Boolean) {
        val root = activity.window.decorView
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun publishesTextInTheChosenCategory() {
        val activity = Robolectric.buildActivity(PublishPostActivity::class.java).setup().get()
        val categories = activity.findViewById<RecyclerView>(R.id.rv_post_categorys)
        waitFor(activity) { categories.childCount > 0 }
        categories.getChildAt(0).performClick()
        activity.findViewById<EditText>(R.id.et_content).setText("my first post")
        val publish = activity.findViewById<TitleBar>(R.id.title_bar).findAction("action_text") as TitleBarTextItem
        waitFor(activity) { publish.textView.isSelected }
        publish.container.performClick()
        waitFor(activity) { activity.isFinishing }

        assertTrue(activity.isFinishing)
        val post = SquareRoutes.posts.first()
        assertEquals("my first post", post["content"])
        assertEquals("Daily", (post["zone_info"] as Map<*, *>)["title"])
    }

    @Test
    // A sandbox of its own (one more package instrumented): the publish screen's APIs keep the first server they meet.
    @Config(instrumentedPackages = ["com.valtevex.avacut.square.post.publish", "com.valtevex.avacut.square.post.view"])
    fun aTopicTypedInTheOpenTopicBoxGoesWithThePost() {
        val activity = Robolectric.buildActivity(PublishPostActivity::class.java).setup().get()
        val categories = activity.findViewById<RecyclerView>(R.id.rv_post_categorys)
        waitFor(activity) { categories.childCount > 0 }
        backend.LocalApi.tap(categories.getChildAt(0))
        activity.findViewById<EditText>(R.id.et_content).setText("my cat")
        // The topic box opens below the title bar, so Publish stays in reach and takes the typed topic.
        backend.LocalApi.tap(activity.findViewById(R.id.v_tag_holder))
        activity.findViewById<EditText>(R.id.et_input).setText("cats")
        val publish = activity.findViewById<TitleBar>(R.id.title_bar).findAction("action_text") as TitleBarTextItem
        waitFor(activity) { publish.textView.isSelected }
        backend.LocalApi.tap(publish.container)
        waitFor(activity) { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals("cats", (SquareRoutes.posts.first { it["content"] == "my cat" }["tag_info"] as Map<*, *>)["title"])
    }
}
