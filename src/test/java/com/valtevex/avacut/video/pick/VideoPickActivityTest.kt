package com.valtevex.avacut.video.pick

import android.Manifest
import android.os.Looper
import android.view.View
import app.permission.ContextProxy
import com.evneren.lib.app.component.account.AccountProvider
import java.lang.reflect.Proxy
import com.valtevex.avacut.init.base.LoadingConfig
import stateful.StatefulConfig
import com.evneren.gugu.data.model.school.LocalVideoInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** J38: a picked video longer than the allowed maximum opens the cutter with the screen's limits; back closes only the cutter. */
@RunWith(RobolectricTestRunner::class)
class VideoPickActivityTest {

    @Test
    fun longVideoOpensTheCutterAndBackClosesIt() {
        val app = RuntimeEnvironment.getApplication()
        // One harmless signed-out provider, as the other screen tests use (the activity's AccountWatcher reads it).
        AccountProvider.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                if (m.returnType == String::class.java) "token" else if (m.returnType == Boolean::class.javaPrimitiveType) false else null
            } as AccountProvider
        }
        // The state views' look, as the app's start installs it.
        StatefulConfig.DEFAULT.setProvider(LoadingConfig())
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO)
        VideoPickModule(object : VideoPickProxy {
            override fun openPicker() {}
            override fun closePicker() {}
            override fun resetPicker() {}
            override fun onVideoPicked(ctx: ContextProxy, data: LocalVideoInfo) {}
            override fun onCancel() {}
        }).onPreInit(app, true)
        val intent = VideoPickActivity.createIntent(app, 3000L, 10000L)
        val activity = Robolectric.buildActivity(VideoPickActivity::class.java, intent).setup().get()
        val container = activity.findViewById<View>(R.id.frag_cut_video_container)
        assertEquals(View.GONE, container.visibility)

        val video = LocalVideoInfo().apply {
            videoFile = File(app.cacheDir, "long.mp4").apply { writeBytes(ByteArray(16)) }
            duration = 30
            width = 720
            height = 1280
        }
        activity.onSelectDone(video)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, container.visibility)
        val cutter = activity.supportFragmentManager.findFragmentById(R.id.frag_cut_video_container) as VideoCutFragment
        assertEquals(3000L, cutter.requireArguments().getLong("cutMin"))
        assertEquals(10000L, cutter.requireArguments().getLong("cutMax"))

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, container.visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frag_cut_video_container) == null)
        assertFalse(activity.isFinishing)
    }
}
