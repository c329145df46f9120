package com.evneren.gugu.modules.short_video.editor.main

import android.os.Bundle
import backend.LocalApi
import cn.sydelia.video.editor.VideoDraftManager
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import com.evneren.gugu.modules.short_video.data.MovieEditSource
import com.evneren.gugu.modules.short_video.data.VideoConstants
import com.evneren.gugu.modules.short_video.data.VideoEditorParams
import com.evneren.gugu.modules.short_video.data.getSceneTrackAtTime
import com.evneren.gugu.modules.short_video.editor.main.data.VideoTemplate
import com.evneren.lib.app.component.account.AccountProvider
import editor.VideoEditorViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** The editor opened on a template, a caption edited and saved as a draft, which reopens as saved. */
@RunWith(RobolectricTestRunner::class)
class VideoEditorDraftTest {

    // Room refuses queries on the main thread; the app runs them on io.
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    private fun scene(id: String, index: Int, inPoint: Long, outPoint: Long, text: String? = null) = DPSceneTrackData(
        trackId = id, index = index, inPoint = inPoint, outPoint = outPoint,
        action = DPSceneTrackData.Action(caption = DPSceneTrackData.Action.Caption(text, null))
    )

    @Test
    fun aTemplateEditedAndSavedReopensAsTheSavedDraft() {
        val video = DPVideoData(tracks = mutableListOf(scene("s1", 0, 0, 3000, "old"), scene("s2", 1, 3000, 5000)))
        val params = VideoEditorParams.fromMakeSame(video, VideoTemplate(videoTemplateId = "t9"))
        // The extras as VideoEditorActivity.start builds them (EXTRA_PARAM).
        val extras = Bundle().apply { putParcelable("param", params) }
        val vm = VideoEditorViewModel.Factory(RuntimeEnvironment.getApplication(), extras).create(VideoEditorViewModel::class.java)

        vm.input.selectScene(vm.editorData.videoData!!.tracks[0] as DPSceneTrackData)
        vm.input.updateCaption(DPSceneTrackData.Action.Caption("hello", null), false)
        vm.input.saveDraft()

        val userId = AccountProvider.getUserId().orEmpty()
        var draft: VideoDraftInfo? = null
        LocalApi.waitFor { draft = offMain { VideoDraftManager.findLocalDraft(userId) }; draft != null }
        assertEquals(VideoDraftInfo.DRAFT_TYPE_MAKE_SAME, draft!!.draftType)
        assertEquals(2, draft!!.shotNum)
        assertEquals(5, draft!!.duration)
        assertEquals("t9", draft!!.videoTemplateId)

        val reopened = VideoEditorParams.fromDraft(draft!!)
        assertEquals(MovieEditSource.FROM_MAKE_SAME, reopened.from)
        assertEquals(VideoConstants.EDIT_MODE_BASIC, reopened.editMode)
        assertEquals(draft!!.id, reopened.editDraftUuid)
        assertEquals(listOf("hello", null), reopened.videoData.tracks.map { (it as DPSceneTrackData).action?.caption?.text })
    }

    @Test
    fun scenesMovedCopiedAndDeletedStayEndToEnd() {
        val a = scene("a", 0, 0, 1000)
        val b = scene("b", 1, 1000, 3000)
        val c = scene("c", 2, 3000, 6000)
        val extras = Bundle().apply { putParcelable("param", VideoEditorParams(DPVideoData(tracks = mutableListOf(a, b, c)), MovieEditSource.FROM_SCRIPT_EDITOR)) }
        val vm = VideoEditorViewModel.Factory(RuntimeEnvironment.getApplication(), extras).create(VideoEditorViewModel::class.java)

        vm.input.moveScene(0, 2) // b c a
        vm.input.selectScene(c)
        vm.getCameraEditOperator().copyScene() // b c c' a
        vm.input.selectScene(b)
        vm.getCameraEditOperator().deleteScene() // c c' a

        val clips = vm.output.videoImages().blockingFirst()
        assertEquals(listOf(0L to 3000L, 3000L to 6000L, 6000L to 7000L), clips.map { it.inPoint to it.outPoint })
        assertEquals(listOf("c", "a"), listOf(clips[0].id, clips[2].id))
        org.junit.Assert.assertNotEquals("c", clips[1].id)
        assertEquals(listOf(1, 2, 3), clips.map { it.index })
        assertEquals(listOf(false, false, true), clips.map { it.isLast })
    }

    @Test
    fun aBoundaryTimeBelongsToTheLaterSceneAndAGapToNone() {
        val video = DPVideoData(tracks = mutableListOf(scene("b", 1, 3000, 5000), scene("a", 0, 0, 2000), scene("c", 2, 6000, 8000)))
        assertEquals("a", video.getSceneTrackAtTime(-1)?.trackId)
        assertEquals("b", video.getSceneTrackAtTime(3000)?.trackId)
        assertNull(video.getSceneTrackAtTime(5500))
        assertEquals("c", video.getSceneTrackAtTime(9000)?.trackId)
    }
}
