package cn.sydelia.android.character.editor.spine

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.Navigator
import app.permission.ContextProxy
import app.util.AppContext
import backend.AccountRoutes
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.SpineRoutes
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo
import cn.sydelia.android.character.editor.spine.data.SpineEditMenuClassify
import cn.sydelia.android.character.editor.spine.menu.SpineCharacterEditMenuFragment
import cn.sydelia.android.character.editor.spine.menu.SpineResourceMenuView
import cn.sydelia.android.character.editor.spine.menu.shared_suit.SharedSuitCardActivity
import cn.sydelia.lib.spine.standard.resourcepack.RpHeader
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.valtevex.avacut.init.base.CdnRouter
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest

/** The spine character editor, opened through the router on a body template from the backend replacement, shows its edit menu with the template's part categories. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: SpineCharacterHelper and the repository keep the API objects of the first server they meet.
@Config(instrumentedPackages = ["cn.sydelia.android.character.editor.spine"])
class EditSpineCharacterActivityTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        server.stop()
        SpineRoutes.templates.clear()
        SpineRoutes.bodies.clear()
        SpineRoutes.categories.clear()
        SpineRoutes.suits.clear()
        SpineRoutes.sharedSuits.clear()
    }

    /** Opens the editor through the router on template "t1" and waits for its edit menu's tabs. */
    private fun openEditor(withAction: Boolean = false): SpineResourceMenuView {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app, false)
        val base = LocalApi.installScreens(server, app)
        ImageUrlProvider.setDelegate(CdnRouter())
        DownloadRoutes.files["spine/t1.rp"] = LocalApi.resourcePack("t1")
        DownloadRoutes.files["spine/a1.rp"] = LocalApi.resourcePack("a1")
        val actions = if (withAction) listOf(mapOf("action_id" to "a1", "name" to "idle", "zip_url" to "${base}files/spine/a1.rp")) else emptyList()
        SpineRoutes.templates["t1"] = mutableMapOf("template_id" to "t1", "package_id" to "p1", "template_name" to "Girl",
            "zip_url" to "${base}files/spine/t1.rp", "body_version" to 1, "sex" to 0, "direction" to 1,
            "base" to mapOf("action" to actions, "block" to emptyList<Any>(), "dress_action" to emptyList<Any>()))
        SpineRoutes.bodies["t1"] = mutableListOf(mapOf("template_id" to "t1", "direction" to 1, "name" to "front", "body_version" to 1))
        SpineRoutes.categories["t1"] = listOf(mapOf("block_key" to "3", "category_type" to 1, "name" to "Hair"),
            mapOf("block_key" to "5", "category_type" to 1, "name" to "Top"))

        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        Navigator.get().openCreateSpineCharacter(ContextProxy(launcher), false, 0, "t1", 7, "new", null, null)
        val intent = shadowOf(launcher).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(EditSpineCharacterActivity::class.java, intent).setup().get()

        var menu: SpineResourceMenuView? = null
        LocalApi.waitFor {
            val fragment = editor.supportFragmentManager.fragments.firstOrNull()
                ?.childFragmentManager?.fragments?.firstOrNull() as? SpineCharacterEditMenuFragment
            menu = fragment?.view?.findViewById(R.id.spine_resource_menu_view)
            (menu?.tabLayout?.tabCount ?: 0) > 0
        }
        // The start downloads the body's action (listed twice: two downloads of one pack at once) and keeps its pack.
        if (withAction) assertTrue(File(FileUtils.getChildPath(FileUtils.getServerDir(), "${base}files/spine/a1.rp")).isFile)
        return menu!!
    }

    @Test
    fun opensOnATemplateFromTheBackendWithItsPartCategories() {
        val tabs = openEditor().tabLayout
        // The outfit entry comes first (no suit tab: the template has no suits), then the template's categories in the backend's order.
        assertEquals(listOf("outfit", "Hair", "Top"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.tag as SpineEditMenuClassify).name })
    }

    @Test
    fun aPickedSharedSuitNamesItsSharerWhoseDetailsLeadToItsCard() {
        // Ann shared the suit "s1" for the body t1; this user (the blank token) imported it.
        val ann = synchronized(AccountRoutes) { AccountRoutes.createUser("Ann") }
        SpineRoutes.suits["t1"] = mutableListOf(mapOf("suit_id" to "s1", "suit_name" to "Sailor", "suit_type" to 2, "source" to 2, "user_id" to ann.userId))
        SpineRoutes.sharedSuits[""] = mutableSetOf("s1")
        // (wearing a suit tries on one of the body's actions)
        val menu = openEditor(withAction = true)
        val tabs = menu.tabLayout
        LocalApi.tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { (it.tag as SpineEditMenuClassify).categoryType == -200 }.view)
        fun lists(v: View): List<RecyclerView> = (if (v is RecyclerView && v.isShown) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } }).orEmpty()
        var row: View? = null
        LocalApi.waitFor {
            row = lists(menu).firstOrNull { it.id == R.id.rv_res_list }?.let { rv -> (0 until rv.childCount).map(rv::getChildAt)
                .firstOrNull { (rv.adapter as MultiTypeAdapter).items[rv.getChildAdapterPosition(it)] is SpineCharacterSuitInfo } }
            row != null
        }
        LocalApi.tap(row!!)
        val details = menu.rootView.findViewById<TextView>(R.id.btn_shared_suit_details)
        LocalApi.waitFor { details.isShown && details.text.toString() == "Ann" }
        // The details open the suit's dialog, whose share area opens the suit card.
        LocalApi.tap(details)
        LocalApi.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.v_share_bg)?.isShown == true }
        LocalApi.tap(ShadowDialog.getLatestDialog().findViewById(R.id.v_share_bg))
        LocalApi.waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className == SharedSuitCardActivity::class.java.name }
        // The card names the suit and its sharer, and shows the suit's code.
        val card = Robolectric.buildActivity(SharedSuitCardActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        assertEquals(listOf("Sailor", "Ann", SpineRoutes.shareCodes.entries.single { it.value == "s1" }.key),
            listOf(R.id.tv_character_name, R.id.tv_author_name, R.id.tv_shared_code).map { card.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun outfitPageShowsItsEmptyStateOnceTheListHasLoaded() {
        val menu = openEditor()
        menu.tabLayout.getTabAt(0)!!.select()
        // The character has no outfits saved: the page leaves its loading view for the empty one.
        val empty = menu.context.getString(R.string.p08_spine_collocation_empty)
        fun shows(v: android.view.View): Boolean = (v is android.widget.TextView && v.isShown && v.text.toString() == empty) ||
            (v is android.view.ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) })
        LocalApi.waitFor { shows(menu) }
    }
}
