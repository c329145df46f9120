package cn.sydelia.android.character.editor.spine.menu

import app.api.ApiProvider
import backend.BackendServer
import backend.SpineRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import service.ServiceLocator
import java.util.concurrent.TimeUnit

/** The part list's lock rule: unless locked parts are shown, paid parts not bought are left out; the selected part is found in the page. */
@RunWith(RobolectricTestRunner::class)
class SpinePartSelectViewModelTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.install(server)
        ApiProvider.setFactory(object : app.api.ServiceLocator {
            override fun <T> resolve(service: Class<T>): T = ServiceLocator.getProvider().provide(service)
        })
        fun block(id: String, type: Int, bought: Int) = mapOf("block_id" to id, "package_id" to "p$id", "template_id" to "t1",
            "block_key" to 10, "package_type" to type, "has_buy" to bought)
        listOf(block("a", 1, 0), block("b", 2, 0), block("c", 2, 1)).forEach { SpineRoutes.blocks[it["block_id"] as String] = it }
    }

    @After
    fun tearDown() {
        server.stop()
        SpineRoutes.blocks.clear()
    }

    @Test
    fun unboughtPaidPartsAreLeftOutAndTheSelectionIsFound() {
        val vm = SpinePartSelectViewModel("t1", 1, "10", false)
        vm.output.observePageStatus().subscribe()
        val list = vm.output.observeList().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("a", "c"), list.map { it.id })
        vm.input.onTabChanged(SpinePartViewModel.SelectPartInfo("c", "pc"))
        val selected = vm.output.observeValue().filter { it.value != null }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals("c", selected.value?.id)
    }
}
