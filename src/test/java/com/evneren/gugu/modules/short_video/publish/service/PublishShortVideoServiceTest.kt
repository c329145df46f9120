package com.evneren.gugu.modules.short_video.publish.service

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import backend.LocalApi
import backend.CommonRoutes
import backend.VideoRoutes
import cn.sydelia.video.editor.R
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.data.model.short_video.publish.Category
import com.evneren.gugu.data.model.short_video.publish.Tag
import com.evneren.gugu.modules.short_video.data.MovieEditSource
import com.evneren.gugu.modules.short_video.data.VideoEditorParams
import com.evneren.gugu.modules.short_video.editor.main.data.VideoQualityConfig
import com.evneren.gugu.modules.short_video.publish.select_tags.SelectTagsDialog
import editor.VideoEditorViewModel
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import preview.VideoCompiler
import publish.PublishFragment
import java.io.File

/** Publish: the compiled video's publish page starts PublishShortVideoService, which uploads the video and cover and publishes them. */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox and one backend for both tests: UploadManager2 keeps the upload API (and so the backend) it first meets.
@Config(instrumentedPackages = ["com.evneren.gugu.modules.short_video.publish.service"])
class PublishShortVideoServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    companion object {
        private val server = BackendServer()
        private var base: String? = null

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    /** The publish page as the editor shows it after a compile; tags picked, title typed, publish tapped; the started service runs. */
    private fun publish(title: String, tags: Triple<Category, Category, Tag>?): ServiceController<PublishShortVideoService> {
        if (base == null) base = LocalApi.installScreens(server, app)
        val cover = File(app.cacheDir, "cover.png").apply { outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val video = DPVideoData(tracks = mutableListOf(DPSceneTrackData(trackId = "s1", index = 0, inPoint = 0, outPoint = 3000)))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ViewModelProvider(activity, VideoEditorViewModel.Factory(activity, bundleOf("param" to VideoEditorParams(video, MovieEditSource.FROM_SCRIPT_EDITOR))))
            .get(VideoEditorViewModel::class.java)
        val fragment = PublishFragment.newInstance(title, 3000, false, "d9", MovieEditSource.FROM_SCRIPT_EDITOR, null, 0, video,
            VideoQualityConfig(), cover.path)!!
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val page = fragment.requireView() as ViewGroup
        val buttons = (0 until page.childCount).map { page.getChildAt(it) }.filterIsInstance<TextView>()
        if (tags != null) {
            buttons.first { it.text == app.getString(R.string.short_video_publish_tags) }.performClick()
            val dialog = ShadowDialog.getLatestDialog() as SelectTagsDialog
            dialog.selectedFirstCategory = tags.first
            dialog.selectedSecondCategory = tags.second
            dialog.selectedTags += tags.third
            dialog.findViewById<TextView>(R.id.btn_submit).performClick()
        }
        buttons.filterIsInstance<EditText>().single().setText(title)
        buttons.first { it.text == app.getString(R.string.video_editor_publish) }.performClick()
        return Robolectric.buildService(PublishShortVideoService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    @Test
    fun theCompiledVideoAndCoverAreUploadedAndPublishedWithTitleAndTags() {
        val compiled = byteArrayOf(9, 8, 7, 6)
        VideoCompiler.outputFile.writeBytes(compiled)
        publish("Picnic", Triple(Category("f2", "Music"), Category("s1", "Dance"), Tag("t2", "kpop")))

        // Status 2 is set on an io thread before the video id; the success toast on the main thread ends the publish.
        LocalApi.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.short_video_publish_success) }
        val post = VideoRoutes.videos.values.single { it["title"] == "Picnic" }
        assertEquals(listOf("f2", "s1", "t2"), listOf(post["first_category_id"], post["second_category_id"], post["tag_id"]))
        assertArrayEquals(compiled, CommonRoutes.files[post["video_url"]])
        assertArrayEquals(File(app.cacheDir, "cover.png").readBytes(), CommonRoutes.files[post["cover"]])
        assertEquals(post["video_id"], PublishShortVideoService.getProgressTaskData()!!.videoId)
    }

    @Test
    fun aSecondStartWhileUploadingKeepsTheNewUploadGoing() {
        VideoCompiler.outputFile.writeBytes(byteArrayOf(5, 4, 3))
        val service = publish("Dusk", Triple(Category("f2", "Music"), Category("s1", "Dance"), Tag("t2", "kpop")))

        // Started again (resume or retry) while the first upload runs: the old upload's end must not fail the new one.
        service.startCommand(0, 2)
        assertEquals(1, PublishShortVideoService.getProgressTaskData()!!.status)
        LocalApi.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.short_video_publish_success) }
    }

    @Test
    fun aMissingVideoFileFailsTheTaskWithItsReason() {
        VideoCompiler.outputFile.delete()
        publish("Rain", null)

        LocalApi.waitFor { PublishShortVideoService.getProgressTaskData()?.status == -1 }
        assertEquals(app.getString(R.string.short_video_publish_err_reason_file_not_found), PublishShortVideoService.getProgressTaskData()!!.errorReason)
        assertEquals(0, VideoRoutes.videos.values.count { it["title"] == "Rain" })
    }
}
