package app.character.spdiy

import app.util.AppContext
import backend.BackendServer
import backend.LocalApi
import backend.SpdiyRoutes
import cn.sydelia.android.character.spdiy.data.SpCharacter
import com.evneren.gugu.common.imageloader.glide.GlideWith
import com.evneren.lib.app.utils.ImageUrlProvider
import com.valtevex.avacut.init.base.CdnRouter
import loader.CharacterLoaderFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** CharacterModel.loadDrawable: a model without a sex fails; a new character is built from the backend's editor data for its sex, once. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: SpCharacterRepository keeps the API object of the first server it meets.
@Config(instrumentedPackages = ["app.character.spdiy", "cn.sydelia.android.character.api"])
class CharacterModelTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        server.stop()
        SpdiyRoutes.newCharacters.clear()
    }

    private fun part(category: String, spType: Int, file: String) = mapOf("category" to category, "spType" to spType,
        "direction" to "turn_front", "resID" to "r$category", "title" to file, "turn" to "spdiy/$file.png",
        "directionData" to mapOf("width" to 100, "height" to 120, "x" to 10, "y" to 20))

    @Test
    fun aModelWithoutSexFailsAndANewCharacterIsBuiltFromTheEditorData() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app, false)
        LocalApi.installScreens(server, app)
        ImageUrlProvider.setDelegate(CdnRouter())
        SpdiyRoutes.newCharacters["0"] = mapOf("isFirstCharacter" to 1, "direction" to "turn_front",
            "resList" to listOf(part("4", 1, "shirt"), part("1", 0, "hair")))
        val loader = CharacterLoaderFactory(GlideWith.with(app)).create()

        CharacterModel(loader, 1, -1, "c1", null, null, null, null, true).loadDrawable().test()
            .awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).assertError(NoSexCharacterException::class.java)

        // Type 2 is a new, preset character: id "0", whatever id it was given.
        val model = CharacterModel(loader, 2, 0, "c9", null, null, null, null, true)
        val drawable = model.loadDrawable().blockingFirst()
        val character = drawable.characterData as SpCharacter
        assertEquals("0", character.characterId)
        assertEquals("female", character.gender)
        assertTrue(model.isFirstCharacter)
        // The parts are drawn back to front: hair (z 56) under the sleeveless shirt (sp type 1, z 99).
        assertEquals(listOf(56, 99), (0 until drawable.parts.size()).map { drawable.parts.keyAt(it) })
        assertEquals("spdiy/hair.png", drawable.parts.valueAt(0).part.fileUrl)
        assertSame(drawable, model.loadDrawable().blockingFirst())
    }
}
