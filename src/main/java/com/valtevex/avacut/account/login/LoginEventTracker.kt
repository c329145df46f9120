/*
 * Reports login screen events to analytics and the login monitor. C runs when the picker screen is
 * shown: it logs the screen view and either marks the monitor or, for a signed-in non-anonymous
 * user, starts a login sync. y runs with the chosen provider id and logs a guest click or a
 * sign-up method.
 */
package com.valtevex.avacut.account.login

import account.AccountManager
import analytics.Analytics
import android.os.Parcel
import android.os.Parcelable
import com.firebase.ui.auth.AuthMethodPickerLayout
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.TwitterAuthProvider
import com.evneren.lib.app.base.LoadingLifecycleProvider
import monitor.LoginMonitor
import app.permission.ContextProxy

class LoginEventTracker :
    AuthMethodPickerLayout.EventTracker {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Placeholder int, read and dropped by createFromParcel.
        dest.writeInt(1)
    }

    override fun <T> C(contextProxy: ContextProxy, loadingAndLifecycleProvider: LoadingLifecycleProvider<T>) {
        Analytics.track("SCREEN_VIEW", "first_page")
        // True when there is no current user or the user is anonymous; only a real signed-in
        // account triggers syncLogin.
        if (FirebaseAuth.getInstance().currentUser?.isAnonymous != false) {
            LoginMonitor.mark()
        } else {
            AccountManager.getInstance().syncLogin(contextProxy, loadingAndLifecycleProvider, false).v0()
        }
    }

    override fun y(providerId: String?) {
        LoginMonitor.mark()
        // The anonymous choice logs a tourist click and returns before any sign-up event.
        if (providerId == "anonymous") {
            Analytics.track("CLICK", null, "VALUE" to "tourist")
            return
        }
        val signInWay = when (providerId) {
            FacebookAuthProvider.PROVIDER_ID -> "facebook"
            TwitterAuthProvider.PROVIDER_ID -> "twitter"
            GoogleAuthProvider.PROVIDER_ID -> "google"
            else -> null
        }
        // Provider ids other than the three listed log no sign-up event, though the monitor was
        // still marked.
        if (!signInWay.isNullOrEmpty()) {
            Analytics.track("SIGN_UP", null, "METHOD" to signInWay)
        }
    }

    companion object CREATOR : Parcelable.Creator<LoginEventTracker> {
        override fun createFromParcel(parcel: Parcel): LoginEventTracker {
            parcel.readInt()
            return LoginEventTracker()
        }

        override fun newArray(size: Int): Array<LoginEventTracker?> {
            return arrayOfNulls(size)
        }
    }
}
