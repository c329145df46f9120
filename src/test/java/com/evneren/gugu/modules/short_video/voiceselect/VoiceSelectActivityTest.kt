package com.evneren.gugu.modules.short_video.voiceselect

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.permission.ContextProxy
import backend.BackendServer
import backend.LocalApi
import backend.VideoRoutes
import cn.sydelia.video.editor.R
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Voices: the picker lists the backend's voice categories and their voices; "Use" hands the voice back. */
@RunWith(RobolectricTestRunner::class)
class VoiceSelectActivityTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
        VideoRoutes.voiceCategories.clear()
        VideoRoutes.voices.clear()
        VideoRoutes.voiceCategories += listOf(mapOf("id" to "c1", "title" to "Warm"), mapOf("id" to "c2", "title" to "Robot"))
        VideoRoutes.voices += listOf(
            mapOf("id" to "v1", "code" to "warm_a", "voice_name" to "Anna", "voice_type" to 1, "type" to "c1"),
            mapOf("id" to "v2", "code" to "warm_b", "voice_name" to "Ben", "voice_type" to 2, "type" to "c1"),
            mapOf("id" to "v3", "code" to "bot", "voice_name" to "Bolt", "voice_type" to 1, "type" to "c2"))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aVoiceOfTheFirstCategoryIsPicked() {
        val app = RuntimeEnvironment.getApplication()
        VoiceSelectActivity.open(ContextProxy(app), 7, "Ava", VoiceSelectActivity.FROM_SHORT_VIDEO_EDIT, voiceText = "char9")
        val activity = Robolectric.buildActivity(VoiceSelectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        LocalApi.waitFor { tabs.tabCount == 2 }
        assertEquals("Warm", tabs.getTabAt(0)!!.text)

        val list = activity.findViewById<RecyclerView>(R.id.rv_voices)
        LocalApi.waitFor {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            list.childCount == 2
        }
        val ben = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_voice_name).text == "Ben" }
        ben.findViewById<View>(R.id.tv_use_voice).performClick()

        LocalApi.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        var picked: Pair<String?, String?>? = null
        VoiceSelectActivity.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent) { voice, characterId ->
            picked = voice.id to characterId
        }
        assertEquals("v2" to "char9", picked)
    }

    @Test
    fun closingTheVoiceHandsBackTheClosedVoice() {
        val app = RuntimeEnvironment.getApplication()
        VoiceSelectActivity.open(ContextProxy(app), 7, "Ava", VoiceSelectActivity.FROM_MOVIE_SCRIPT)
        val activity = Robolectric.buildActivity(VoiceSelectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        activity.findViewById<View>(R.id.tv_close_voice).performClick()
        // The message dialog shows its positive button (here "OK") on its left view, tv_cancel.
        LocalApi.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(com.evneren.lib.app.R.id.tv_cancel) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(com.evneren.lib.app.R.id.tv_cancel).performClick()

        LocalApi.waitFor { activity.isFinishing }
        var closed: Boolean? = null
        VoiceSelectActivity.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent) { voice, _ ->
            closed = voice.isClosed
        }
        assertEquals(true, closed)
    }
}
