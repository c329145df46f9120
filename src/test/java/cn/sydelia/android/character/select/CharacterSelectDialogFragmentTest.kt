package cn.sydelia.android.character.select

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiProvider
import backend.BackendServer
import backend.LocalApi
import backend.CharacterRoutes
import cn.sydelia.android.character.R
import cn.sydelia.android.character.select.data.CharacterInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resource.CharacterSelectListener
import com.valtevex.avacut.init.network.RetrofitApiCreator

/** The video editor's character picker lists the user's spine characters from the backend; a tap hands one back and closes it. */
@RunWith(RobolectricTestRunner::class)
class CharacterSelectDialogFragmentTest {
    private val server = BackendServer()

    class Host : Fragment(), CharacterSelectListener {
        val picked = mutableListOf<CharacterResourceData>()
        override fun onCharacterSelected(item: CharacterResourceData) { picked += item }
    }

    @Before
    fun setUp() {
        LocalApi.install(server)
        ApiProvider.setFactory(RetrofitApiCreator())
        CharacterRoutes.characters["0"] = mutableListOf(
            mutableMapOf<String, Any?>("character_id" to "s1", "name" to "Sol", "character_type" to 2),
            mutableMapOf<String, Any?>("character_id" to "p1", "name" to "Pix", "character_type" to 1),
            mutableMapOf<String, Any?>("character_id" to "s2", "name" to "Sky", "character_type" to 2))
    }

    @After
    fun tearDown() {
        server.stop()
        CharacterRoutes.characters.clear()
    }

    @Test
    fun listsTheSpineCharactersAndHandsThePickBack() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val dialog = CharacterSelectDialogFragment.newInstance(CharacterSelectDialogFragment.UIType.Character())
        dialog.show(host.childFragmentManager, "picker")
        shadowOf(Looper.getMainLooper()).idle()

        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_resources)
        LocalApi.waitFor {
            list.measure(0, 0); list.layout(0, 0, 1080, 1200)
            list.childCount == 2
        }
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
        assertEquals(listOf("Sol", "Sky"), names)

        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("s2"), host.picked.map { it.id })
        assertEquals("s2", (host.picked[0].data as CharacterInfo).characterId)
        assertTrue(dialog.dialog == null || !dialog.dialog!!.isShowing)
    }
}
