package com.valtevex.avacut.character.manager

import app.api.ApiProvider
import backend.BackendServer
import backend.CharacterRoutes
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.valtevex.avacut.init.network.RetrofitApiCreator
import java.util.concurrent.TimeUnit

/** The character manager through its screen's view model: list, public, main, order and delete, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class CharacterManagerViewModelTest {
    private val server = BackendServer()
    private val mine get() = CharacterRoutes.characters.getValue("0")

    @Before
    fun setUp() {
        backend.LocalApi.install(server)
        // As the app's start does: errors the view models leave to doOnError are logged, not thrown.
        com.evneren.lib.app.component.rx.init.RxInitializer { com.evneren.lib.core.common.LogUtils.e(it) }.initialize()
        ApiProvider.setFactory(RetrofitApiCreator())
        CharacterRoutes.characters["0"] = mutableListOf("a", "b", "c").map {
            mutableMapOf<String, Any?>("character_id" to it, "name" to "ava $it", "character_type" to 2, "is_main" to 0, "is_public" to 0)
        }.toMutableList()
    }

    @After
    fun tearDown() {
        server.stop()
        CharacterRoutes.characters.clear()
    }

    private fun <T> io.reactivex.Observable<T>.next(): T = timeout(10, TimeUnit.SECONDS).blockingFirst()

    @Test
    fun managesMyCharacters() {
        val vm = CharacterManagerViewModel()
        val list = vm.output.characterList().test()
        vm.output.pageStatus().subscribe()
        list.awaitCount(1)
        val loaded = list.values().last()
        assertEquals(listOf("a", "b", "c"), loaded.map { it.characterId })

        val status = vm.output.actionStatus().filter { it !is PageRequestStatus.Loading }
        val b = loaded[1]
        val publicDone = status.test()
        vm.input.onItemChecked(b, true)
        publicDone.awaitCount(1)
        assertTrue(publicDone.values()[0] is PageRequestStatus.Success)
        assertEquals(1, b.isPublic)
        assertEquals(1, mine[1]["is_public"])

        val mainDone = status.test()
        vm.input.onItemMove(loaded[2])
        mainDone.awaitCount(1)
        assertEquals(listOf(0, 0, 1), mine.map { it["is_main"] })

        val order = vm.output.updateResult().test()
        vm.input.onGroupChecked("c,a,b", true)
        order.awaitCount(1)
        assertEquals(true to true, order.values()[0])
        assertEquals(listOf("c", "a", "b"), mine.map { it["character_id"] })

        val deleted = status.test()
        vm.input.onItemDelete(b)
        deleted.awaitCount(1)
        assertEquals(listOf("c", "a"), mine.map { it["character_id"] })
    }

    @Test
    fun anAvaTheSpineEditorSavesIsTheMainAvaAndListed() {
        // A new AVA (no id yet) saved as the spine editor saves it gets an id back
        val saved = SpineCharacterRepository().editSpineCharacter(null, "Nova", 1, "thumb.png", "nova.json", "avatar.png", "{}", true, "").next()
        val id = saved.characterId!!
        val vm = CharacterManagerViewModel()
        val list = vm.output.characterList().test()
        vm.output.pageStatus().subscribe()
        list.awaitCount(1)
        assertEquals(listOf("a", "b", "c", id), list.values().last().map { it.characterId })
        val main = ApiProvider.getApi(avaapi.AvaApi::class.java).getMyMainAVACharacter().next()
        assertEquals(id to "Nova", main.characterId to main.name)
    }

    @Test
    fun aRefusedDeleteIsReportedAndKeepsTheList() {
        val vm = CharacterManagerViewModel()
        val failed = vm.output.actionStatus().filter { it !is PageRequestStatus.Loading }.test()
        vm.input.onItemDelete(cn.sydelia.android.character.select.data.CharacterInfo().apply { characterId = "zz" })
        failed.awaitCount(1)
        assertTrue(failed.values()[0] is PageRequestStatus.Failure)
        assertEquals(3, mine.size)
    }
}
