package com.valtevex.avacut.videoreader

import android.content.Intent
import android.os.Looper
import android.os.Parcel
import androidx.lifecycle.SavedStateHandle
import io.reactivex.Observable
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.api.ApiProvider
import backend.BackendServer
import com.evneren.lib.app.component.account.AccountProvider
import java.lang.reflect.Proxy
import backend.VideoRoutes
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory

import com.valtevex.avacut.init.network.JsonResponseInterceptor
import com.valtevex.avacut.init.network.RetrofitApiCreator
import com.valtevex.avacut.video.reader.VideoReaderListProvider
import com.valtevex.avacut.video.reader.data.VideoReaderItem
import androidx.viewpager2.widget.ViewPager2
import com.evneren.gugu.common.player.PlayerView
import app.navigation.Navigator
import app.permission.ContextProxy
import android.app.Activity
import backend.LocalApi
import com.valtevex.avacut.account.mine.UserSpaceActivity
import com.valtevex.avacut.init.ActivityRouterImpl
import com.valtevex.avacut.video.works.WorkReaderListProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import service.ServiceLocator

/** The vertical reader opened on a video fetches it and shows its author, description and likes; swiped to the next, it plays that one; the author opens their page. */
@RunWith(RobolectricTestRunner::class)
class VideoReaderListActivityTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.install(server)
        ApiProvider.setFactory(RetrofitApiCreator())
        // One harmless signed-out provider, as the other screen tests use (the activity's AccountWatcher reads it).
        AccountProvider.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                if (m.returnType == String::class.java) "token" else if (m.returnType == Boolean::class.javaPrimitiveType) false else null
            } as AccountProvider
        }
    }

    @After
    fun tearDown() = server.stop()

    private fun open(videoId: String, list: VideoReaderListProvider.Factory = VideoReaderListProvider.Empty.Factory(videoId)): VideoReaderListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoReaderListActivity::class.java)
            .putExtra(VideoReaderListActivity.EXTRA_VIDEO_ID, videoId)
            .putExtra(VideoReaderListActivity.EXTRA_LIST_PROVIDER, list)
        return Robolectric.buildActivity(VideoReaderListActivity::class.java, intent).setup().get()
    }

    private fun waitFor(activity: VideoReaderListActivity, check: () -> Boolean) {
        repeat(200) {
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
    fun openedVideoShowsItsAuthorAndDescription() {
        val video = VideoRoutes.addVideo("77", "http://127.0.0.1:1/v.mp4", desc = "a walk in the park")
        val activity = open(video["video_id"] as String)
        val name = { activity.window.decorView.findViewById<TextView>(R.id.tv_author_name)?.text?.toString() }
        // The reader posts the author, the description and then the like count to the screen one by one: wait for the last.
        waitFor(activity) { name() == "user77" && activity.window.decorView.findViewById<TextView>(R.id.tv_like_num).text.isNotEmpty() }
        assertEquals("user77", name())
        assertEquals("a walk in the park",
            activity.window.decorView.findViewById<TextView>(R.id.tv_video_desc).text.toString())
        assertTrue(activity.window.decorView.findViewById<TextView>(R.id.tv_like_num).text.isNotEmpty())
    }

    @Test
    fun aSwipeShowsAndPlaysTheNextVideoAndItsAuthorOpensTheirSpace() {
        // Other tests in this sandbox replace the router that the app's start set.
        Navigator.set(ActivityRouterImpl())
        VideoRoutes.addVideo("78", "http://127.0.0.1:1/b.mp4", desc = "second clip")
        val first = VideoRoutes.addVideo("78", "http://127.0.0.1:1/a.mp4", desc = "first clip")
        // User 78's works as their works page hands them on (type 2: another user's), page 1 fetched by the reader.
        val activity = open(first["video_id"] as String, WorkReaderListProvider.Factory(2, "78", 0, 0, 1, ArrayList()))
        val pager = activity.findViewById<ViewPager2>(R.id.playerViewPager)
        val page = { i: Int -> activity.supportFragmentManager.findFragmentByTag("f$i")?.view }
        val text = { i: Int, id: Int -> page(i)?.findViewById<TextView>(id)?.text?.toString() }
        val playing = { i: Int -> page(i)?.findViewById<PlayerView>(R.id.player_view)?.isPlaying == true }
        waitFor(activity) { pager.adapter?.itemCount == 2 && text(0, R.id.tv_video_desc) == "first clip" && playing(0) }
        pager.setCurrentItem(1, false)
        waitFor(activity) { text(1, R.id.tv_video_desc) == "second clip" && playing(1) && !playing(0) }
        assertEquals("second clip", text(1, R.id.tv_video_desc))
        assertTrue(playing(1))
        assertFalse(playing(0))
        assertEquals("user78", text(1, R.id.tv_author_name))

        page(1)!!.findViewById<View>(R.id.tv_author_name).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(UserSpaceActivity::class.java.name, started.component?.className)
        assertEquals("78", started.getStringExtra("extra_user_id"))
    }
    @Test
    fun aWorkOpenedThroughTheRouterShowsItsAuthorWhoseTapOpensTheirSpace() {
        Navigator.set(ActivityRouterImpl())
        val video = VideoRoutes.addVideo("79", "http://127.0.0.1:1/c.mp4", desc = "third clip")
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        // As the work picker opens a work: by its id alone.
        Navigator.get().openVideoReader(ContextProxy(launcher), video["video_id"] as String)
        val activity = Robolectric.buildActivity(VideoReaderListActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val name = { activity.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById<TextView>(R.id.tv_author_name) }
        waitFor(activity) { name()?.text?.toString() == "user79" }
        assertTrue(name()!!.isShown)
        LocalApi.tap(name()!!)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(UserSpaceActivity::class.java.name, started?.component?.className)
        assertEquals("79", started.getStringExtra("extra_user_id"))
    }

    @Test
    fun aShownPageListKeepsItsItemsWhenTheNextPageLands() {
        // Two pages of one video each, held until the screen watches: the first is short, so the reader fetches the second at once.
        val gate = java.util.concurrent.CountDownLatch(1)
        val factory = object : VideoReaderListProvider.Factory {
            override fun createProvider() = object : VideoReaderListProvider {
                override fun loadPage(page: Int) = Observable.fromCallable {
                    gate.await()
                    VideoReaderListProvider.VideoList(page < 2, listOf(VideoReaderItem("v$page", null)))
                }
            }
            override fun describeContents() = 0
            override fun writeToParcel(out: Parcel, flags: Int) {}
        }
        val shown = VideoReaderViewModel2(SavedStateHandle(mapOf("listProvider" to factory))).eventSource.events().test()
        gate.countDown()
        shown.awaitCount(2)
        // The list the screen took first must not grow under it from the loading thread.
        assertEquals(listOf(1, 2), shown.values().map { it.second.size })
    }

    @Test
    fun aFirstPageThatFailsToLoadIsToldToTheUser() {
        // The list's first page cannot be fetched, as on a network error.
        val factory = object : VideoReaderListProvider.Factory {
            override fun createProvider() = object : VideoReaderListProvider {
                override fun loadPage(page: Int) = Observable.error<VideoReaderListProvider.VideoList>(java.io.IOException("offline"))
            }
            override fun describeContents() = 0
            override fun writeToParcel(out: Parcel, flags: Int) {}
        }
        val activity = open("v1", factory)
        waitFor(activity) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.lib_core_error_network), ShadowToast.getTextOfLatestToast())
    }
}
