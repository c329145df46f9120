package cn.sydelia.android.character.editor

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.birthday.UserSession
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.LocalApi.waitFor
import backend.Routes
import backend.SpdiyRoutes
import cn.sydelia.android.character.R
import cn.sydelia.android.character.api.SpCharacterRepository
import cn.sydelia.android.character.editor.spdiy.EditSpCharacterCardFragment
import cn.sydelia.android.character.editor.spdiy.SpCharacterEditorFragment
import cn.sydelia.android.character.editor.spdiy.data.PartDirection
import com.evneren.lib.app.component.ui.titlebar.ViewAction
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/** A new character opened in the SP-DIY editor with its parts from the backend replacement, its menu's suits listed, its hair changed; the app's own host callback then refuses Next. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Own sandbox: it signs in, once per sandbox.
@Config(instrumentedPackages = ["cn.sydelia.android.character.editor", "cn.sydelia.android.character.api"])
class EditSpCharacterActivityTest {
    private val server = BackendServer().also { Routes.registerAll(it) }

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        UserSession.clearUser()
        server.stop()
    }

    private fun part(base: String, category: String, resId: String) = mapOf("category" to category, "spType" to 0,
        "direction" to "turn_front", "resID" to resId, "title" to resId, "turn" to "${base}files/spdiy/$resId.png",
        "directionData" to mapOf("data" to "${base}files/spdiy/$resId.png", "width" to 40, "height" to 40, "x" to 10, "y" to 20))

    @Test
    fun aChangedPartIsShownAndNextIsRefusedByTheAppsNoOpCallback() {
        val app = RuntimeEnvironment.getApplication()
        val base = server.start()
        val me = LocalApi.installMember(base, app)
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        listOf("shirt", "hair", "hair2").forEach { DownloadRoutes.files["spdiy/$it.png"] = png.toByteArray() }
        val shirt = part(base, "4", "shirt")
        val hair = part(base, "1", "hair")
        SpdiyRoutes.newCharacters["0"] = mapOf("isFirstCharacter" to 1, "direction" to "turn_front", "resList" to listOf(shirt, hair))
        SpdiyRoutes.resources += mapOf("shirt" to shirt, "hair" to hair)
        SpdiyRoutes.suits += mutableMapOf<String, Any?>("id" to "s1", "name" to "Sailor", "sex" to 0)

        val activity = Robolectric.buildActivity(EditSpCharacterActivity::class.java,
            Intent(app, EditSpCharacterActivity::class.java).putExtra("extra_sex", 0)).setup().get()
        val editor = activity.supportFragmentManager.fragments.filterIsInstance<SpCharacterEditorFragment>().single()
        waitFor { editor.characterDrawable?.isReady == true }

        // A new character (the model's id "0") opens its menu on Clothing, the one tab drawn apart; a tap on Suits lists them.
        val tabStrip = editor.menuView.findViewById<ViewGroup>(R.id.v_tab).getChildAt(0) as ViewGroup
        val tabs = (0 until tabStrip.childCount).map { tabStrip.getChildAt(it) as TextView }
        fun marked() = tabs.groupBy { it.currentTextColor }.values.single { it.size == 1 }.single().text.toString()
        assertEquals("Clothing", marked())
        LocalApi.tap(tabs[0])
        assertEquals("Suits", marked())
        fun shows(v: View): Boolean = (v is TextView && v.isShown && v.text.toString() == "Sailor") ||
            (v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) })
        waitFor { shows(editor.menuView) }

        val newHair = SpCharacterRepository.toPartInfo(
            com.google.gson.Gson().fromJson(com.google.gson.Gson().toJson(part(base, "1", "hair2")), PartDirection::class.java))
        editor.onCharacterPartSelected(1, listOf(newHair))
        (editor.titleBar.findAction("action_text") as ViewAction).container.performClick()
        // The app's own editor callback (NoopEditorCallback) refuses to load the character, so the card page never opens.
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("hair2", editor.characterDrawable!!.characterData.getResId("1"))
        assertTrue(activity.supportFragmentManager.fragments.none { it is EditSpCharacterCardFragment })
    }

    @Test
    fun aRecreatedEditorKeepsTheCardPageAndItsTypedName() {
        val app = RuntimeEnvironment.getApplication()
        LocalApi.installMember(server.start(), app)
        SpdiyRoutes.newCharacters["0"] = mapOf("isFirstCharacter" to 1, "direction" to "turn_front", "resList" to emptyList<Any>())
        val controller = Robolectric.buildActivity(EditSpCharacterActivity::class.java,
            Intent(app, EditSpCharacterActivity::class.java).putExtra("extra_sex", 0)).setup()
        controller.get().gotoPage(EditSpCharacterCardFragment::class.java, true)
        waitFor { controller.get().findViewById<EditText>(R.id.et_name) != null }
        controller.get().findViewById<EditText>(R.id.et_name).setText("Mia")

        // A rotation: the fragment manager restores the card page, and the launch intent is read again.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertTrue(controller.get().supportFragmentManager.findFragmentById(android.R.id.content) is EditSpCharacterCardFragment)
        assertEquals("Mia", controller.get().findViewById<EditText>(R.id.et_name).text.toString())
    }
}
