package com.valtevex.avacut.account.login

import androidx.lifecycle.SavedStateHandle
import app.api.ApiProvider
import app.birthday.UserSession
import app.login.AccountServiceImpl
import com.evneren.lib.app.component.account.AccountProvider
import app.util.AppContext
import backend.BackendServer
import backend.Routes
import com.valtevex.avacut.common.network.RequestSigner
import com.valtevex.avacut.init.network.ServerTimeApi
import com.valtevex.avacut.init.network.DeviceHeaderInterceptor
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import com.valtevex.avacut.init.network.RetrofitApiCreator
import com.valtevex.lib.firebase.auth.LoginProvider
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import service.ServiceLocator
import store.BoxStoreHolder

/** Tourist and Snapchat sign-in through LoginViewModel, the app's network set-up and the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private val server = BackendServer()

    @Before
    fun setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication(), true)
        BoxStoreHolder.initialize(RuntimeEnvironment.getApplication())
        // the program's own provider, as the app module registers it (read by AppSettings2 on a new registration)
        AccountProvider.registerFactory { AccountServiceImpl() }
        Routes.registerAll(server)
        val config = RetrofitClient.RetrofitConfig()
        config.baseUrl = server.start()
        config.addInterceptor(DeviceHeaderInterceptor("") { UserSession.token })
        config.addInterceptor(JsonResponseInterceptor())
        ServiceLocator.install(RetrofitClientFactory(config)) { _, _ -> false }
        ApiProvider.setFactory(RetrofitApiCreator())
        RequestSigner.init("test-key") { ApiProvider.getApi(ServerTimeApi::class.java).serverTime }
        FirebaseAuth.getInstance().signOut()
        UserSession.clearUser()
    }

    @After
    fun tearDown() = server.stop()

    private fun signIn(vm: LoginViewModel, provider: LoginProvider): LoginResult {
        val result = vm.authResults.test()
        vm.signIn(provider)
        result.awaitCount(1, { Thread.sleep(10) }, 10000)
        return result.values().single()
    }

    @Test
    fun touristSignInRegistersAVisitorAndStoresItsToken() {
        val result = signIn(LoginViewModel(SavedStateHandle()), LoginProvider.Anonymous)
        assertTrue(result is LoginResult.Success)
        assertNotNull(UserSession.token)
        assertEquals(UserSession.token, UserSession.userId)
        assertEquals(0, UserSession.userType)
        assertTrue(UserSession.isAnonymousLogin)
        assertFalse(UserSession.isLoggedIn)
        // the stored token opens the account's own profile
        val profile = UserSession.fetchProfile().blockingFirst()
        assertEquals(UserSession.userId, profile.userId)
    }

    @Test
    fun snapchatSignInAfterTouristKeepsTheVisitorAsTheAccount() {
        val vm = LoginViewModel(SavedStateHandle())
        signIn(vm, LoginProvider.Anonymous)
        val visitorId = UserSession.userId
        val result = signIn(vm, LoginProvider.Snapchat)
        assertTrue(result is LoginResult.Success)
        assertEquals(visitorId, UserSession.userId)
        assertEquals(1, UserSession.userType)
        assertTrue(UserSession.isLoggedIn)
    }

    @Test
    fun protocolClickGivesTheAgreementUrl() {
        val vm = LoginViewModel(SavedStateHandle())
        val urls = vm.protocolActions.test()
        vm.emitProtocolClick("avacut://privacy_agreement")
        urls.awaitCount(1, { Thread.sleep(10) }, 10000)
        assertTrue(urls.values().single().value!!.endsWith("privacy_policy.html"))
    }
}
