package cn.sydelia.android.character.dynamic

import app.api.ApiProvider
import backend.BackendServer
import backend.CharacterEditorRoutes
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import service.ServiceLocator
import java.util.concurrent.TimeUnit

/** The dynamic action editor's rule: with no valid preselected action, Done confirms the standby action. */
@RunWith(RobolectricTestRunner::class)
class ObviVelViewModelTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        backend.LocalApi.install(server)
        ApiProvider.setFactory(object : app.api.ServiceLocator {
            override fun <T> resolve(service: Class<T>): T = ServiceLocator.getProvider().provide(service)
        })
        CharacterEditorRoutes.dynamicActions["7"] = mutableListOf(
            mapOf("id" to "1", "title" to "idle", "is_standby" to 1),
            mapOf("id" to "2", "title" to "wave")
        )
    }

    @After
    fun tearDown() {
        server.stop()
        CharacterEditorRoutes.dynamicActions.clear()
    }

    private fun loaded(vm: ObviVelViewModel) {
        vm.dataSource.loadState().subscribe()
        vm.dataSource.actionList().timeout(10, TimeUnit.SECONDS).blockingFirst()
    }

    @Test
    fun withoutSelectionDoneConfirmsTheStandbyAction() {
        val vm = ObviVelViewModel("7", "9")
        val confirmed = vm.dataSource.confirmedAction().test()
        loaded(vm)
        vm.viewListener.done()
        assertEquals("1", confirmed.values().single().id)
    }
}
