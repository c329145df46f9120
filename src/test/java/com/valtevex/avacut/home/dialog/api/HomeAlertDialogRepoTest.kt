package com.valtevex.avacut.home.dialog.api

import app.api.ApiProvider
import app.login.AccountServiceImpl
import app.settings.AppSettings2
import app.util.AppContext
import backend.BackendServer
import backend.HomeRoutes
import com.evneren.lib.app.component.account.AccountProvider
import com.valtevex.avacut.init.network.RetrofitApiCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/** The home alert dialogs come from the backend; one closed today stays away until it is republished. */
@RunWith(RobolectricTestRunner::class)
class HomeAlertDialogRepoTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication(), true)
        AccountProvider.registerFactory { AccountServiceImpl() }
        backend.LocalApi.install(server)
        ApiProvider.setFactory(RetrofitApiCreator())
        HomeRoutes.addAlert("a1", "https://cdn.example/a1.png", 1000L, jumpType = 5, jumpData = "p1")
        HomeRoutes.addAlert("a2", "https://cdn.example/a2.png", 1000L)
        HomeRoutes.addAlert("later", "https://cdn.example/later.png", Long.MAX_VALUE / 2)
    }

    @After
    fun tearDown() {
        server.stop()
        HomeRoutes.alerts.clear()
    }

    private fun fetchIds() = HomeAlertDialogRepo.fetchDialogs().timeout(10, TimeUnit.SECONDS).blockingFirst().map { it.id }

    private fun closeToday(data: AlertDialogData) {
        val before = AppSettings2.getCurrentAccount().getHomeAlertRecords()
        HomeAlertDialogRepo.markDismissedToday(data)
        // the record is saved on the io scheduler
        backend.LocalApi.waitFor { AppSettings2.getCurrentAccount().getHomeAlertRecords() != before }
    }

    @Test
    fun alertClosedTodayIsLeftOutUntilRepublished() {
        val shown = HomeAlertDialogRepo.fetchDialogs().timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("a1", "a2"), shown.map { it.id })
        assertEquals("p1", shown[0].jumpData)

        closeToday(shown[0])
        assertEquals(listOf("a2"), fetchIds())

        // a new start time means the dialog was published again
        HomeRoutes.alerts.removeAt(0)
        HomeRoutes.addAlert("a1", "https://cdn.example/a1.png", 2000L)
        assertEquals(listOf("a2", "a1"), fetchIds())
    }
}
