package com.valtevex.avacut.character.manager

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.navigation.Navigator
import app.permission.ContextProxy
import backend.BackendServer
import backend.LocalApi
import backend.CharacterRoutes
import com.evneren.lib.app.component.ui.stateful.LoadingDialog
import com.valtevex.avacut.character.R
import com.valtevex.avacut.common.widget.ActionSheet
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The character manager on the screen: an AVA made public from its options sheet shows its flag, and the screen is left usable. */
@RunWith(RobolectricTestRunner::class)
class CharacterManagerActivityTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        server.stop()
        CharacterRoutes.characters.clear()
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }).orEmpty()

    @Test
    fun anAvaMadePublicShowsItsFlagAndNoLoadingStays() {
        LocalApi.installMainAva(server, RuntimeEnvironment.getApplication())
        val mine = CharacterRoutes.characters.getValue("0")
        mine[0].putAll(mapOf("character_type" to 2, "is_public" to 1))
        mine += mutableMapOf<String, Any?>("character_id" to "c2", "name" to "Kai", "character_type" to 2, "is_main" to 0, "is_public" to 0)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigator.get().openCharacterManager(ContextProxy(host), 1005)
        val manager = Robolectric.buildActivity(CharacterManagerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = manager.findViewById<RecyclerView>(R.id.rv_content)
        LocalApi.waitFor { list.childCount == 3 } // the add tile, Mia, Kai
        LocalApi.tap(list.getChildAt(2))
        val sheet = ShadowDialog.getShownDialogs().last { it is ActionSheet.ActionSheetDialog }
        LocalApi.tap(views(sheet.window!!.decorView).first { it is TextView && it.text.toString() == "Set as public" })
        LocalApi.waitFor { mine[1]["is_public"] == 1 && list.getChildAt(2).findViewById<View>(R.id.iv_public).isShown }
        assertFalse(ShadowDialog.getShownDialogs().any { it is LoadingDialog && it.isShowing })
    }
}
