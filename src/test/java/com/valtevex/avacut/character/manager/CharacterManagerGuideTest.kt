package com.valtevex.avacut.character.manager

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.birthday.UserSession
import app.guide.GuideSettings
import app.navigation.Navigator
import app.permission.ContextProxy
import backend.BackendServer
import backend.LocalApi
import backend.CharacterRoutes
import backend.Routes
import com.evneren.lib.app.component.guide.LightView
import com.evneren.lib.app.component.ui.refresh.RefreshViewProvider
import com.google.firebase.auth.FirebaseAuth
import com.valtevex.avacut.character.R
import com.valtevex.avacut.common.widget.ActionSheet
import com.valtevex.avacut.init.base.GuidePrefs
import com.valtevex.avacut.init.base.LoadingConfig
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import refresh.RefreshViewFactory
import stateful.StatefulConfig

/**
 * Signed in: the character manager's first-visit guide, once dismissed, stays closed when the list reloads. Its own
 * instrumentedPackages give it a sandbox of its own: it registers the app's account service (set once per sandbox).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.valtevex.avacut.character.manager"])
class CharacterManagerGuideTest {
    private val server = BackendServer().also { Routes.registerAll(it) }

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        UserSession.clearUser()
        server.stop()
        CharacterRoutes.characters.clear()
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }).orEmpty()

    private fun guideShown(v: View) = views(v.rootView).any { it is LightView && it.isShown }

    private fun tapText(text: String) = LocalApi.tap(ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { views(it.window!!.decorView) }
        .first { it is TextView && it.text.toString() == text })

    @Test
    fun aDismissedGuideStaysClosedWhenTheListReloads() {
        val me = LocalApi.installMember(server.start(), RuntimeEnvironment.getApplication())
        RefreshViewProvider.RefreshViewProviderHolder.setProvider(RefreshViewFactory())
        StatefulConfig.DEFAULT.setProvider(LoadingConfig())
        GuideSettings.setProvider(GuidePrefs())
        CharacterRoutes.characters[me.userId] = mutableListOf(
            mutableMapOf("character_id" to "c1", "name" to "Mia", "character_type" to 2, "is_main" to 1, "is_public" to 1),
            mutableMapOf("character_id" to "c2", "name" to "Kai", "character_type" to 2, "is_main" to 0, "is_public" to 0))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigator.get().openCharacterManager(ContextProxy(host), 1005)
        val manager = Robolectric.buildActivity(CharacterManagerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = manager.findViewById<RecyclerView>(R.id.rv_content)
        LocalApi.waitFor { list.childCount == 3 && guideShown(list) } // the add tile, Mia, Kai, under the guide
        LocalApi.tap(list.getChildAt(1)) // its highlight
        LocalApi.waitFor { !guideShown(list) }
        LocalApi.tap(list.getChildAt(2))
        tapText(manager.getString(R.string.set_as_main_ava))
        tapText(manager.getString(R.string.ok))
        LocalApi.waitFor { list.getChildAt(2).findViewById<View>(R.id.iv_flag_main).isShown } // the list reloaded
        val end = System.currentTimeMillis() + 1500 // the guide waits 100 ms after a reload
        LocalApi.waitFor { guideShown(list) || System.currentTimeMillis() > end }
        assertFalse(guideShown(list))
    }
}
