package com.valtevex.avacut.character.profile

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiProvider
import backend.BackendServer
import backend.LocalApi
import backend.CharacterRoutes
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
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
import org.robolectric.annotation.Config

/** The AVA profile screen shows the AVA's attributes by category (config ava/profile.json) and saves them to the backend replacement. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: the done button goes through ClickUtils.isFastClick, whose last-click time is static; shared with other
// screens' tests (on the same reset clock) it would drop their next click.
@Config(instrumentedPackages = ["com.valtevex.avacut.character.profile"])
class AvaProfileActivityTest {
    private val server = BackendServer()

    private fun character(name: String) = CharacterInfo().apply {
        characterId = "c1"
        this.name = name
        sex = 0
        attribute = """{"basic":{"age":"7"},"story":{"hobby":"Drawing"}}"""
    }

    @Before
    fun setUp() {
        LocalApi.install(server)
        ApiProvider.setFactory(RetrofitApiCreator())
        CharacterRoutes.characters["0"] = mutableListOf(mutableMapOf<String, Any?>("character_id" to "c1", "name" to "Mia", "character_type" to 2))
    }

    @After
    fun tearDown() {
        server.stop()
        CharacterRoutes.characters.clear()
    }

    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun showsTheAvasAttributesAndSavesThem() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AvaProfileActivity::class.java).putExtra("extra_data", character("Mia"))
        val activity = Robolectric.buildActivity(AvaProfileActivity::class.java, intent).setup().get()
        val classify = activity.findViewById<RecyclerView>(R.id.rv_classify)
        val fields = activity.findViewById<RecyclerView>(R.id.rv_fields)
        LocalApi.waitFor { fields.childCount == 3 && classify.childCount == 2 }
        assertEquals(listOf("Basic", "Story"), classify.texts(R.id.tv_title))
        assertEquals(listOf("Name", "Gender", "Age"), fields.texts(R.id.tv_title))
        // The gender nobody set yet comes from the character's sex (0: Female).
        assertEquals(listOf("Mia", "Female", "7"), fields.texts(R.id.tv_content))

        activity.findViewById<TextView>(R.id.tv_done).performClick()
        LocalApi.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = CharacterRoutes.characters.getValue("0")[0]["attribute"].toString()
        assertEquals("""{"basic":{"age":"7","gender":"Female"},"story":{"hobby":"Drawing"}}""", saved)
    }

    @Test
    fun anEmptyRequiredFieldStopsTheSave() {
        val vm = AttributeViewModel(SavedStateHandle(mapOf("extra_data" to character(""))))
        vm.attributes.test().awaitCount(1)
        val required = vm.requiredError.test()
        vm.hideShare()
        required.awaitCount(1)
        required.assertValue(true)
        assertEquals(null, CharacterRoutes.characters.getValue("0")[0]["attribute"])
    }
}
