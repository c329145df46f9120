package com.evneren.gugu.modules.short_video.publish.videoplayer

import android.content.Intent
import android.content.pm.ActivityInfo
import cn.sydelia.video.editor.R
import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.lib.app.component.ui.video.PostVideoView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import app.permission.ContextProxy
import java.io.File

/** Publish: the local video plays full screen; a video stored sideways turns the screen. */
@RunWith(RobolectricTestRunner::class)
class LocalVideoPlayerActivityTest {

    private fun open(info: LocalVideoInfo?): LocalVideoPlayerActivity {
        val app = RuntimeEnvironment.getApplication()
        // Started as the app starts it; without a video, start() opens nothing, so the bare screen is built.
        LocalVideoPlayerActivity.start(ContextProxy(app), info)
        val intent = shadowOf(app).nextStartedActivity ?: Intent(app, LocalVideoPlayerActivity::class.java)
        return Robolectric.buildActivity(LocalVideoPlayerActivity::class.java, intent).setup().get()
    }

    @Test
    fun aSidewaysPortraitVideoPlaysInLandscape() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val info = LocalVideoInfo().apply {
            videoFile = File(dir, "v.mp4"); coverImageFile = File(dir, "v.jpg")
            width = 1080; height = 1920; rotation = 90
        }
        val activity = open(info)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        // The player reports ready on its looper once it has loaded.
        backend.LocalApi.waitFor { activity.findViewById<PostVideoView>(R.id.v_video).isPlaying }
    }

    @Test
    fun withoutAVideoItSaysPlayingFailed() {
        val activity = open(null)
        assertEquals(activity.getString(R.string.post_video_play_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }
}
