package com.valtevex.lib.firebase.auth

import android.app.Activity
import android.content.Intent
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.KickoffActivity
import com.google.firebase.auth.FirebaseAuth
import feedback.ToastEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Signing in (tourist, Google) through the sign-in view model, and a cancelled sign-in. */
@RunWith(RobolectricTestRunner::class)
class AuthViewModelTest {

    private lateinit var vm: AuthViewModel
    private val results = ArrayList<AuthResultState>()
    private val toasts = ArrayList<ToastEvent>()
    private val intents = ArrayList<Intent>()

    @Before
    fun setUp() {
        FirebaseAuth.getInstance().signOut()
        vm = AuthViewModel()
        vm.authResultFlow.subscribe { results.add(it) }
        vm.loadingStateFlow.subscribe { toasts.add(it) }
        vm.intentFlow.subscribe { intents.add(it) }
    }

    @Test
    fun touristSignInGivesAnAnonymousUserAndReusesIt() {
        vm.signIn(LoginProvider.Anonymous)
        val first = results.single() as AuthResultState.AuthSuccess
        assertEquals(LoginProvider.Anonymous, first.provider)
        assertTrue(first.user.isAnonymous)
        assertTrue(toasts.contains(ToastEvent.Empty))

        vm.signIn(LoginProvider.Anonymous)
        val second = results[1] as AuthResultState.AuthSuccess
        assertSame(first.user, second.user)
    }

    @Test
    fun googleSignInGoesThroughTheSignInScreen() {
        vm.signIn(LoginProvider.Google)
        assertTrue(results.isEmpty())
        val activity = Robolectric.buildActivity(KickoffActivity::class.java, intents.single()).create().get()
        val shadow = shadowOf(activity)
        vm.onSignInResult(shadow.resultCode, IdpResponse.fromResultIntent(shadow.resultIntent))

        val success = results.single() as AuthResultState.AuthSuccess
        assertEquals(LoginProvider.Google, success.provider)
        assertFalse(success.user.isAnonymous)
    }

    @Test
    fun aCancelledSignInIsAUserCancelFailure() {
        vm.onSignInResult(Activity.RESULT_CANCELED, null)
        val failure = results.single() as AuthResultState.AuthFailure
        assertEquals(AuthException.ERROR_CODE_USER_CANCEL, (failure.error as AuthException).code)
        assertNotNull(failure)
    }
}
