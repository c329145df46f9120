package com.valtevex.avacut

import app.api.ApiProvider
import app.birthday.UserSession
import app.login.AccountServiceImpl
import app.navigation.Navigator
import app.util.AppContext
import backend.BackendServer
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import com.google.firebase.auth.FirebaseAuth
import com.valtevex.avacut.common.network.RequestSigner
import com.valtevex.avacut.init.network.DeviceHeaderInterceptor
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import com.valtevex.avacut.init.network.RetrofitApiCreator
import com.valtevex.avacut.init.network.ServerTimeApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import service.ServiceLocator
import store.BoxStoreHolder
import java.lang.reflect.Proxy

/**
 * A new user is signed in anonymously on the splash screen (register_visitor on the backend replacement) and sent
 * on to Home; the Navigator records the route taken.
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val server = BackendServer()
    private val routes = ArrayList<String>()

    @Before
    fun setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication(), true)
        BoxStoreHolder.initialize(RuntimeEnvironment.getApplication())
        AccountProvider.registerFactory { AccountServiceImpl() }
        val config = RetrofitClient.RetrofitConfig()
        config.baseUrl = server.start()
        config.addInterceptor(DeviceHeaderInterceptor("") { UserSession.token })
        config.addInterceptor(JsonResponseInterceptor())
        ServiceLocator.install(RetrofitClientFactory(config)) { _, _ -> false }
        ApiProvider.setFactory(RetrofitApiCreator())
        RequestSigner.init("test-key") { ApiProvider.getApi(ServerTimeApi::class.java).serverTime }
        FirebaseAuth.getInstance().signOut()
        UserSession.clearUser()
        Navigator.set(Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, m, _ ->
            routes.add(m.name)
            null
        } as Navigator)
    }

    @After
    fun tearDown() = server.stop()

    private fun launch(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A new user's sign-in result also waits out LoadingMonitor's 3 s timeout (nothing completes it here).
        backend.LocalApi.waitFor { routes.isNotEmpty() }
        return splash
    }

    @Test
    fun newUserIsSignedInAnonymouslyAndSentHome() {
        val splash = launch()
        assertEquals(listOf("openBlacklist"), routes)
        assertTrue(splash.isFinishing)
        assertNotNull(UserSession.token)
        assertTrue(UserSession.isAnonymousLogin)
        assertFalse(UserSession.isLoggedIn)
    }

    @Test
    fun returningUserWithAnHourOldSessionIsRefreshedFirst() {
        launch()
        routes.clear()
        UserSession.tokenRefreshTime = System.currentTimeMillis() - 3_700_000L
        val before = UserSession.tokenRefreshTime
        launch()
        assertEquals(listOf("openBlacklist"), routes)
        assertTrue(UserSession.tokenRefreshTime > before)
    }
}
