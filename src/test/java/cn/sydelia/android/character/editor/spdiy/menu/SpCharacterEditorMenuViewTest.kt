package cn.sydelia.android.character.editor.spdiy.menu

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppContext
import backend.BackendServer
import backend.LocalApi
import backend.SpdiyRoutes
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spdiy.data.CharacterSuitData
import cn.sydelia.android.character.editor.spdiy.data.MySetData
import cn.sydelia.android.character.editor.spdiy.data.SetPackageData
import cn.sydelia.android.character.spdiy.data.SpCharacter
import com.evneren.lib.app.component.ui.tab.MPagerSlidingTabStrip
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.valtevex.avacut.init.base.CdnRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The SP-DIY editor's part menu: suits for the character's sex from the backend; a set of packages opens as a child menu that back leaves. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: the menu models keep the API objects of the server they were first built against.
@Config(instrumentedPackages = ["cn.sydelia.android.character.editor.spdiy"])
class SpCharacterEditorMenuViewTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        server.stop()
        SpdiyRoutes.suits.clear()
        SpdiyRoutes.sets.clear()
        SpdiyRoutes.setPackages.clear()
    }

    private fun names(menu: View): List<String?> = ((menu.findViewById<RecyclerView>(R.id.rv_resource).adapter as MultiTypeAdapter)
        .getContents().items).mapNotNull {
        when (it) {
            is CharacterSuitData -> it.name
            is MySetData -> it.name
            is SetPackageData -> it.name
            else -> null
        }
    }

    @Test
    fun listsSuitsOfTheCharactersSexAndOpensASetAsAChildMenu() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app, false)
        LocalApi.installScreens(server, app)
        ImageUrlProvider.setDelegate(CdnRouter())
        SpdiyRoutes.suits += mutableMapOf("id" to "s1", "name" to "Sailor", "ownedFlag" to 1, "sex" to 0)
        SpdiyRoutes.suits += mutableMapOf("id" to "s2", "name" to "Knight", "ownedFlag" to 0, "sex" to 1)
        SpdiyRoutes.sets += mapOf("name" to "Summer", "itemType" to "1", "packageType" to 2, "setId" to "set1", "categoryId" to "3")
        SpdiyRoutes.setPackages["set1"] = listOf(mapOf("id" to "pk1", "name" to "Hat"), mapOf("id" to "pk2", "name" to "Scarf"))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val menu = SpCharacterEditorMenuView(activity)
        activity.setContentView(menu)
        menu.initCharacterLibStyle()
        // A character without an id opens on the suit tab.
        menu.setCharacterEntityData(SpCharacter())
        LocalApi.waitFor { names(menu) == listOf("Sailor") }

        val tabs = menu.findViewById<MPagerSlidingTabStrip>(R.id.v_tab)
        tabs.getTabViewByIndex(3)!!.performClick()
        LocalApi.waitFor { names(menu) == listOf("Summer") }

        val grid = menu.findViewById<RecyclerView>(R.id.rv_resource)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        LocalApi.waitFor { names(menu) == listOf("Hat", "Scarf") }
        assertEquals(View.GONE, tabs.visibility)
        assertEquals("Summer", menu.findViewById<TextView>(R.id.tv_package_name).text.toString())

        assertTrue(menu.onBackPressed())
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals(listOf("Summer"), names(menu))
        assertFalse(menu.onBackPressed())
    }
}
