package com.evneren.gugu.modules.short_video.editor.main

import android.app.Activity
import android.content.Intent
import android.view.View
import app.birthday.UserSession
import app.navigation.Navigator
import app.permission.ContextProxy
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.CharacterRoutes
import backend.VideoRoutes
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.factory.SpineCharacterJsonCodec
import cn.sydelia.android.character.spineaction.SpineCharacterActionSelectActivity
import cn.sydelia.video.editor.R
import cn.sydelia.video.editor.VideoDraftManager
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig.CharacterConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import com.evneren.gugu.modules.short_video.data.DraftJsonLoader
import com.evneren.gugu.modules.short_video.data.MovieEditSource
import com.evneren.gugu.modules.short_video.editor.actor.global.GlobalReplaceActorActivity
import com.evneren.gugu.modules.short_video.editor.main.widget.edit.VideoEditView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.titlebar.TitleBar
import com.evneren.lib.app.component.ui.titlebar.TitleBarTextItem
import com.evneren.lib.app.component.ui.titlebar.ViewAction
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonParser
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import com.valtevex.avacut.video.drafts.VideoDraftsFragment
import com.valtevex.avacut.video.works.VideoWorkManagerActivity

/** A signed-in user's online draft opens in the editor through the app's router; a scene copied from the scene menu reaches the view model.
 * A pose picked for a scene's character lands on the scene. A video's template opens in the editor as make-same. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: it signs in, once per sandbox.
@Config(instrumentedPackages = ["com.evneren.gugu.modules.short_video.editor.main"])
class VideoEditorActivityTest {
    // One server for the class: the draft manager keeps the API of the first server it meets in the sandbox.
    companion object {
        private val server = BackendServer()
        private val base by lazy { server.start() }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    class Launcher : AppBaseActivity()

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        UserSession.clearUser()
        CharacterRoutes.characters.clear()
    }

    /** A signed-in user's online draft of two scenes, opened as the drafts page and Home's draft recovery open it. */
    private fun openDraft(): VideoEditorActivity {
        val app = RuntimeEnvironment.getApplication()
        val me = LocalApi.installMember(base, app)
        VideoRoutes.drafts[me.userId] = mutableListOf(mutableMapOf("draft_id" to "d7", "title" to "Picnic", "draft_type" to 0,
            "video_upload_json" to "video_drafts/d7.json", "work_status" to 0, "animation_duration" to 5, "shot_num" to 2,
            "gmt_modified" to "1700000000", "version" to 1))
        val draft = VideoDraftInfo.from(VideoDraftManager.getOnlineDraft("d7").blockingFirst(), me.userId)
        // The draft's video JSON, as the draft download leaves it under the server directory.
        DraftJsonLoader.save(DPVideoData(tracks = mutableListOf(
            DPSceneTrackData(trackId = "s1", index = 0, inPoint = 0, outPoint = 3000),
            DPSceneTrackData(trackId = "s2", index = 1, inPoint = 3000, outPoint = 5000))), draft.getLocalJsonFile())

        val launcher = Robolectric.buildActivity(Launcher::class.java).setup().get()
        Navigator.get().openVideoEditorFromDraft(ContextProxy(launcher), launcher, draft)
        val activity = Robolectric.buildActivity(VideoEditorActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        LocalApi.waitFor { activity.findViewById<View>(R.id.rl_edit_panel).visibility == View.VISIBLE }
        return activity
    }

    @Test
    fun aDraftOpensAndACopiedSceneReachesTheViewModel() {
        val activity = openDraft()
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

    /** Quality: once the draft is loaded, no state view covers the preview and the quality button opens the picker. */
    @Test
    fun theQualityButtonOpensThePickerOnceLoaded() {
        val activity = openDraft()
        val quality = activity.findViewById<TitleBar>(R.id.title_bar).allActions
            .filterIsInstance<TitleBarTextItem>().first { it.textView.text == "720p" }
        quality.view.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.vq_select).visibility)
    }

    /** The action picker from the editor: the pose picked for the selected scene's character lands on that scene. */
    @Test
    fun aPosePickedForASceneCharacterLandsOnTheScene() {
        val activity = openDraft()
        val scene = activity.viewModel.editorData.videoData!!.tracks.filterIsInstance<DPSceneTrackData>().first()
        val character = SpineCharacterJsonCodec.parseSpineCharacter(JsonParser.parseString("""{"version":6,"character_id":"c1","action":"idle",
            "parts":[{"pid":"t1","type":0,"category":{"type":-1,"part":-1,"template":-1},"url":"b.rp"}]}""").asJsonObject)
        scene.action = DPSceneTrackData.Action(character = DPSceneTrackData.Action.Character(id = "c1", data = SpineCharacterNode(character)))
        activity.viewModel.input.selectScene(scene)
        activity.characterEditMenuView.callBack!!.onReplaceAction()
        var picker: ShadowActivity.IntentForResult? = null
        LocalApi.waitFor {
            picker = generateSequence { shadowOf(activity).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == SpineCharacterActionSelectActivity::class.java.name } ?: picker
            picker != null
        }
        val request = picker!!.intent
        val picked = request.getSerializableExtra("character") as SpineCharacter
        picked.action = "wave"
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("character", picked).putExtra("sentiment", "happy"))
        LocalApi.waitFor { scene.action?.character?.actionName == "happy" }
        assertEquals("wave", (scene.action!!.character!!.data as SpineCharacterNode).character.action)
    }

    /** J (cast setting): "AVA setting" opens the cast; an actor replaced there by one of the user's characters is the video's. */
    @Test
    fun anActorReplacedInTheCastSettingBecomesTheVideos() {
        val activity = openDraft()
        DownloadRoutes.files["ava/body.rp"] = LocalApi.resourcePack("body")
        DownloadRoutes.files["ava/c2.json"] = """{"character_id":"c2","version":6,"name":"Leo","parts":[{"pid":"t1","type":0,
            "category":{"type":-1,"part":-1,"template":-1},"url":"${base}files/ava/body.rp"}]}""".toByteArray()
        CharacterRoutes.characters[UserSession.token!!] = mutableListOf(mutableMapOf<String, Any?>("character_id" to "c2", "name" to "Leo",
            "character_type" to 2, "json_data" to "${base}files/ava/c2.json"))
        val video = activity.viewModel.editorData.videoData!!
        video.globalConfig = DPVideoGlobalConfig(mutableListOf(CharacterConfig("c1", "Mia", "", "", data = null, voice = null),
            CharacterConfig("c3", "Tom", "", "", data = null, voice = null)))
        val scene = video.tracks.filterIsInstance<DPSceneTrackData>().first()
        scene.action = DPSceneTrackData.Action(character = DPSceneTrackData.Action.Character("c1", "", 1))

        activity.characterEditMenuView.callBack!!.onAvatarSetting()
        var cast: ShadowActivity.IntentForResult? = null
        LocalApi.waitFor {
            cast = generateSequence { shadowOf(activity).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == GlobalReplaceActorActivity::class.java.name } ?: cast
            cast != null
        }
        val screen = Robolectric.buildActivity(GlobalReplaceActorActivity::class.java, cast!!.intent).setup().get()
        val characters = screen.findViewById<RecyclerView>(R.id.rv_resources)
        LocalApi.waitFor {
            characters.measure(0, 0); characters.layout(0, 0, 1080, 1200)
            characters.childCount == 1
        }
        // Mia's row is selected first: Leo takes her place.
        characters.getChildAt(0).performClick()
        screen.findViewById<View>(R.id.iv_sure).performClick()
        LocalApi.waitFor { screen.isFinishing }
        shadowOf(activity).receiveResult(cast!!.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)

        assertEquals(listOf("c2", "c3"), video.globalConfig!!.characters.map { it.id })
        assertEquals("c2", scene.action!!.character!!.id)
    }

    @Test
    fun aTemplateOpensWithItsScenesAsMakeSame() {
        val app = RuntimeEnvironment.getApplication()
        val me = LocalApi.installMember(base, app)
        // The template's video JSON on the file store, as its publisher uploaded it.
        val json = java.io.File(app.cacheDir, "t9.json")
        DraftJsonLoader.save(DPVideoData(tracks = mutableListOf(DPSceneTrackData(trackId = "t1", index = 0, inPoint = 0, outPoint = 2000))), json)
        DownloadRoutes.files["video/json/t9.json"] = json.readBytes()

        // As the reader's template request opens it.
        val launcher = Robolectric.buildActivity(Launcher::class.java).setup().get()
        Navigator.get().openVideoEditorFromTemplate(ContextProxy(launcher), launcher, "v9", "${base}files/video/json/t9.json")
        LocalApi.waitFor { shadowOf(launcher).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(VideoEditorActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        LocalApi.waitFor { activity.viewModel.output.videoImages().blockingFirst().isNotEmpty() }
        assertEquals(listOf("t1"), activity.viewModel.output.videoImages().blockingFirst().map { it.id })
        assertEquals(MovieEditSource.FROM_MAKE_SAME, activity.viewModel.source)
    }
    /** The editor from nothing: the empty Drafts tab's "Start fresh" opens the editor on a new video; a scene added and saved is then a listed draft. */
    @Test
    fun startFreshOpensAnEmptyVideoWhoseSavedDraftIsListed() {
        val app = RuntimeEnvironment.getApplication()
        LocalApi.installMember(base, app)
        val intent = Intent(app, VideoWorkManagerActivity::class.java).putExtra("index", 1)
        val manager = Robolectric.buildActivity(VideoWorkManagerActivity::class.java, intent).setup()
        val page = manager.get().supportFragmentManager.fragments.filterIsInstance<VideoDraftsFragment>().single().requireView()
        LocalApi.waitFor { page.findViewById<View>(R.id.tv_start_fresh) != null }
        LocalApi.tap(page.findViewById(R.id.tv_start_fresh))
        val editor = Robolectric.buildActivity(VideoEditorActivity::class.java, shadowOf(manager.get()).nextStartedActivity).setup().get()
        LocalApi.waitFor { editor.findViewById<View>(R.id.rl_edit_panel).visibility == View.VISIBLE }
        assertEquals(0, editor.viewModel.output.videoImages().blockingFirst().size)

        // Clicks, as the editor's first-run guide lies over the screen.
        editor.findViewById<View>(R.id.iv_video_image_add).performClick()
        LocalApi.waitFor { editor.viewModel.output.videoImages().blockingFirst().size == 1 }
        (editor.findViewById<TitleBar>(R.id.title_bar).findAction("save_action") as ViewAction).view.performClick()
        editor.finish()
        manager.pause().resume()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        LocalApi.waitFor { list.adapter?.itemCount == 1 && page.findViewById<View>(R.id.tv_start_fresh) == null }
    }
}
