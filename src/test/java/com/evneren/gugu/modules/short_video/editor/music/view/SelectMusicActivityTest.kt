package com.evneren.gugu.modules.short_video.editor.music.view

import android.view.View
import app.permission.ContextProxy
import be.MusicListFragment
import cn.sydelia.video.editor.R
import com.evneren.gugu.data.model.short_video.editor.entry.ShortMusic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Music: the picker opened to replace a song shows the music list, and its pick comes back as a replacement. */
@RunWith(RobolectricTestRunner::class)
class SelectMusicActivityTest {

    @Test
    fun aSongPickedForReplacingComesBackAsAReplacement() {
        val app = RuntimeEnvironment.getApplication()
        SelectMusicActivity.openForReplace(ContextProxy(app), 3)
        val activity = Robolectric.buildActivity(SelectMusicActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fl_fragment).visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_fragment) is MusicListFragment)

        SelectMusicActivity.setResult(activity, ShortMusic(id = "m7", songName = "Rain"), 2, 15000)
        val data = shadowOf(activity).resultIntent
        val selection = SelectMusicActivity.onHandleActivityResult(shadowOf(activity).resultCode, data)!!
        assertEquals("m7", selection.music.id)
        assertEquals(2L to 15000L, selection.order to selection.outPoint)
        assertTrue(data.getBooleanExtra(SelectMusicActivity.EXTRA_IS_REPLACE, false))
        assertTrue(activity.isFinishing)
    }
}
