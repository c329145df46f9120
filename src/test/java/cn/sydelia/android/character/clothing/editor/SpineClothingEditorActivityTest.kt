package cn.sydelia.android.character.clothing.editor

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.util.AppContext
import backend.BackendServer
import backend.ClothingRoutes
import backend.LocalApi
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.design.ClothingDesignActivity
import com.badlogic.gdx.Gdx
import com.evneren.lib.gdx.backends.android.GuguAndroidFragmentApplication
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Clothing design through its screens: a template's design button opens the clothing editor (with its libGDX host), which lists the clothing's faces and zooms. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: the API objects keep the first server they meet.
@Config(instrumentedPackages = ["cn.sydelia.android.character.clothing.editor"])
class SpineClothingEditorActivityTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        server.stop()
        ClothingRoutes.templates.clear()
        ClothingRoutes.blocks.clear()
        ClothingRoutes.bodies.clear()
    }

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.takeIf { it.id == R.id.tv_name }?.text?.toString())

    @Test
    fun theDesignPageOpensATemplateInTheEditor() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app, false)
        val base = LocalApi.installScreens(server, app)
        LocalApi.serveClothing(base, listOf(1, 3))
        ClothingRoutes.templates += mapOf("block_package_id" to "cloth1", "shape_package_id" to "shape1", "title" to "Tee")

        val design = Robolectric.buildActivity(ClothingDesignActivity::class.java).setup().get()
        val list = design.findViewById<RecyclerView>(R.id.rv_content)
        LocalApi.waitFor { list.findViewById<View>(R.id.btn_design) != null }
        list.findViewById<View>(R.id.btn_design).performClick()
        val started = shadowOf(design).nextStartedActivityForResult

        val screen = Robolectric.buildActivity(SpineClothingEditorActivity::class.java, started.intent).setup()
        val editor = screen.get()
        // The libGDX host the screen's layout holds runs the editor's game; no GL context exists here.
        val host = editor.supportFragmentManager.findFragmentById(R.id.fcv_gdx) as GuguAndroidFragmentApplication
        assertSame(editor.game, host.applicationListener)
        // The editor opens on the template's clothing: its direction menu lists the clothing's faces.
        LocalApi.waitFor {
            editor.findViewById<RecyclerView>(R.id.rv_directions)?.let { it.adapter?.itemCount == 2 && texts(it).firstOrNull() == "Front" } == true
        }
        val zoomIn = editor.findViewById<View>(R.id.iv_zoom_in)
        // The load ends by telling whether any face is valid; the part has its default layout by then.
        val streams = ViewModelProvider(editor)[ClothingEditorViewModel::class.java].streams
        val loaded = streams.generateEnabled().test()
        LocalApi.waitFor { loaded.values().isNotEmpty() && zoomIn.isSelected }
        // Zooming in reaches the view model, which scales the clothing up to its next step.
        val part = streams.clothingData().blockingFirst()
        val before = part.scaleX
        zoomIn.performClick()
        assertTrue(part.scaleX > before)
        // Closing the screen tears the host down and clears libGDX's globals it had set.
        screen.pause().stop().destroy()
        assertNull(Gdx.app)
    }
}
