package com.valtevex.avacut.character.ava.manager

import app.util.AppContext
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.CharacterRoutes
import backend.SpineRoutes
import cn.sydelia.android.character.spine.utils.SpineCharacterHelper
import cn.sydelia.lib.spine.standard.resourcepack.RpHeader
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.valtevex.avacut.init.base.CdnRouter
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * Loading spine characters: the main AVA as the home screens get it (AvaManager fetches it from the backend replacement,
 * SpineCharacterHelper downloads its character file and each part's resource pack and unpacks them before the character is
 * published), a character made on an older template version brought up to the newest one on download, and a broken
 * cached resource pack thrown away and fetched again.
 */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: AvaManager and SpineCharacterHelper keep the API objects of the first server they meet for the whole sandbox.
@Config(instrumentedPackages = ["com.valtevex.avacut.character.ava.manager"])
class AvaManagerTest {
    private val base get() = url!!

    companion object {
        // One server for the class: the helper's repository keeps the API objects it was first made with.
        private val server = BackendServer()
        private var url: String? = null

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app, false)
        if (url == null) url = LocalApi.installScreens(server, app)
        // Absolute file URLs on another host pass through the app's CDN router unchanged.
        ImageUrlProvider.setDelegate(CdnRouter())
    }

    @After
    fun tearDown() {
        CharacterRoutes.characters.clear()
        SpineRoutes.templates.clear()
        SpineRoutes.blocks.clear()
    }

    @Test
    fun loadsTheMainAvasSpineCharacter() {
        DownloadRoutes.files["ava/body.rp"] = LocalApi.resourcePack("body")
        DownloadRoutes.files["ava/hair.rp"] = LocalApi.resourcePack("hair")
        DownloadRoutes.files["ava/c1.json"] = """{"character_id":"c1","version":6,"last_support_editor_version":5,
            "name":"Mia","gender":"female","action":"idle","parts":[
            {"pid":"t1","type":0,"category":{"type":-1,"part":-1,"template":-1},"url":"${base}files/ava/body.rp"},
            {"pid":"h1","type":1,"category":{"type":1,"part":3,"template":0},"url":"${base}files/ava/hair.rp"}]}""".toByteArray()
        CharacterRoutes.characters["0"] = mutableListOf(mutableMapOf<String, Any?>(
            "character_id" to "c1", "name" to "Mia", "is_main" to 1, "json_data" to "${base}files/ava/c1.json"))

        val node = AvaManager.spineDataObservable.filter { it.characterId == "c1" }.test()
        val main = AvaManager.fetchMyCharacter().timeout(10, TimeUnit.SECONDS).blockingFirst().value!!
        // The character is published only once its file and both packs are downloaded and unpacked: slow on a loaded machine.
        LocalApi.waitFor { node.valueCount() == 1 }

        val character = node.values().single()
        assertEquals("c1", main.characterId)
        assertEquals(1, main.isAVA)
        assertEquals("Mia", character.name)
        assertEquals(listOf("t1", "h1"), character.allParts.map { it.id })
        assertEquals("h1", character.resParts.single().id)
        assertTrue(AvaManager.cachedAvaData!!.jsonData.endsWith("ava/c1.json"))
    }

    @Test
    fun aMainAvaTheServerNoLongerHasLeavesTheCache() {
        CharacterRoutes.characters["0"] = mutableListOf(mutableMapOf<String, Any?>(
            "character_id" to "c3", "name" to "Ann", "is_main" to 1, "json_data" to "${base}files/ava/c3.json"))
        AvaManager.fetchMyCharacter().timeout(10, TimeUnit.SECONDS).blockingFirst()
        CharacterRoutes.characters.clear()

        AvaManager.fetchMyCharacter().timeout(10, TimeUnit.SECONDS).blockingFirst()

        assertEquals(null, AvaManager.cachedAvaData)
    }

    @Test
    fun upgradesACharacterToItsTemplatesNewestVersion() {
        DownloadRoutes.files["ava/old.json"] = """{"character_id":"c2","version":6,"last_support_editor_version":5,
            "name":"Kai","gender":"male","action":"idle","parts":[
            {"pid":"t1","type":0,"v":1,"category":{"type":-1,"part":-1,"template":-1}},
            {"pid":"h1","type":1,"category":{"type":1,"part":3,"template":0}}]}""".toByteArray()
        SpineRoutes.blocks["h1"] = mapOf("block_id" to "h1", "block_key" to 3, "category_type" to 1, "template_id" to "t1")
        SpineRoutes.templates["t1"] = mutableMapOf("template_id" to "t1", "body_version" to 2, "direction" to 1,
            "base" to mapOf("action" to listOf(mapOf("action_id" to "a1", "name" to "idle", "status" to 1)), "block" to emptyList<Any>()))

        val (node, upgraded) = SpineCharacterHelper.downloadSpineCharacter("c2", "${base}files/ava/old.json")
            .timeout(10, TimeUnit.SECONDS).blockingFirst()

        assertTrue(upgraded)
        assertEquals(2, node.basePart.version)
        assertEquals(listOf("h1"), node.resParts.map { it.id })
        assertEquals(listOf("c2", "Kai", "male", "idle"), listOf(node.characterId, node.name, node.gender, node.action))
    }

    @Test
    fun aBrokenCachedPackIsDroppedAndFetchedAgain() {
        DownloadRoutes.files["ava/face.rp"] = LocalApi.resourcePack("face")
        val url = "${base}files/ava/face.rp"
        File(FileUtils.getChildPath(FileUtils.getServerDir(), url)).apply {
            parentFile!!.mkdirs()
            writeBytes(byteArrayOf(1, 2, 3))
        }

        val info = SpineCharacterHelper.downloadPart(url).timeout(10, TimeUnit.SECONDS).blockingFirst()

        assertEquals("skeleton.json", info.dataFilePath)
        assertTrue(info.resDir.child("skeleton.json").exists())
    }
}
