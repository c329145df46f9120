package com.evneren.gugu.modules.short_video.replaceactor

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.permission.ContextProxy
import app.util.AppContext
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.CharacterRoutes
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.video.editor.R
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import cn.sydelia.video.engine.core.data.voice.DPVoiceStyle
import com.evneren.lib.app.utils.ImageUrlProvider
import com.valtevex.avacut.init.base.CdnRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A scene's actor is replaced by one of the user's characters; the editor gets the new action and cast back. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: SpineCharacterHelper keeps the API objects of the first server it meets.
@Config(instrumentedPackages = ["com.evneren.gugu.modules.short_video.replaceactor"])
class SceneReplaceActorActivityTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        server.stop()
        CharacterRoutes.characters.clear()
    }

    @Test
    fun theScenesActorIsReplacedAndHandedBack() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app, false)
        val base = LocalApi.installScreens(server, app)
        ImageUrlProvider.setDelegate(CdnRouter())
        DownloadRoutes.files["ava/body.rp"] = LocalApi.resourcePack("body")
        DownloadRoutes.files["ava/c2.json"] = """{"character_id":"c2","version":6,"name":"Leo","parts":[{"pid":"t1","type":0,
            "category":{"type":-1,"part":-1,"template":-1},"url":"${base}files/ava/body.rp"}]}""".toByteArray()
        CharacterRoutes.characters["0"] = mutableListOf(mutableMapOf<String, Any?>("character_id" to "c2", "name" to "Leo",
            "character_type" to 2, "json_data" to "${base}files/ava/c2.json"))
        val mia = DPVideoGlobalConfig.CharacterConfig("c1", "Mia", "", "", voice = DPVoiceStyle(voiceId = "v1"), data = null)
        val line = DPSceneTrackData.Action(character = DPSceneTrackData.Action.Character("c1", "", 1))

        // As the editor's scene menu opens it: the selected scene's action and the video's cast.
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get()
        SceneReplaceActorActivity.open(ContextProxy(editor),
            ISceneReplaceActorDataDriver.ReplaceParam(listOf(line), null, listOf(mia)), 9)
        val screen = Robolectric.buildActivity(SceneReplaceActorActivity::class.java,
            shadowOf(editor).nextStartedActivityForResult.intent).setup().get()
        val actors = screen.findViewById<RecyclerView>(R.id.rv_movie_actors)
        val characters = screen.findViewById<RecyclerView>(R.id.rv_resources)
        LocalApi.waitFor {
            characters.measure(0, 0); characters.layout(0, 0, 1080, 1200)
            characters.childCount == 1
        }
        actors.measure(0, 0); actors.layout(0, 0, 1080, 300)
        assertEquals("Mia", actors.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())

        characters.getChildAt(0).performClick()
        LocalApi.waitFor {
            actors.measure(0, 0); actors.layout(0, 0, 1080, 300)
            actors.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString() == "Leo"
        }
        screen.findViewById<android.view.View>(R.id.iv_sure).performClick()
        LocalApi.waitFor { screen.isFinishing }

        val result = SceneReplaceActorActivity.parseResult(shadowOf(screen).resultIntent)!!
        val actor = result.actions.single().character!!
        assertEquals("c2", actor.id)
        assertEquals(1, actor.state)
        assertEquals("c2", (actor.data as SpineCharacterNode).characterId)
        // Leo joins the cast with the voice of the actor he replaces; Mia stays for the other scenes.
        assertEquals(listOf("c1", "c2"), result.characters.map { it.id })
        assertEquals("v1", result.characters[1].voice!!.voiceId)
    }
}
