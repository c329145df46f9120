package cn.sydelia.android.character.editor.spine.api

import app.api.ApiProvider
import backend.AccountRoutes
import backend.BackendServer
import backend.SpineRoutes
import com.valtevex.avacut.init.network.RetrofitApiCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Shared suits through the editor's SpineCharacterApi: a suit's card gives its share code, the code finds the suit, importing
 * it puts it among the user's suits with the body it is made for, and wearing it loads its parts.
 */
@RunWith(RobolectricTestRunner::class)
class SharedSuitImportTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.install(server)
        ApiProvider.setFactory(RetrofitApiCreator())
        val ann = synchronized(AccountRoutes) { AccountRoutes.createUser("Ann") }
        SpineRoutes.templates["t9"] = mutableMapOf("template_id" to "t9", "package_id" to "body-9", "direction" to 1)
        SpineRoutes.suits["t9"] = mutableListOf(mapOf("suit_id" to "s9", "suit_name" to "Sailor", "suit_type" to 2, "source" to 2, "user_id" to ann.userId))
        SpineRoutes.blocks["k9"] = mapOf("block_id" to "k9", "template_id" to "t9", "suit_id" to "s9")
    }

    @After
    fun tearDown() {
        server.stop()
        SpineRoutes.templates.remove("t9")
        SpineRoutes.suits.remove("t9")
        SpineRoutes.blocks.remove("k9")
    }

    @Test
    fun aSuitImportedByItsCodeIsOwnedAndWornWithItsParts() {
        val api = ApiProvider.getApi(SpineCharacterApi::class.java)
        val code = api.getSuitInfo("s9", null).blockingFirst().shareCode!!
        val found = api.getSuitInfo(null, code).blockingFirst()
        assertEquals(listOf("s9", "Ann"), listOf(found.suitId, found.userName))
        assertFalse(found.isOwned)
        assertTrue(api.getSuitList("t9", 1, 100).blockingFirst().isEmpty())

        val imported = api.addShareSuit("s9").blockingFirst()
        assertEquals("t9" to "body-9", imported.templateId to imported.shapePackageId)
        assertTrue(api.getSuitInfo(null, code).blockingFirst().isOwned)
        assertEquals(listOf("s9"), api.getSuitList("t9", 1, 100).blockingFirst().map { it.id })
        assertEquals(listOf("k9"), api.getSuitPackageList("s9", "t9", 2).blockingFirst().list!!.map { it.id })
    }
}
