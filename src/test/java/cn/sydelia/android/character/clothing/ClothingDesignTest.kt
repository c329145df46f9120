package cn.sydelia.android.character.clothing

import androidx.lifecycle.SavedStateHandle
import app.spine.api.ClothingTemplate
import app.util.AppContext
import backend.BackendServer
import backend.ClothingRoutes
import backend.LocalApi
import backend.CommonRoutes
import cn.sydelia.android.character.clothing.design.ClothingDesignViewModel
import cn.sydelia.android.character.clothing.editor.ClothingEditorViewModel
import cn.sydelia.android.character.clothing.editor.data.ClothingDirection.Direction
import cn.sydelia.android.character.clothing.editor.data.ClothingItemData
import cn.sydelia.android.character.clothing.editor.publish.MasterpiecePublishViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** Design a clothing — pick a template on the design page, edit it in the clothing editor, publish it to the backend replacement. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: the API objects keep the first server they meet.
@Config(instrumentedPackages = ["cn.sydelia.android.character.clothing"])
class ClothingDesignTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        server.stop()
        ClothingRoutes.templates.clear()
        ClothingRoutes.blocks.clear()
        ClothingRoutes.bodies.clear()
        ClothingRoutes.works.clear()
    }

    private fun openEditor(shapeId: String?, clothId: String?): ClothingEditorViewModel {
        val editor = ClothingEditorViewModel(SavedStateHandle(mapOf("EXTRA_BODY_PKG_ID" to shapeId, "EXTRA_PART_PKG_ID" to clothId)))
        // The load ends by telling whether any face is valid; the current part is set by then.
        val loaded = editor.streams.generateEnabled().test()
        LocalApi.waitFor { loaded.values().isNotEmpty() }
        return editor
    }

    private fun serveTemplate(): String {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app, false)
        val base = LocalApi.installScreens(server, app)
        LocalApi.serveClothing(base)
        ClothingRoutes.templates += mapOf("block_package_id" to "cloth1", "shape_package_id" to "shape1", "title" to "Tee")
        return base
    }

    @Test
    fun aTemplateFromTheDesignPageIsEditedAndPublished() {
        serveTemplate()
        val design = ClothingDesignViewModel()
        val lists = design.listData().test()
        design.pageState().subscribe()
        design.refresh()
        LocalApi.waitFor { lists.values().any { list -> list.any { it is ClothingTemplate } } }
        val template = lists.values().last().filterIsInstance<ClothingTemplate>().single()

        val editor = openEditor(template.designId, template.clothId)
        assertEquals(listOf(Direction.FRONT), editor.streams.directionList().blockingFirst().map { it.direction })
        val part = editor.streams.clothingData().blockingFirst()
        val sticker = ClothingItemData()
        editor.actionHandler.addSticker(sticker)
        assertEquals(listOf(sticker), part.entities)
        // Undo takes the sticker off, redo puts it back.
        editor.actionHandler.undo()
        assertEquals(emptyList<ClothingItemData>(), part.entities)
        assertEquals(false to true, editor.streams.undoRedoState().blockingFirst())
        editor.actionHandler.redo()
        assertEquals(listOf(sticker), part.entities)

        // The rendered front face is handed back, then the clothing is published under a name.
        val capture = File.createTempFile("front", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        editor.actionHandler.onRendered(mapOf(Direction.FRONT to capture))
        val publish = MasterpiecePublishViewModel(editor)
        publish.setName("My tee")
        publish.publish()
        LocalApi.waitFor { ClothingRoutes.works.isNotEmpty() }
        val work = ClothingRoutes.works.values.single()
        assertEquals("My tee", work["title"])
        assertEquals("cloth1", work["block_package_id"])
        assertEquals(64, CommonRoutes.files[work["front_pic"]]?.size)
    }

    @Test
    fun aStickerBatchOverThe30CapIsRejectedWhole() {
        serveTemplate()
        val editor = openEditor("shape1", "cloth1")
        val part = editor.streams.clothingData().blockingFirst()
        editor.actionHandler.addStickers(List(28) { ClothingItemData() })
        editor.actionHandler.addStickers(List(3) { ClothingItemData() })
        assertEquals(28, part.entities.size)
        editor.actionHandler.addStickers(List(2) { ClothingItemData() })
        assertEquals(30, part.entities.size)
    }
}
