package com.evneren.gugu.modules.short_video.editor.actor.global

import android.content.Intent
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig.CharacterConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import cn.sydelia.video.engine.core.data.voice.DPVoiceStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlobalReplaceActorTest {

    private fun voice(id: String) = DPVoiceStyle(voiceId = id)
    private fun config(id: String) = CharacterConfig(id, "n$id", "", "", voice = voice("v$id"), data = null)
    private fun scene(index: Int, speaker: String?) = DPSceneTrackData(
        trackId = "t$index", index = index,
        action = DPSceneTrackData.Action(
            character = speaker?.let { DPSceneTrackData.Action.Character(it, "", 1) },
            voice = DPSceneTrackData.Action.Voice(style = voice("old$index"))
        )
    )

    /** J: an actor of the video is replaced (another removed); the editor applies the returned result. */
    @Test
    fun theReturnedResultReplacesAndRemovesActorsInEveryScene() {
        val a = config("a"); val c = config("c"); val b = config("b")
        val aside = DPVideoGlobalConfig.AsideConfig(voice("aside"))
        val video = DPVideoData(globalConfig = DPVideoGlobalConfig(mutableListOf(a, c), aside),
            tracks = mutableListOf(scene(0, "a"), scene(1, "c"), scene(2, null)))
        val returned = Intent().putExtra("result", GlobalReplaceResult(listOf(
            CharacterReplaceResult(a, b, false), CharacterReplaceResult(c, null, true)), null))

        val result = GlobalReplaceActorActivity.parseResult(returned)!!.applyTo(video)

        assertEquals(listOf(b), result.newConfig.characters)
        assertEquals(aside, result.newConfig.aside)
        assertEquals(listOf(a, c), result.oldConfig.characters)
        // the narration scene has no replaced speaker and no new aside voice: left out
        assertEquals(listOf("t0", "t1"), result.actions.map { it.scene.trackId })
        val replaced = result.actions[0]
        assertEquals("b", replaced.newChar!!.id)
        assertEquals(1, replaced.newChar!!.state)
        assertEquals("vb", replaced.newVoiceStyleForTTS!!.voiceId)
        assertEquals("old0", replaced.oldVoiceStyleForTTS!!.voiceId)
        val removed = result.actions[1]
        assertNull(removed.newChar)
        assertEquals("aside", removed.newVoiceStyleForTTS!!.voiceId)
    }
}
