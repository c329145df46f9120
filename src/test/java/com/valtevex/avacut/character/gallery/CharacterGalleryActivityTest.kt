package com.valtevex.avacut.character.gallery

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.ApiProvider
import backend.BackendServer
import backend.LocalApi
import backend.CharacterRoutes
import com.evneren.lib.app.component.guide.LightView
import com.valtevex.avacut.character.R
import com.valtevex.avacut.init.network.RetrofitApiCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The character gallery lists the user's characters, renames the selected one and deletes it, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class CharacterGalleryActivityTest {
    private val server = BackendServer()
    private val mine get() = CharacterRoutes.characters.getValue("0")

    @Before
    fun setUp() {
        LocalApi.install(server)
        ApiProvider.setFactory(RetrofitApiCreator())
    }

    @After
    fun tearDown() {
        server.stop()
        CharacterRoutes.characters.clear()
    }

    private fun open(vararg ids: String, selected: String): CharacterGalleryActivity {
        CharacterRoutes.characters["0"] = ids.map {
            mutableMapOf<String, Any?>("character_id" to it, "name" to "ava $it", "character_type" to 2)
        }.toMutableList()
        val intent = Intent(RuntimeEnvironment.getApplication(), CharacterGalleryActivity::class.java).putExtra("extra_character_id", selected)
        return Robolectric.buildActivity(CharacterGalleryActivity::class.java, intent).setup().get()
    }

    private fun CharacterGalleryActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun confirmDelete(activity: CharacterGalleryActivity) {
        activity.findViewById<TextView>(R.id.btn_del).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // CMMessageDialog shows the positive ("yes") text and runs its action on its tv_cancel view.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_cancel).performClick()
    }

    @Test
    fun listsRenamesAndDeletesMyCharacters() {
        val activity = open("a", "b", "c", selected = "b")
        LocalApi.waitFor { activity.text(R.id.tv_name) == "ava b" }
        assertEquals("2", activity.text(R.id.counter_current))
        assertEquals("/ 3", activity.text(R.id.counter_total))

        activity.findViewById<TextView>(R.id.tv_name).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(CharacterGalleryActivity::class.java.name) as EditNameDialog
        dialog.input!!.setText("Bea")
        dialog.doneButton!!.performClick()
        LocalApi.waitFor { activity.text(R.id.tv_name) == "Bea" }
        assertEquals("Bea", mine[1]["name"])

        confirmDelete(activity)
        // The character before the deleted one is selected (published after the new list, through another thread).
        LocalApi.waitFor { activity.text(R.id.tv_name) == "ava a" }
        assertEquals("/ 2", activity.text(R.id.counter_total))
        assertEquals(listOf("a", "c"), mine.map { it["character_id"] })
        assertEquals("1", activity.text(R.id.counter_current))
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }).orEmpty()

    private fun guideShown(activity: CharacterGalleryActivity) = views(activity.window.decorView).any { it is LightView && it.isShown }

    @Test
    // Own sandbox: another test's guide, left up, holds the one-guide-at-a-time slot (GuideFlags) for the sandbox.
    @Config(instrumentedPackages = ["com.valtevex.avacut.character.gallery"])
    fun theShareGuideShowsOnlyOnTheFirstVisit() {
        val first = open("a", selected = "a")
        LocalApi.waitFor { guideShown(first) }
        LocalApi.tap(first.findViewById(R.id.btn_share)) // its highlight
        LocalApi.waitFor { !guideShown(first) }
        val again = open("a", selected = "a")
        LocalApi.waitFor { again.text(R.id.tv_name) == "ava a" }
        assertFalse(guideShown(again))
    }

    @Test
    fun deletingTheLastCharacterClosesTheGallery() {
        val activity = open("a", selected = "")
        LocalApi.waitFor { activity.text(R.id.tv_name) == "ava a" }
        confirmDelete(activity)
        LocalApi.waitFor { activity.isFinishing }
        assertEquals(0, mine.size)
    }
}
