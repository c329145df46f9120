package com.valtevex.lib.firebase.auth

import app.util.AppContext
import com.google.firebase.FirebaseApp

/**
 * Makes sure the default Firebase app exists before a sign-in action uses Firebase Auth.
 */
object FirebaseAuthSetup {
    fun prepare() {
        FirebaseApp.initializeApp(AppContext.application)
    }
}
