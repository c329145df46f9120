package com.valtevex.lib.firebase.auth

import org.robolectric.RuntimeEnvironment
import com.google.firebase.auth.FirebaseAuth
import exception.ResourceException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-out, the Firebase side: signing out ends the Firebase session; without a context it fails. */
@RunWith(RobolectricTestRunner::class)
class FirebaseSignOutTest {

    @Test
    fun signOutEndsTheFirebaseSession() {
        AuthViewModel().signIn(LoginProvider.Snapchat)
        assertTrue(FirebaseAuth.getInstance().currentUser != null)

        val context = RuntimeEnvironment.getApplication()
        val done = FirebaseSignOut.signOutObservable(context).test()

        done.assertValue(Unit).assertComplete()
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun signOutWithoutAContextFails() {
        val error = FirebaseSignOut.signOutObservable(null).test().errors().single()
        assertTrue(error is ResourceException)
        assertEquals(
            RuntimeEnvironment.getApplication().getString(R.string.account_logout_fail_no_found_context),
            error.message
        )
    }
}
