package com.evneren.gugu.modules.short_video.editor.music.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import cn.sydelia.video.editor.R
import com.evneren.gugu.data.model.short_video.editor.entry.LocalMusicPermissionInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Music: the local-music consent shows both agreements; accepting runs the accept callback and closes it. */
@RunWith(RobolectricTestRunner::class)
class MusicPermissionDialogTest {

    @Test
    fun acceptingRunsTheAcceptCallbackOnly() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val info = LocalMusicPermissionInfo(privacyAgreement = "https://example.org/privacy", serviceAgreement = "https://example.org/service")
        val dialog = MusicPermissionDialog({ calls += "ok" }, activity, info, { calls += "reject" })
        dialog.show()
        val content = dialog.findViewById<TextView>(R.id.tv_permission_content).text.toString()
        assertTrue(content.contains(activity.getString(R.string.short_video_music_permission_tip_2)))
        assertTrue(content.contains(activity.getString(R.string.short_video_music_permission_tip_4)))

        dialog.findViewById<View>(R.id.tv_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ok"), calls)
        assertFalse(dialog.isShowing)
    }
}
