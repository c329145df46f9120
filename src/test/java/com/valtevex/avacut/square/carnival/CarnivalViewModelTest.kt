package com.valtevex.avacut.square.carnival

import app.util.AppContext
import app.util.ResourceUtils
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.CharacterRoutes
import backend.SquareRoutes
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import com.evneren.lib.app.utils.ImageUrlProvider
import com.valtevex.avacut.init.base.CdnRouter
import com.valtevex.avacut.square.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The character carnival as its fragment drives it: the first page (6) of square posts whose authors have a main
 * character comes from the backend replacement with each character's spine data loaded; loading more continues after
 * the last post shown.
 */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: it installs LocalApi's account provider and network globals.
@Config(instrumentedPackages = ["com.valtevex.avacut.square.carnival"])
class CarnivalViewModelTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app, false)
        val base = LocalApi.installScreens(server, app)
        ImageUrlProvider.setDelegate(CdnRouter())
        SquareRoutes.addPost("nobody", "a post by a user without a character")
        for (i in 1..8) {
            DownloadRoutes.files["carnival/c$i.json"] = """{"character_id":"c$i","version":6,"last_support_editor_version":5,
                "name":"Ava$i","gender":"female","action":"idle",
                "parts":[{"pid":"t1","type":0,"category":{"type":-1,"part":-1,"template":-1}}]}""".toByteArray()
            CharacterRoutes.characters["u$i"] = mutableListOf(mutableMapOf("character_id" to "c$i", "name" to "Ava$i",
                "is_main" to 1, "json_data" to "${base}files/carnival/c$i.json"))
            SquareRoutes.addPost("u$i", if (i == 8) "" else "post $i")
        }
    }

    @After
    fun tearDown() {
        server.stop()
        CharacterRoutes.characters.clear()
        SquareRoutes.posts.clear()
    }

    @Test
    fun loadsCharactersAndPagesThroughThem() {
        val vm = CarnivalViewModel()
        val list = vm.output.characters.test()
        val status = vm.output.carnivals.test()
        // the list is cached before the page's status: load more once the status holds the next key
        LocalApi.waitFor { list.values().lastOrNull()?.size == 6 && status.values().last().hasNextPage }
        val first = list.values().last()
        assertEquals((8 downTo 3).map { "Ava$it" }, first.map { it.characterInfo?.name })
        assertTrue(first.all { it.characterInfo?.characterData is SpineCharacterNode })
        assertEquals(ResourceUtils.getString(R.string.carnival_post_content_empty), first[0].content)

        vm.input.hideLoading()
        LocalApi.waitFor { list.values().last().size == 8 }
        assertEquals((8 downTo 1).map { "c$it" }, list.values().last().map { it.characterInfo?.characterId })
    }
}
