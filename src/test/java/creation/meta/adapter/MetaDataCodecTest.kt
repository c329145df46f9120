package creation.meta.adapter

import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.factory.SpineCharacterJsonCodec
import cn.sydelia.android.creation.core.meta.ColorMetaData
import cn.sydelia.android.creation.core.meta.ResourceMetaData
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MetaDataCodecTest {

    @get:Rule
    val folder = TemporaryFolder()

    /** A saved item's metadata read back from its file is the same item. */
    @Test
    fun itemWrittenToFileReadsBackTheSame() {
        val item = ResourceMetaData("fg_item", "data-1", 120, 80, "res/hat.png", "hat", "c1", "p1", "r1", "a1")
        item.setPosition(30f, 40f)
        item.setScale(1.5f, 0.5f)
        item.setRotation(45f)
        item.setAlpha(0.75f)
        item.setFlipped(-1)
        item.filters.brightness = 0.2f
        item.filters.invert = true
        item.isLock = true

        val file = MetaDataCodec.writeFile(item, folder.newFile("item.json"))
        val back = MetaDataCodec.readFile(file) as ResourceMetaData

        assertEquals("fg_item", back.type)
        assertEquals("data-1", back.data)
        assertEquals("res/hat.png", back.fileUrl)
        assertEquals("hat", back.name)
        assertEquals("c1", back.categoryID)
        assertEquals("r1", back.resID)
        assertEquals(30f, back.x, 0f)
        assertEquals(40f, back.y, 0f)
        assertEquals(120f, back.width, 0f)
        assertEquals(80f, back.height, 0f)
        assertEquals(1.5f, back.scaleX, 0f)
        assertEquals(0.5f, back.scaleY, 0f)
        assertEquals(45f, back.rotation, 0f)
        assertEquals(0.75f, back.alpha, 0f)
        assertEquals(-1, back.flipped)
        assertEquals(0.2f, back.filters.brightness, 0f)
        assertTrue(back.filters.invert)
        assertFalse(back.filters.grayscale)
        assertTrue(back.isLock)
        // and written again, it gives the same JSON
        assertEquals(MetaDataCodec.toElement(item), MetaDataCodec.toElement(back))
    }

    /** A spine character (parts, colours, action), saved through the adapter App's CharacterModule registers, loads back the same. */
    @Test
    fun spineCharacterWrittenToFileReadsBackTheSame() {
        val saved = SpineCharacterNode(SpineCharacterJsonCodec.parseSpineCharacter(JsonParser.parseString("""{"version":6,"character_id":"c1",
            "name":"Mia","action":"idle","mirror":1,"scale":0.8,"parts":[{"pid":"t1","type":0,"category":{"type":-1,"part":-1,"template":-1},"url":"b.rp"},
            {"pid":"h1","package":"k1","type":1,"category":{"type":1,"part":3,"template":0,"reject":[5]},"url":"h.rp","cid":"x","cimg":"x.png"}],
            "palettes":[{"name":"hair","order":1,"target":{"type":"part","pid":"h1","ppid":"k1"},"color":{"type":"hsl","h":0.5,"s":0.25,"l":1}},
            {"name":"skin","order":0,"target":{"type":"attachments","attachments":["arm"]},"color":{"type":"grad","gid":"g","url":"w.grd"}}]}""").asJsonObject))

        val back = MetaDataCodec.readFile(MetaDataCodec.writeFile(saved, folder.newFile("character.json"))) as SpineCharacterNode

        assertEquals(listOf("t1", "h1"), back.allParts.map { it.id })
        assertEquals(SpineCharacterJsonCodec.toJson(saved.character), SpineCharacterJsonCodec.toJson(back.character))
    }

    /** Rule: a colour is kept as its hex string in the newer layout. */
    @Test
    fun colorSurvivesCopy() {
        val color = ColorMetaData("#33669980")
        val copy = MetaDataCodec.copy(color) as ColorMetaData
        assertEquals(color.toString(), copy.toString())
    }

    /** Rule: the legacy layout (versions 0) reads the colour matrix keys and a foreground filter's layer. */
    @Test
    fun legacyLayoutReadsColorMatrixAndFilterLayer() {
        val legacy = JsonParser.parseString(
            """{"type":"color","colormatrix_r":0.5,"colormatrix_g":0.25,"colormatrix_b":1.0}"""
        )
        val color = MetaDataCodec.parse(legacy, 0, 0, "android") as ColorMetaData
        assertEquals(0.5f, color.r, 0f)
        assertEquals(0.25f, color.g, 0f)
        assertEquals(1.0f, color.b, 0f)

        val filter = MetaDataCodec.parse(
            JsonParser.parseString("""{"type":"fg_filter","fullpath":"f.png"}"""), 0, 0, "android"
        ) as ResourceMetaData
        assertEquals(200, filter.layer)
        assertFalse(filter.isSelectable)
    }

    /** Error paths: an unknown type is refused both ways; a type-less object reads as nothing. */
    @Test
    fun unknownTypeIsRefused() {
        val unknown = JsonObject().apply { addProperty("type", "no_such_type") }
        try {
            MetaDataCodec.parseElement(unknown)
            throw AssertionError("expected IllegalArgumentException")
        } catch (expected: IllegalArgumentException) {
        }
        assertEquals(null, MetaDataCodec.parseElement(JsonObject()))
    }
}
