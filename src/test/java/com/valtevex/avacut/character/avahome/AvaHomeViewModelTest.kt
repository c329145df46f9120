package com.valtevex.avacut.character.avahome

import app.util.AppContext
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.CharacterRoutes
import com.evneren.lib.app.utils.ImageUrlProvider
import com.valtevex.avacut.init.base.CdnRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The AVA home as its fragment drives it: a reload asks the backend replacement for the user's main AVA; without one
 * the home asks to create one, with one it shows the character's profile and medal.
 */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: AvaManager is a process-wide object whose cached character would leak between test classes.
@Config(instrumentedPackages = ["com.valtevex.avacut.character.avahome"])
class AvaHomeViewModelTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app, false)
        val base = LocalApi.installScreens(server, app)
        ImageUrlProvider.setDelegate(CdnRouter())
        DownloadRoutes.files["ava/c1.json"] = """{"character_id":"c1","version":6,"last_support_editor_version":5,
            "name":"Mia","gender":"female","action":"idle","parts":[]}""".toByteArray()
        CharacterRoutes.characters["0"] = mutableListOf()
        json = "${base}files/ava/c1.json"
    }

    private var json = ""

    @After
    fun tearDown() {
        server.stop()
        CharacterRoutes.characters.clear()
    }

    @Test
    fun showsTheMainAvaOrAsksToCreateOne() {
        val vm = AvaHomeViewModel()
        val creating = vm.output.bannerGroupList.test()
        vm.input.onClose()
        creating.awaitCount(1, { Thread.sleep(10) }, 10000)
        assertEquals(listOf(true), creating.values())

        CharacterRoutes.characters["0"]!!.add(mutableMapOf("character_id" to "c1", "name" to "Mia", "is_main" to 1,
            "level" to 3, "json_data" to json, "medal_list" to listOf(mapOf("icon" to "medal/m1.png"))))
        val profile = vm.output.stickerList.test()
        vm.input.onClose()
        // The bubble flag is the last value the reload emits (after the profile and medal): wait for it.
        creating.awaitCount(2, { Thread.sleep(10) }, 10000)
        assertEquals(listOf(true, false), creating.values())
        assertEquals("Mia", profile.values().single().name)
        assertEquals(3, profile.values().single().level)
        assertEquals("medal/m1.png", vm.output.featuredList.blockingFirst())
    }
}
