package cn.sydelia.android.character.spineaction

import android.app.Activity
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.permission.ContextProxy
import app.util.AppContext
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.SpineRoutes
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab
import cn.sydelia.android.character.spine.data.SpineCharacter
import com.evneren.lib.app.component.ui.titlebar.TitleBar
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.MultiTypeAdapter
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

/** The action picker lists the character's actions from the backend replacement (emoji under their own tab); picking one hands the changed character back. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: SpineCharacterHelper and the repository keep the API objects of the first server they meet.
@Config(instrumentedPackages = ["cn.sydelia.android.character.spineaction"])
class SpineCharacterActionSelectActivityTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        server.stop()
        SpineRoutes.templates.clear()
        SpineRoutes.bodies.clear()
        SpineRoutes.actions.clear()
        SpineRoutes.blocks.clear()
    }

    private fun action(base: String, name: String, voice: String, emoji: Int) = mapOf("action_id" to name, "name" to name, "show_name" to name,
        "template_id" to "t1", "zip_url" to "${base}files/spine/$name.rp", "voice_title" to voice, "status" to 1, "action_status" to 1, "expression_status" to 1, "is_emoji" to emoji)

    /** Opens the picker as the app does, on a character of template t1 with a plain and an emoji action, and waits for the list. */
    private fun openPicker(): SpineCharacterActionSelectActivity {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app, false)
        val base = LocalApi.installScreens(server, app)
        ImageUrlProvider.setDelegate(CdnRouter())
        DownloadRoutes.files["spine/t1.rp"] = LocalApi.resourcePack("t1")
        SpineRoutes.templates["t1"] = mutableMapOf("template_id" to "t1", "package_id" to "p1", "template_name" to "Girl",
            "zip_url" to "${base}files/spine/t1.rp", "body_version" to 1, "sex" to 0, "direction" to 1,
            "base" to mapOf("action" to emptyList<Any>(), "block" to emptyList<Any>(), "dress_action" to emptyList<Any>()))
        SpineRoutes.bodies["t1"] = mutableListOf(mapOf("template_id" to "t1", "direction" to 1, "name" to "front", "body_version" to 1))
        DownloadRoutes.files["spine/wave.rp"] = LocalApi.resourcePack("wave")
        SpineRoutes.actions += listOf(action(base, "wave", "happy", 0), action(base, "grin", "glad", 1))
        val character = SpineCharacterRepository().loadCharacterBodies("t1", 1).blockingFirst().createCharacter()

        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        SpineCharacterActionSelectActivity.open(ContextProxy(launcher), character, false, 5)
        val intent = shadowOf(launcher).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(SpineCharacterActionSelectActivity::class.java, intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rv_action_list)
        LocalApi.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return picker
    }

    private fun names(list: RecyclerView) = (list.adapter as MultiTypeAdapter).let { a -> (0 until a.itemCount).map { (a.getItem(it) as SpineCharacterActionResInfo).name } }

    @Test
    fun picksAnActionAndGetsTheCharacterBack() {
        val picker = openPicker()
        val list = picker.findViewById<RecyclerView>(R.id.rv_action_list)
        // The normal tab lists the plain actions only (the emoji one is asked for with is_emoji=1).
        assertEquals(listOf("wave"), names(list))
        picker.findViewById<TextView>(R.id.tv_emoji).performClick()
        LocalApi.waitFor { names(list) == listOf("grin") }
        picker.findViewById<TextView>(R.id.tv_normal).performClick()
        LocalApi.waitFor { names(list) == listOf("wave") }

        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val fragment = picker.supportFragmentManager.fragments.first { it is SpineActionSelectFragment }
        val viewModel = ViewModelProvider(fragment).get(SpineActionViewModel::class.java)
        // The pick's sentiment is kept a moment after its selection, on the pick's own thread.
        LocalApi.waitFor { viewModel.getSelection()?.action == "wave" && viewModel.phizActionInfo?.sentiment == "happy" }
        LocalApi.tap(picker.findViewById<TitleBar>(R.id.titleBar).findAction("action_text")!!.view)

        LocalApi.waitFor { picker.isFinishing }
        val result = shadowOf(picker)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("happy", result.resultIntent.getStringExtra("sentiment"))
        assertEquals("wave", (result.resultIntent.getSerializableExtra("character") as SpineCharacter).action)
    }

    @Test
    fun anActionsHeadPartsComeWithoutItsBodyPartsOnTheFirstAsk() {
        LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
        SpineRoutes.blocks["5"] = mapOf("block_id" to "5", "category_type" to 0)
        SpineRoutes.blocks["7"] = mapOf("block_id" to "7", "category_type" to 1)
        val action = SpineCharacterActionResInfo(name = "wave", status = 1, actionStatus = 1, expressionStatus = 1).also {
            it.relativeParts = SpineCharacterActionResInfo.RelativePartInfo(listOf(5L), listOf(7L))
        }
        val parts = SpineCharacterRepository().loadActionRelativeParts(action, SpineMenuTab.Phiz).blockingFirst()
        assertEquals(listOf("5"), parts.map { it.id })
    }
}
