package com.valtevex.avacut.square.post.preview

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.permission.ContextProxy
import app.util.AppContext
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import com.evneren.gugu.common.player.PlayerView
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.utils.ImageUrlProvider
import com.google.android.exoplayer2.SimpleExoPlayer
import com.valtevex.avacut.init.base.CdnRouter
import com.valtevex.avacut.init.base.LoadingConfig
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostVideoInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stateful.StatefulConfig
import java.lang.reflect.Proxy
import java.nio.ByteBuffer

/** A post's video opens in the preview screen and its player gets the post's video on the CDN. */
@RunWith(RobolectricTestRunner::class)
class PostVideoPreviewActivityTest {
    class HostActivity : Activity()

    @Before
    fun setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication(), true)
        // The app's URL provider, as its AppModule installs it.
        ImageUrlProvider.setDelegate(CdnRouter())
        StatefulConfig.DEFAULT.setProvider(LoadingConfig())
        AccountProvider.AccountState.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                when (m.returnType) { String::class.java -> "token"; java.lang.Boolean.TYPE -> false; else -> null }
            } as AccountProvider
        }
    }

    @Test
    fun thePostsVideoIsPlayedFromTheCdn() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        PostVideoPreviewActivity.start(ContextProxy(host), PostVideoInfo(videoUrl = "/post/v1.mp4", width = 720, height = 1280))
        val screen = Robolectric.buildActivity(PostVideoPreviewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val player = screen.findViewById<PlayerView>(R.id.video_view).player as SimpleExoPlayer
        assertEquals(CdnRouter.cdnHosts[0] + "/post/v1.mp4", player.mediaSource.mediaItem.uri.toString())
        assertTrue(player.playWhenReady)
    }

    /** An MP4 of [ms] milliseconds: its media data, then its moov box with the movie header (mvhd, timescale 1000). */
    private fun mp4(ms: Int): ByteArray {
        fun box(type: String, body: ByteArray) = ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
        return box("ftyp", "isom\u0000\u0000\u0002\u0000isom".toByteArray()) + box("mdat", ByteArray(4096)) +
            box("moov", box("mvhd", ByteBuffer.allocate(100).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms).array()))
    }

    @Test
    fun aVideoHeldByTheFileHostLeavesLoadingAndShowsItsTime() {
        val server = BackendServer()
        LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
        DownloadRoutes.files["post/video/v2.mp4"] = mp4(65000)
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        PostVideoPreviewActivity.start(ContextProxy(host), PostVideoInfo(videoUrl = "post/video/v2.mp4", width = 720, height = 1280))
        val screen = Robolectric.buildActivity(PostVideoPreviewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Ready: the cover and the loading state give way to the video.
        LocalApi.waitFor { screen.findViewById<View>(R.id.iv_cover).visibility == View.GONE }

        // A tap on the screen shows the controls with the position and the video's length.
        val x = screen.window.decorView.width / 2f
        val y = screen.window.decorView.height / 3f
        val t = SystemClock.uptimeMillis()
        screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("01:05", screen.findViewById<TextView>(R.id.tv_control_total_time).text.toString())
        server.stop()
    }
}
