package com.evneren.gugu.modules.short_video.editor.extract_music.preview

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import cn.sydelia.video.editor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Extract music: the picked video is previewed, and choosing it hands RESULT_OK back. */
@RunWith(RobolectricTestRunner::class)
class PreviewVideoActivityTest {

    private fun open(path: String) = Robolectric.buildActivity(
        PreviewVideoActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PreviewVideoActivity::class.java).putExtra("selected_video", path)
    ).setup().get()

    @Test
    fun previewPlaysAndTheVideoIsChosen() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/clip.mp4"), ShadowMediaPlayer.MediaInfo(4000, 0))
        val activity = open("/sdcard/clip.mp4")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4000, activity.findViewById<SeekBar>(R.id.sb_video_progress).max)

        activity.findViewById<View>(R.id.fl_show_video).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<ImageView>(R.id.iv_start).visibility)

        activity.findViewById<View>(R.id.btn_selected).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anUnreadableVideoClosesThePreview() {
        val activity = open("/sdcard/missing.mp4")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
