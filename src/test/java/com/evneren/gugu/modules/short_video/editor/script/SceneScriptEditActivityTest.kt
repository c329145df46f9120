package com.evneren.gugu.modules.short_video.editor.script

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.LocalApi
import cn.sydelia.video.editor.R
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import cn.sydelia.video.engine.core.data.voice.DPVoiceStyle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Script: a line of the video's script is rewritten and a line appended; "done" returns the new scenes. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: the done button's text check goes through TextFilterManager, which keeps the API of the first
// backend it saw (a stopped server of an earlier test in a shared sandbox).
@Config(instrumentedPackages = ["com.evneren.gugu.modules.short_video.editor.script"])
class SceneScriptEditActivityTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.stop()

    private fun scene(index: Int, speaker: String?, text: String) = DPSceneTrackData(
        trackId = "t$index", index = index,
        action = DPSceneTrackData.Action(
            character = speaker?.let { DPSceneTrackData.Action.Character(it, "", 0) },
            voice = DPSceneTrackData.Action.Voice(url = "v$index.mp3", style = DPVoiceStyle(voiceId = "old$index")),
            caption = DPSceneTrackData.Action.Caption(text, null)))

    @Test
    fun aRewrittenAndAnAppendedLineAreReturned() {
        val ann = DPVideoGlobalConfig.CharacterConfig("a", "Ann", "", "", voice = DPVoiceStyle(voiceId = "va"), data = null)
        val video = DPVideoData(globalConfig = DPVideoGlobalConfig(mutableListOf(ann), DPVideoGlobalConfig.AsideConfig(DPVoiceStyle(voiceId = "aside"))),
            tracks = mutableListOf(scene(0, "a", "Hello"), scene(1, null, "Once")))
        val intent = Intent(RuntimeEnvironment.getApplication(), SceneScriptEditActivity::class.java)
            .putExtra(SceneScriptEditActivity.EXTRA_DATA, video as Parcelable)
        val controller = Robolectric.buildActivity(SceneScriptEditActivity::class.java, intent).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_script)
        fun rows(): List<String> {
            list.measure(0, 0); list.layout(0, 0, 1080, 1600)
            return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_dialogue_content)?.text?.toString() }
        }
        LocalApi.waitFor { rows() == listOf("Hello", "Once") }
        val content = activity.findViewById<EditText>(R.id.et_content)

        list.getChildAt(0).findViewById<TextView>(R.id.tv_dialogue_content).performClick()
        LocalApi.waitFor { content.text.toString() == "Hello" }
        content.setText("Hi there")
        activity.findViewById<android.view.View>(R.id.iv_done).performClick()
        LocalApi.waitFor { rows() == listOf("Hi there", "Once") }

        // The done button takes one tap per 500 ms; its throttle reopens on a computation thread, which a loaded machine may run late.
        Thread.sleep(1000)
        content.setText("Bye")
        activity.findViewById<android.view.View>(R.id.iv_done).performClick()
        LocalApi.waitFor { rows() == listOf("Hi there", "Once", "Bye") }

        activity.findViewById<TextView>(R.id.tv_confirm).performClick()
        LocalApi.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = SceneScriptEditActivity.getResult(shadowOf(activity).resultIntent)!!
        assertEquals(listOf("Hi there", "Once", "Bye"), result.newScenesList.map { it.action?.caption?.text })
        assertEquals(listOf(0, 1, 2), result.newScenesList.map { it.index })
        // the rewritten line keeps its speaker, its old audio is dropped; the appended line is spoken by the
        // actor still chosen in the edit box, in that actor's voice
        assertEquals("a", result.newScenesList[0].action?.character?.id)
        assertEquals("", result.newScenesList[0].action?.voice?.url)
        assertEquals("a", result.newScenesList[2].action?.character?.id)
        assertEquals("va", result.newScenesList[2].action?.voice?.style?.voiceId)
        assertEquals(listOf("a"), result.characterConfigs.map { it.id })
    }
}
