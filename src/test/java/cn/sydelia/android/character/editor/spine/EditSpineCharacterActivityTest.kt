package cn.sydelia.android.character.editor.spine

import android.app.Activity
import android.view.View
import app.navigation.Navigator
import app.permission.ContextProxy
import app.util.AppContext
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.SpineRoutes
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.data.SpineEditMenuClassify
import cn.sydelia.android.character.editor.spine.menu.SpineCharacterEditMenuFragment
import cn.sydelia.android.character.editor.spine.menu.SpineResourceMenuView
import cn.sydelia.android.character.editor.spine.menu.collocation.CollocationFragment
import cn.sydelia.lib.spine.standard.resourcepack.RpHeader
import com.evneren.lib.app.utils.ImageUrlProvider
import com.valtevex.avacut.init.base.CdnRouter
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.security.MessageDigest

/** J28: the spine character editor, opened through the router on a body template from the backend replacement, shows its edit menu with the template's part categories. */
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
        SpineRoutes.collocations.clear()
    }

    @Test
    fun opensOnATemplateFromTheBackendWithItsPartCategories() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app, false)
        val base = LocalApi.installScreens(server, app)
        ImageUrlProvider.setDelegate(CdnRouter())
        DownloadRoutes.files["spine/t1.rp"] = LocalApi.resourcePack("t1")
        SpineRoutes.templates["t1"] = mutableMapOf("template_id" to "t1", "package_id" to "p1", "template_name" to "Girl",
            "zip_url" to "${base}files/spine/t1.rp", "body_version" to 1, "sex" to 0, "direction" to 1,
            "base" to mapOf("action" to emptyList<Any>(), "block" to emptyList<Any>(), "dress_action" to emptyList<Any>()))
        SpineRoutes.bodies["t1"] = mutableListOf(mapOf("template_id" to "t1", "direction" to 1, "name" to "front", "body_version" to 1))
        SpineRoutes.categories["t1"] = listOf(mapOf("block_key" to "3", "category_type" to 1, "name" to "Hair"),
            mapOf("block_key" to "5", "category_type" to 1, "name" to "Top"))
        SpineRoutes.collocations["p1"] = mutableListOf(mapOf("id" to "m1", "shape_package_id" to "p1", "img_url" to ""))

        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        Navigator.get().openCreateSpineCharacter(ContextProxy(launcher), false, 0, "t1", 7, "new", null, null)
        val intent = shadowOf(launcher).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(EditSpineCharacterActivity::class.java, intent).setup().get()

        var menu: SpineResourceMenuView? = null
        var fragment: SpineCharacterEditMenuFragment? = null
        LocalApi.waitFor {
            fragment = editor.supportFragmentManager.fragments.firstOrNull()
                ?.childFragmentManager?.fragments?.firstOrNull() as? SpineCharacterEditMenuFragment
            menu = fragment?.view?.findViewById(R.id.spine_resource_menu_view)
            (menu?.tabLayout?.tabCount ?: 0) > 0
        }

        val tabs = menu!!.tabLayout
        // The outfit entry comes first (no suit tab: the template has no suits), then the template's categories in the backend's order.
        assertEquals(listOf("outfit", "Hair", "Top"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.tag as SpineEditMenuClassify).name })
        // The outfit page shows the template's saved outfits once they are loaded.
        LocalApi.waitFor {
            fragment!!.childFragmentManager.fragments.filterIsInstance<CollocationFragment>().firstOrNull()
                ?.view?.findViewById<View>(R.id.rv_res_list)?.visibility == View.VISIBLE
        }
    }
}
