package cn.sydelia.android.character.editor.create

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.LocalApi
import backend.CharacterEditorRoutes
import cn.sydelia.android.character.R
import com.evneren.lib.recyclerview.MultiTypeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Choosing the body a new character starts from: the dialog lists the backend's body templates of the asked sex, and a pick is handed on. */
@RunWith(RobolectricTestRunner::class)
class BodyTypeSelectDialogTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
        CharacterEditorRoutes.bodyTemplates += listOf(
            mapOf("shape_package_id" to "p1", "default_template_id" to "t1", "name" to "Slim", "sex" to 1),
            mapOf("shape_package_id" to "p2", "default_template_id" to "t2", "name" to "Broad", "sex" to 2),
        )
    }

    @After
    fun tearDown() {
        server.stop()
        CharacterEditorRoutes.bodyTemplates.clear()
    }

    @Test
    fun listsTheTemplatesOfTheSexAndHandsOnThePick() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var picked: BodyTemplate? = null
        // Sex 0 keeps the templates of sex code 1; type 2 shows no built-in entries.
        val dialog = BodyTypeSelectDialog.newInstance(2, 0)
        dialog.bodySelectedCallback = { picked = it }
        dialog.show(host.supportFragmentManager, "body")
        shadowOf(Looper.getMainLooper()).idle()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val contents = (list.adapter as MultiTypeAdapter).contents.items
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (contents.isNotEmpty()) break
            Thread.sleep(50)
        }
        assertEquals(listOf<Any>(2, "Slim"), contents.map { if (it is BodyTemplate) it.name!! else it })

        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("t1", picked?.templateId)
        assertFalse(dialog.isAdded)
    }
}
