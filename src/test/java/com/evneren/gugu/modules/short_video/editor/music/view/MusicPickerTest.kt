package com.evneren.gugu.modules.short_video.editor.music.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.birthday.UserSession
import app.navigation.Navigator
import app.permission.ContextProxy
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.MusicRoutes
import backend.VideoRoutes
import backend.Routes
import be.MusicListFragment
import cn.sydelia.video.editor.R
import cn.sydelia.video.editor.VideoDraftManager
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.track.DPAudioTrackData
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import com.evneren.gugu.modules.short_video.data.DraftJsonLoader
import com.evneren.gugu.modules.short_video.data.VideoEditorParams
import com.evneren.gugu.modules.short_video.editor.main.VideoEditorActivity
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.titlebar.TitleBar
import com.evneren.lib.app.component.ui.titlebar.ViewAction
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** Music: "Add music" in the editor lists the backend's songs by category; a song found by name is played, used,
 * put on the music track and kept by the saved draft. A blank search asks for a keyword, one that finds nothing shows the
 * empty state. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: it signs in, once per sandbox (the draft manager keeps the first backend it was given).
@Config(instrumentedPackages = ["com.evneren.gugu.modules.short_video.editor.music"])
class MusicPickerTest {
    private val server = BackendServer().also { Routes.registerAll(it) }

    class Launcher : AppBaseActivity()

    @After
    fun tearDown() {
        MusicRoutes.categories.clear()
        MusicRoutes.songs.clear()
        FirebaseAuth.getInstance().signOut()
        UserSession.clearUser()
        server.stop()
    }

    private fun songs(base: String) {
        MusicRoutes.categories += listOf(mapOf("id" to 1, "name" to "Pop", "cover" to ""), mapOf("id" to 2, "name" to "Calm", "cover" to ""))
        for ((id, name, category) in listOf(Triple("m1", "Sunny Day", 1), Triple("m2", "City Lights", 1), Triple("m3", "Rain Walk", 2))) {
            MusicRoutes.songs += mapOf("id" to id, "song_name" to name, "song_time" to 12, "cover" to "", "nick_name" to "Ann",
                "song_url" to "${base}files/music/$id.mp3", "category_id" to category.toString())
            DownloadRoutes.files["music/$id.mp3"] = "song $id".toByteArray()
        }
    }

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.tv_song_name).text.toString() }
    private fun searchPage(picker: SelectMusicActivity): Fragment? =
        picker.supportFragmentManager.fragments.firstOrNull { it is SearchMusicFragment && it.view != null }

    private fun search(page: Fragment, words: String) {
        page.requireView().findViewById<EditText>(R.id.et_search_music).setText(words)
        page.requireView().findViewById<View>(R.id.tv_search).performClick()
    }

    @Test
    fun aSongFoundByNameGoesOnTheMusicTrackAndStaysInTheSavedDraft() {
        val app = RuntimeEnvironment.getApplication()
        val base = server.start()
        val me = LocalApi.installMember(base, app)
        songs(base)
        VideoRoutes.drafts[me.userId] = mutableListOf(mutableMapOf("draft_id" to "d8", "title" to "Walk", "draft_type" to 0,
            "video_upload_json" to "video_drafts/d8.json", "work_status" to 0, "animation_duration" to 5, "shot_num" to 1,
            "gmt_modified" to "1700000000", "version" to 1))
        val draft = VideoDraftInfo.from(VideoDraftManager.getOnlineDraft("d8").blockingFirst(), me.userId)
        DraftJsonLoader.save(DPVideoData(tracks = mutableListOf(DPSceneTrackData(trackId = "s1", index = 0, inPoint = 0, outPoint = 20000))),
            draft.getLocalJsonFile())
        val launcher = Robolectric.buildActivity(Launcher::class.java).setup().get()
        Navigator.get().openVideoEditorFromDraft(ContextProxy(launcher), launcher, draft)
        val editor = Robolectric.buildActivity(VideoEditorActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        LocalApi.waitFor { editor.findViewById<View>(R.id.rl_edit_panel).visibility == View.VISIBLE }

        // "Add music" in the music menu opens the picker on the first category's songs.
        editor.findViewById<View>(R.id.tab_music).performClick()
        LocalApi.waitFor { editor.findViewById<View>(R.id.tv_add_music)?.isShown == true }
        editor.findViewById<View>(R.id.tv_add_music).performClick()
        val started = shadowOf(editor).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(SelectMusicActivity::class.java, started.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rv_music)
        LocalApi.waitFor { names(list) == listOf("Sunny Day", "City Lights") }
        assertEquals(listOf("Pop", "Calm"), picker.findViewById<TabLayout>(R.id.tab_music_category).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text } })

        // The search page finds a song by a word of its name; a tap downloads and plays it.
        picker.findViewById<View>(R.id.tv_search).performClick()
        LocalApi.waitFor { searchPage(picker) != null }
        val page = searchPage(picker)!!
        search(page, "rain")
        val results = page.requireView().findViewById<RecyclerView>(R.id.rv_search_result)
        LocalApi.waitFor { names(results) == listOf("Rain Walk") }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MusicListFragment.musicPath("${base}files/music/m3.mp3")), ShadowMediaPlayer.MediaInfo(12000, 0))
        rows(results)[0].performClick()
        LocalApi.waitFor { rows(results)[0].findViewById<View>(R.id.iv_playing).visibility == View.VISIBLE }
        assertEquals("song m3", java.io.File(MusicListFragment.musicPath("${base}files/music/m3.mp3")).readText())

        // "Use" hands it to the editor, which puts it on the music track from the start for its length.
        rows(results)[0].findViewById<View>(R.id.tv_use).performClick()
        assertTrue(picker.isFinishing)
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val track = editor.viewModel.editorData.videoData!!.tracks.filterIsInstance<DPAudioTrackData>().single()
        assertEquals(Triple("Rain Walk", 0L, 12000L), Triple(track.musicInfo?.name, track.inPoint, track.outPoint))

        // Saved from the title bar, the draft keeps the song.
        (editor.findViewById<TitleBar>(R.id.title_bar).findAction("save_action") as ViewAction).getView().performClick()
        var saved: VideoDraftInfo? = null
        LocalApi.waitFor {
            saved = Executors.newSingleThreadExecutor().submit(Callable { VideoDraftManager.findLocalDraft(me.userId) }).get()
            saved != null
        }
        val kept = VideoEditorParams.fromDraft(saved!!).videoData.tracks.filterIsInstance<DPAudioTrackData>().single()
        assertEquals("m3" to "${base}files/music/m3.mp3", kept.musicInfo?.id to kept.url)
    }

    @Test
    fun aBlankSearchAsksForAKeywordAndOneThatFindsNothingShowsTheEmptyState() {
        val app = RuntimeEnvironment.getApplication()
        songs(server.start().also { LocalApi.installMember(it, app) })
        SelectMusicActivity.open(ContextProxy(app), 1)
        val picker = Robolectric.buildActivity(SelectMusicActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        picker.findViewById<View>(R.id.tv_search).performClick()
        LocalApi.waitFor { searchPage(picker) != null }
        val page = searchPage(picker)!!
        val state = page.requireView().findViewById<View>(R.id.sv_state)

        search(page, "   ")
        assertEquals(app.getString(R.string.short_video_scene_search_msg_empty_keywords), ShadowToast.getTextOfLatestToast())

        search(page, "opera")
        LocalApi.waitFor { state.visibility == View.VISIBLE }
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.rv_search_result).visibility)
    }
}
