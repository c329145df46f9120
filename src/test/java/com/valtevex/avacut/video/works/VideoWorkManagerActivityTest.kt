package com.valtevex.avacut.video.works

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiProvider
import app.util.AppContext
import backend.BackendServer
import backend.VideoRoutes
import cn.sydelia.video.editor.VideoDraftManager
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import com.evneren.lib.app.component.account.AccountProvider
import com.valtevex.avacut.init.base.LoadingConfig
import com.valtevex.avacut.init.network.RetrofitApiCreator
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stateful.StatefulConfig
import refresh.RefreshViewFactory
import com.evneren.lib.app.component.ui.refresh.RefreshViewProvider
import java.lang.reflect.Proxy
import app.navigation.Navigator
import api.VideoDraftApi
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import java.io.File
import com.evneren.gugu.modules.short_video.data.DraftJsonLoader
import com.evneren.gugu.modules.short_video.data.VideoEditorParams
import com.evneren.gugu.modules.short_video.editor.main.VideoEditorActivity
import com.valtevex.avacut.init.ActivityRouterImpl
import com.valtevex.avacut.video.drafts.VideoDraftsFragment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.evneren.lib.recyclerview.MultiTypeAdapter

/** The manager lists my published videos from the backend and my local drafts; a draft is renamed, resumed and deleted; an online draft is fetched and opened. */
@RunWith(RobolectricTestRunner::class)
// A plain Application in a sandbox of its own: the test sets up the globals it needs itself; App.onCreate would have set them
// first (once per sandbox), in this test or an earlier one.
@org.robolectric.annotation.Config(application = android.app.Application::class, instrumentedPackages = ["com.valtevex.avacut.video.works"])
class VideoWorkManagerActivityTest {
    companion object {
        // One backend for the class: VideoDraftManager keeps the first API it is handed for the whole sandbox.
        private val server = BackendServer()
        private val baseUrl by lazy { backend.LocalApi.install(server) }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    @Before
    fun setUp() {
        AppContext.application = RuntimeEnvironment.getApplication()
        baseUrl
        ApiProvider.setFactory(RetrofitApiCreator())
        // One harmless signed-in provider; its token names the draft owner.
        AccountProvider.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                if (m.returnType == String::class.java) "token" else if (m.returnType == Boolean::class.javaPrimitiveType) true else null
            } as AccountProvider
        }
        // The state and pull-to-refresh views' look, as the app's start installs them.
        StatefulConfig.DEFAULT.setProvider(LoadingConfig())
        RefreshViewProvider.setProvider(RefreshViewFactory())
        Navigator.set(ActivityRouterImpl())
    }

    @Test
    fun listsMyVideosAndMyDrafts() {
        // Requests carry no session header here, so the backend files them under user "0".
        VideoRoutes.addVideo("0", "http://127.0.0.1:1/a.mp4")
        VideoRoutes.addVideo("0", "http://127.0.0.1:1/b.mp4")
        // Room refuses the main thread, as in the app.
        Thread { VideoDraftManager.insertLocalDraft(VideoDraftInfo(id = "d1", userId = "token", draftName = "beach day", isLocal = true)) }
            .apply { start(); join() }

        val activity = Robolectric.buildActivity(VideoWorkManagerActivity::class.java).setup().get()
        val lists = {
            val found = ArrayList<RecyclerView>()
            fun walk(v: View) {
                if (v is RecyclerView && v.id == R.id.recycler_view) found.add(v)
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(activity.window.decorView)
            found
        }
        val countOf = { list: RecyclerView -> list.adapter?.itemCount ?: 0 }
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (lists().size == 2 && lists().all { countOf(it) > 0 }) return@repeat
            Thread.sleep(50)
        }
        val counts = lists().map(countOf).sorted()
        assertEquals(listOf(1, 2), counts)
        val draftList = lists().first { countOf(it) == 1 }
        draftList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        draftList.layout(0, 0, 1080, 1920)
        assertEquals("beach day", draftList.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun myOnlineDraftsOfEveryTypeAreListed() {
        VideoRoutes.drafts["0"] = mutableListOf(mutableMapOf("draft_id" to "od1", "title" to "cloud cut", "draft_type" to 1, "gmt_modified" to 1L))
        val online = VideoDraftManager.loadDraftList("token", 1).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingFirst().second
        assertEquals(listOf("od1"), online.map { it.onlineDraftId })
        VideoRoutes.drafts.remove("0")
    }

    @Test
    fun anOnlineDraftIsFetchedThenOpensInTheEditorWithItsScenes() {
        // A draft saved online with its video JSON (from another device: this app saves none of its own).
        val scenes = DPVideoData(tracks = mutableListOf(DPSceneTrackData(trackId = "s1", index = 0, inPoint = 0, outPoint = 3000),
            DPSceneTrackData(trackId = "s2", index = 1, inPoint = 3000, outPoint = 5000)))
        val sent = File(RuntimeEnvironment.getApplication().cacheDir, "sent.json").also { DraftJsonLoader.save(scenes, it) }.readText()
        ApiProvider.getApi(VideoDraftApi::class.java).saveMovieScriptDraft(null, "{}", null, null, null, null, sent, "5", "cloud picnic",
            0, null, null, null, null, 0, null, null, 0, 0, 4, null).blockingFirst()

        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), VideoWorkManagerActivity::class.java).putExtra("index", 1)
        val activity = Robolectric.buildActivity(VideoWorkManagerActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<VideoDraftsFragment>().single()
        var row: View? = null
        backend.LocalApi.waitFor {
            val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_name).text.toString() == "cloud picnic" }
            row != null
        }
        backend.LocalApi.tap(row!!)
        backend.LocalApi.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(VideoEditorActivity::class.java.name, editor.component!!.className)
        assertEquals(listOf("s1", "s2"), editor.getParcelableExtra<VideoEditorParams>(VideoEditorActivity.EXTRA_PARAM)!!.videoData.tracks.map { it.trackId })
        VideoRoutes.drafts.remove("0")
        Thread { VideoDraftManager.clearUserDrafts("token") }.apply { start(); join() }
    }

    @Test
    fun aDraftIsRenamedResumedAndDeleted() {
        val draft = VideoDraftInfo(id = "d2", userId = "token", draftName = "old cut", isLocal = true, videoJsonFilePath = "video_drafts/d2.json")
        DraftJsonLoader.save(DPVideoData(), draft.getLocalJsonFile())
        Thread { VideoDraftManager.insertLocalDraft(draft) }.apply { start(); join() }
        val activity = Robolectric.buildActivity(VideoWorkManagerActivity::class.java).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<VideoDraftsFragment>().single()
        val row = { name: String ->
            val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_name).text.toString() == name }
        }
        val menu = { name: String, item: Int ->
            row(name)!!.findViewById<View>(R.id.iv_more).performClick()
            val items = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView
            items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST))
            items.layout(0, 0, 600, 1200)
            (0 until items.childCount).map { items.getChildAt(it) }.first { it.findViewById<TextView>(R.id.title).text == activity.getString(item) }.performClick()
        }
        backend.LocalApi.waitFor { row("old cut") != null }

        menu("old cut", R.string.draft_menu_rename)
        val namePopup = ShadowDialog.getLatestDialog()
        namePopup.findViewById<TextView>(R.id.et_name).text = "new cut"
        namePopup.findViewById<View>(R.id.tv_confirm).performClick()
        backend.LocalApi.waitFor { row("new cut") != null }

        // A tap on the row resumes it in the editor.
        row("new cut")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(VideoEditorActivity::class.java.name, editor.component!!.className)
        assertEquals("d2", editor.getParcelableExtra<VideoEditorParams>(VideoEditorActivity.EXTRA_PARAM)!!.editDraftUuid)

        menu("new cut", R.string.draft_menu_delete)
        // The message dialog shows its positive answer ("yes") on tv_cancel.
        val confirm = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_cancel)
        assertEquals(activity.getString(R.string.yes), confirm.text.toString())
        confirm.performClick()
        backend.LocalApi.waitFor {
            val shown = (page.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as MultiTypeAdapter).contents
            (0 until shown.size()).none { (shown[it] as VideoDraftInfo).id == "d2" }
        }
    }

    @Test
    fun anOnlineDraftWhoseCopyFailsLeavesLaterCopiesWorking() {
        // The copy menu reports to the event tracker, whose store App sets up.
        store.BoxStoreHolder.initialize(RuntimeEnvironment.getApplication())
        // An online draft as the backend lists it: its script JSON is a key in the file store, no file here.
        VideoRoutes.drafts["0"] = mutableListOf(mutableMapOf("draft_id" to "od2", "title" to "cloud copy", "draft_type" to 1,
            "gmt_modified" to 1L, "script_upload_json" to "script_drafts/od2.json"))
        Thread { VideoDraftManager.insertLocalDraft(VideoDraftInfo(id = "d3", userId = "token", draftName = "home cut", isLocal = true)) }
            .apply { start(); join() }
        val activity = Robolectric.buildActivity(VideoWorkManagerActivity::class.java).setup().get()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<VideoDraftsFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.recycler_view)
        val row = { name: String ->
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_name).text.toString() == name }
        }
        val copy = { name: String ->
            row(name)!!.findViewById<View>(R.id.iv_more).performClick()
            val items = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView
            items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST))
            items.layout(0, 0, 600, 1200)
            (0 until items.childCount).map { items.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.title).text == activity.getString(R.string.draft_menu_copy) }.performClick()
        }
        backend.LocalApi.waitFor { row("cloud copy") != null && row("home cut") != null }

        try {
            copy("cloud copy")
            // The failure is told to the user.
            backend.LocalApi.waitFor { ShadowToast.getTextOfLatestToast() != null }
            // Copies are taken at most one per half second.
            Thread.sleep(600)
            copy("home cut")
            backend.LocalApi.waitFor { row("home cut-Copy01") != null }
        } finally {
            VideoRoutes.drafts.remove("0")
            // clearUserDrafts only ends editing: drop each draft, so later cases start from none.
            Thread { VideoDraftManager.loadDraftList("token", 1).blockingFirst().first.forEach { VideoDraftManager.deleteDraft(it.id) } }
                .apply { start(); join() }
        }
    }
}
