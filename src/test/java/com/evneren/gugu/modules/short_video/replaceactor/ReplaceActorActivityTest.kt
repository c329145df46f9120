package com.evneren.gugu.modules.short_video.replaceactor

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.permission.ContextProxy
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.CharacterRoutes
import cn.sydelia.android.character.spdiy.data.SpCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.video.editor.R
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import cn.sydelia.video.engine.core.data.voice.DPVoiceStyle
import com.evneren.gugu.modules.short_video.data.MovieEditSource
import com.evneren.gugu.modules.short_video.data.VideoEditorParams
import com.evneren.gugu.modules.short_video.editor.main.VideoEditorActivity
import com.evneren.gugu.modules.short_video.voiceselect.VoiceSelectActivity
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A video with an SP actor goes from the editor's start to this screen; the actor replaced by one of the user's characters
 *  and given a voice, next hands the video back to the editor with both in the actor and its lines. */
@RunWith(RobolectricTestRunner::class)
class ReplaceActorActivityTest {
    private val server = BackendServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun anSpActorReplacedAndVoicedGoesBackToTheEditorInEveryScene() {
        val app = RuntimeEnvironment.getApplication()
        LocalApi.installMainAva(server, app)
        val base = CharacterRoutes.characters["0"]!![0]["json_data"].toString().substringBefore("files/")
        DownloadRoutes.files["ava/c2.json"] = """{"character_id":"c2","version":6,"name":"Leo",
            "parts":[{"pid":"t1","type":0,"category":{"type":-1,"part":-1,"template":-1}}]}""".toByteArray()
        CharacterRoutes.characters["0"]!!.add(mutableMapOf("character_id" to "c2", "name" to "Leo", "character_type" to 2,
            "json_data" to "${base}files/ava/c2.json"))
        val old = DPVideoGlobalConfig.CharacterConfig("sp1", "Old", "", "", voice = null, data = SpCharacter())
        val scene = DPSceneTrackData(trackId = "s1", action = DPSceneTrackData.Action(
            character = DPSceneTrackData.Action.Character("sp1", "", 1, SpCharacter()),
            voice = DPSceneTrackData.Action.Voice(style = DPVoiceStyle(voiceId = "old"))))
        val video = DPVideoData(globalConfig = DPVideoGlobalConfig(mutableListOf(old)), tracks = mutableListOf(scene))

        VideoEditorActivity.start(ContextProxy(app), VideoEditorParams(video, MovieEditSource.FROM_MAKE_SAME))
        val activity = Robolectric.buildActivity(ReplaceActorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val next = activity.findViewById<View>(R.id.tv_next)
        LocalApi.waitFor { activity.findViewById<RecyclerView>(R.id.rv_movie_actors).adapter!!.itemCount == 1 }
        assertTrue(!next.isEnabled)

        val characters = activity.findViewById<RecyclerView>(R.id.rv_resources)
        LocalApi.waitFor { characters.layoutManager!!.findViewByPosition(0) != null }
        characters.layoutManager!!.findViewByPosition(0)!!.performClick()
        LocalApi.waitFor { next.isEnabled }
        val row = activity.findViewById<RecyclerView>(R.id.rv_movie_actors).layoutManager!!.findViewByPosition(0)!!
        row.findViewById<View>(R.id.actorVoiceView).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VoiceSelectActivity::class.java.name, picker.intent.component!!.className)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("data", VoiceInfo("v9", "warm", "Warm", 1)))
        next.performClick()

        LocalApi.waitFor { activity.isFinishing }
        val editor = shadowOf(app).nextStartedActivity
        assertEquals(VideoEditorActivity::class.java.name, editor.component!!.className)
        val params = editor.getParcelableExtra<VideoEditorParams>(VideoEditorActivity.EXTRA_PARAM)!!
        val actor = params.videoData.globalConfig!!.characters.single()
        assertEquals("c2" to "Leo", actor.id to actor.name)
        assertTrue(actor.data is SpineCharacterNode)
        assertEquals("v9", actor.voice!!.voiceId)
        val line = (params.videoData.tracks.single() as DPSceneTrackData).action!!
        assertEquals("c2" to 1, line.character!!.id to line.character!!.state)
        assertEquals("v9", line.voice!!.style!!.voiceId)
    }
}
