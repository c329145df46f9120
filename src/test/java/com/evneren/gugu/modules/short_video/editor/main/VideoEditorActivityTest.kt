package com.evneren.gugu.modules.short_video.editor.main

import android.view.View
import app.permission.ContextProxy
import backend.BackendServer
import backend.LocalApi
import backend.P11Routes
import cn.sydelia.video.editor.R
import cn.sydelia.video.editor.VideoDraftManager
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import com.evneren.gugu.modules.short_video.data.DraftJsonLoader
import com.evneren.gugu.modules.short_video.data.VideoEditorParams
import com.evneren.gugu.modules.short_video.editor.main.widget.edit.VideoEditView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J35: an online draft from the backend opens in the editor; a scene copied from the scene menu reaches the view model. */
@RunWith(RobolectricTestRunner::class)
class VideoEditorActivityTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
        // No session header here: the backend files the draft under the visitor "0".
        P11Routes.drafts["0"] = mutableListOf(mutableMapOf("draft_id" to "d7", "title" to "Picnic", "draft_type" to 0,
            "video_upload_json" to "video_drafts/d7.json", "work_status" to 0, "animation_duration" to 5, "shot_num" to 2,
            "gmt_modified" to "1700000000", "version" to 1))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aDraftOpensAndACopiedSceneReachesTheViewModel() {
        val app = RuntimeEnvironment.getApplication()
        val draft = VideoDraftInfo.from(VideoDraftManager.getOnlineDraft("d7").blockingFirst(), "token")
        // The draft's video JSON, as the draft download leaves it under the server directory.
        DraftJsonLoader.save(DPVideoData(tracks = mutableListOf(
            DPSceneTrackData(trackId = "s1", index = 0, inPoint = 0, outPoint = 3000),
            DPSceneTrackData(trackId = "s2", index = 1, inPoint = 3000, outPoint = 5000))), draft.getLocalJsonFile())

        VideoEditorActivity.start2(ContextProxy(app), VideoEditorParams.fromDraft(draft))
        val activity = Robolectric.buildActivity(VideoEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        LocalApi.waitFor { activity.findViewById<View>(R.id.rl_edit_panel).visibility == View.VISIBLE }

        // A tap on the second clip of the timeline, then "copy" in the scene menu.
        val timeline = activity.findViewById<VideoEditView>(R.id.video_edit_view)
        timeline.onItemSelectListener!!.invoke(activity.viewModel.output.videoImages().blockingFirst()[1], true)
        activity.findViewById<View>(R.id.tab_scene).performClick()
        LocalApi.waitFor { activity.findViewById<View>(R.id.ll_copy_scene) != null }
        activity.findViewById<View>(R.id.ll_copy_scene).performClick()

        LocalApi.waitFor { activity.viewModel.output.videoImages().blockingFirst().size == 3 }
        val clips = activity.viewModel.output.videoImages().blockingFirst()
        assertEquals(listOf("s1", "s2"), clips.take(2).map { it.id })
        assertEquals(listOf(0L to 3000L, 3000L to 5000L, 5000L to 7000L), clips.map { it.inPoint to it.outPoint })
    }
}
