package com.valtevex.avacut.square.post.preview

import android.app.Activity
import app.permission.ContextProxy
import app.util.AppContext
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

/** J12 (video): a post's video opens in the preview screen and its player gets the post's video on the CDN. */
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
}
