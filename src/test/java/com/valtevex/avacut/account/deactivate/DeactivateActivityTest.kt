package com.valtevex.avacut.account.deactivate

import android.widget.TextView
import app.api.ApiProvider
import app.birthday.UserSession
import app.character.like.UserToken
import app.login.AccountServiceImpl
import app.util.AppContext
import backend.AccountRoutes
import backend.BackendServer
import backend.Routes
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import com.valtevex.avacut.account.R
import com.valtevex.avacut.common.network.RequestSigner
import com.valtevex.avacut.init.network.DeviceHeaderInterceptor
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import com.valtevex.avacut.init.network.RetrofitApiCreator
import com.valtevex.avacut.init.network.ServerTimeApi
import com.evneren.lib.app.utils.ClickUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import service.ServiceLocator
import store.BoxStoreHolder

/** Deactivating the account from DeactivateActivity, through the confirm dialog and the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class DeactivateActivityTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication(), true)
        BoxStoreHolder.initialize(RuntimeEnvironment.getApplication())
        AccountProvider.registerFactory { AccountServiceImpl() }
        Routes.registerAll(server)
        val config = RetrofitClient.RetrofitConfig()
        config.baseUrl = server.start()
        config.addInterceptor(DeviceHeaderInterceptor("") { UserSession.token })
        config.addInterceptor(JsonResponseInterceptor())
        ServiceLocator.install(RetrofitClientFactory(config)) { _, _ -> false }
        ApiProvider.setFactory(RetrofitApiCreator())
        RequestSigner.init("test-key") { ApiProvider.getApi(ServerTimeApi::class.java).serverTime }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun confirmingDeactivatesTheAccountAndClearsTheSession() {
        val user = synchronized(AccountRoutes) { AccountRoutes.createUser("leaving") }
        UserSession.saveLoginResult(UserToken(user.userId, 1, user.userId, 0))
        val activity = Robolectric.buildActivity(DeactivateActivity::class.java).setup().get()
        Thread.sleep(ClickUtils.interval.toLong()) // the button ignores a click within this interval of any earlier one
        activity.findViewById<TextView>(R.id.tv_deactivate).performClick()
        // CMMessageDialog shows the positive button (Deactivate) in its tv_cancel view
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.evneren.gugu.app.base.R.id.tv_cancel).performClick()
        val deadline = System.currentTimeMillis() + 10000
        while (UserSession.token != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertNull(UserSession.token)
        assertTrue(user.deactivated)
        assertEquals(DeactivateSuccessActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
