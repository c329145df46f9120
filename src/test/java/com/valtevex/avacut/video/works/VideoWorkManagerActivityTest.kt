package com.valtevex.avacut.video.works

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiProvider
import app.util.AppContext
import backend.BackendServer
import backend.P11Routes
import cn.sydelia.video.editor.VideoDraftManager
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import com.evneren.lib.app.component.account.AccountProvider
import com.valtevex.avacut.init.base.LoadingConfig
import com.valtevex.avacut.init.network.RetrofitApiCreator
import org.junit.After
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

/** J36: the manager lists my published videos from the backend and my local drafts. */
@RunWith(RobolectricTestRunner::class)
// A plain Application in a sandbox of its own: the test sets up the globals it needs itself; App.onCreate would have set them
// first (once per sandbox), in this test or an earlier one.
@org.robolectric.annotation.Config(application = android.app.Application::class, instrumentedPackages = ["com.valtevex.avacut.video.works"])
class VideoWorkManagerActivityTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        AppContext.application = RuntimeEnvironment.getApplication()
        backend.LocalApi.install(server)
        ApiProvider.setFactory(RetrofitApiCreator())
        // One harmless provider, as the other screen tests use; its token names the draft owner.
        AccountProvider.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                if (m.returnType == String::class.java) "token" else if (m.returnType == Boolean::class.javaPrimitiveType) false else null
            } as AccountProvider
        }
        // The state and pull-to-refresh views' look, as the app's start installs them.
        StatefulConfig.DEFAULT.setProvider(LoadingConfig())
        RefreshViewProvider.setProvider(RefreshViewFactory())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun listsMyVideosAndMyDrafts() {
        // Requests carry no session header here, so the backend files them under user "0".
        P11Routes.addVideo("0", "http://127.0.0.1:1/a.mp4")
        P11Routes.addVideo("0", "http://127.0.0.1:1/b.mp4")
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
}
