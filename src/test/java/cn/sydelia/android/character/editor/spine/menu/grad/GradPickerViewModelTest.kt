package cn.sydelia.android.character.editor.spine.menu.grad

import androidx.lifecycle.SavedStateHandle
import app.api.ApiProvider
import backend.BackendServer
import backend.CharacterEditorRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import service.ServiceLocator
import java.util.concurrent.TimeUnit

/** The grad palette's paging rule: the first page starts with the "none" choice, then the block's palettes. */
@RunWith(RobolectricTestRunner::class)
class GradPickerViewModelTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.install(server)
        ApiProvider.setFactory(object : app.api.ServiceLocator {
            override fun <T> resolve(service: Class<T>): T = ServiceLocator.getProvider().provide(service)
        })
        CharacterEditorRoutes.palettes[7] = mutableListOf(
            mapOf("gid" to "g1", "thumb" to "t1", "url" to "u1"),
            mapOf("gid" to "g2", "thumb" to "t2", "url" to "u2")
        )
    }

    @After
    fun tearDown() {
        server.stop()
        CharacterEditorRoutes.palettes.clear()
    }

    @Test
    fun firstPageStartsWithTheNoneChoice() {
        val vm = GradPickerViewModel(SavedStateHandle(mapOf("extra_key" to 7)))
        vm.output.pageState().subscribe()
        val list = vm.output.refresh().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("none", "g1", "g2"), list.map { it.id })
    }
}
