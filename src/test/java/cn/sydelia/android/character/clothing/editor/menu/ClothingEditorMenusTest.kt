package cn.sydelia.android.character.clothing.editor.menu

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.util.AppContext
import backend.BackendServer
import backend.ClothingRoutes
import backend.DownloadRoutes
import backend.LocalApi
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.editor.ClothingEditorViewModel
import cn.sydelia.android.character.clothing.editor.data.ClothingItemData
import cn.sydelia.android.character.clothing.editor.menu.view.ColorPickerView
import cn.sydelia.android.creation.core.palette.RGBA
import com.evneren.lib.app.component.guide.LightView
import com.evneren.lib.app.utils.ClickUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream

/** The clothing editor's menus, each hosted over a loaded clothing editor: the sticker panel, the sticker edit bar, the colour panel. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: the API objects keep the first server they meet.
@Config(instrumentedPackages = ["cn.sydelia.android.character.clothing.editor.menu"])
class ClothingEditorMenusTest {
    private val server = BackendServer()
    private lateinit var base: String

    @After
    fun tearDown() {
        server.stop()
        ClothingRoutes.blocks.clear()
        ClothingRoutes.bodies.clear()
        ClothingRoutes.stickerCategories.clear()
        ClothingRoutes.stickers.clear()
    }

    /** An editor host on the clothing "cloth1" (one front face), loaded. */
    private fun openEditor(): Pair<AppCompatActivity, ClothingEditorViewModel> {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app, false)
        base = LocalApi.installScreens(server, app)
        LocalApi.serveClothing(base)
        val intent = Intent(app, AppCompatActivity::class.java).putExtra("EXTRA_BODY_PKG_ID", "shape1").putExtra("EXTRA_PART_PKG_ID", "cloth1")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java, intent).setup().get()
        val editor = ViewModelProvider(host).get(ClothingEditorViewModel::class.java)
        // The load ends by telling whether any face is valid; the current part is set by then.
        val loaded = editor.streams.generateEnabled().test()
        LocalApi.waitFor { loaded.values().isNotEmpty() }
        return host to editor
    }

    private fun AppCompatActivity.show(menu: Fragment) = supportFragmentManager.beginTransaction().add(android.R.id.content, menu).commitNow()

    @Test
    fun aStickerPickedInThePanelIsAddedToTheFace() {
        val (host, editor) = openEditor()
        DownloadRoutes.files["stickers/star.png"] = ByteArrayOutputStream().also {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        ClothingRoutes.stickerCategories += mapOf("id" to "c1", "title" to "Cute", "image" to "stickers/star.png")
        ClothingRoutes.stickers["c1"] = listOf(mapOf("id" to "s1", "title" to "Star", "image" to "${base}files/stickers/star.png"))
        host.show(StickerMenuFragment())
        val item = { host.findViewById<RecyclerView>(R.id.rv_content)?.findViewHolderForAdapterPosition(0)?.itemView }
        LocalApi.waitFor { item() != null }
        item()!!.performClick()

        val part = editor.streams.clothingData().blockingFirst()
        LocalApi.waitFor { part.entities.isNotEmpty() }
        val sticker = part.entities.single() as ClothingItemData
        assertEquals("${base}files/stickers/star.png", sticker.fileUrl)
        // Sized from the downloaded picture (20x10), then fitted to the face.
        assertEquals(2f, sticker.width / sticker.height)
    }

    @Test
    fun theEditBarCopiesFlipsAndDeletesTheSelectedSticker() {
        val (host, editor) = openEditor()
        val part = editor.streams.clothingData().blockingFirst()
        val sticker = ClothingItemData()
        // An added sticker becomes the selection.
        editor.actionHandler.addSticker(sticker)
        host.show(StickerEditMenuFragment.newInstance(false))

        host.findViewById<View>(R.id.btn_copy).performClick()
        assertEquals(2, part.entities.size)
        // The copy is now selected: flip turns it, delete takes it off.
        val copy = part.entities.last() as ClothingItemData
        host.findViewById<View>(R.id.btn_flip).performClick()
        assertEquals(-sticker.flipped, copy.flipped)
        host.findViewById<View>(R.id.btn_del).performClick()
        assertEquals(listOf(sticker), part.entities)
    }

    @Test
    fun anAnimatedStickerIsCopiedWithItsFrames() {
        val (host, editor) = openEditor()
        val part = editor.streams.clothingData().blockingFirst()
        val sticker = ClothingItemData().apply { data = "animation[2,3]" }
        editor.actionHandler.addSticker(sticker)
        host.show(StickerEditMenuFragment.newInstance(false))

        host.findViewById<View>(R.id.btn_copy).performClick()
        assertEquals(2, part.entities.size)
        assertEquals(3, (part.entities.last() as ClothingItemData).frameCol)
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }).orEmpty()

    private fun AppCompatActivity.guideShown() = views(window.decorView).any { it is LightView && it.isShown }

    @Test
    fun theDirectionMenuGuidesOnlyOnce() {
        val (host, _) = openEditor()
        val menu = ClothingDirectionFragment()
        host.show(menu)
        val faces = host.findViewById<View>(R.id.rv_directions)
        LocalApi.waitFor { host.guideShown() && faces.width > 0 }
        // Each guide closes with a touch on its highlight: the faces' list, then the colour button's.
        LocalApi.tap(faces)
        LocalApi.tap(host.findViewById(R.id.v_color_guide))
        LocalApi.waitFor { !host.guideShown() }
        // The editor shows a new direction menu whenever it goes back to it.
        host.supportFragmentManager.beginTransaction().remove(menu).commitNow()
        host.show(ClothingDirectionFragment())
        assertFalse(host.guideShown())
    }

    @Test
    fun theColourPanelColoursTheClothingAndResetClearsIt() {
        val (host, editor) = openEditor()
        host.show(ColorPickerFragment())
        val picker = host.findViewById<ColorPickerView>(R.id.color_pick)
        LocalApi.waitFor { picker.width > 0 }
        // One drag on the picker: begin, move, end.
        for (action in 1..3) picker.colorChangeListener.onColorChanged(0xFFFF0000.toInt(), action)
        assertEquals(RGBA(1f, 0f, 0f, 1f), editor.currentModel!!.getEditorData().color)

        ClickUtils.lastClickTime = 0
        host.findViewById<View>(R.id.tv_reset).performClick()
        assertNull(editor.currentModel!!.getEditorData().color)
    }
}
