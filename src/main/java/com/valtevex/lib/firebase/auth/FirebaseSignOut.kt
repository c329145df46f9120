/*
 * Signs out through an RxJava observable that does its work on each subscription. It clears any
 * logged-in Snap Kit token, calls FirebaseUI sign-out, and turns the task result into one value
 * plus completion, or into an error. A null context fails the stream at once.
 */
package com.valtevex.lib.firebase.auth

import android.content.Context
import exception.ResourceException
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.snap.loginkit.SnapLoginProvider
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

object FirebaseSignOut {
    /**
     *  Sign-out firebase with notify.
     */
    fun signOutObservable(context : Context?) : Observable<Unit> {
        return Observable.create<Unit> { signOutAndNotify(context, it) }
    }

    /**
     *  Sign-out firebase with notify.
     */
    internal fun signOutAndNotify(context : Context?, emitter: ObservableEmitter<Unit>) {
        if(context != null) {
            context.let { ctx ->
                val snapLoginProvider = SnapLoginProvider.get(ctx)
                if (snapLoginProvider.isUserLoggedIn()) {
                    snapLoginProvider.clearToken()
                }
                // The emitter is finished only from this callback, after FirebaseUI's sign-out
                // task completes.
                AuthUI.getInstance().signOut(ctx).addOnCompleteListener { task ->
                    onSignOutComplete(emitter, task)
                }
            }
        } else {
            emitter.onError(ResourceException(R.string.account_logout_fail_no_found_context))
        }
    }

    private fun onSignOutComplete(emitter: ObservableEmitter<Unit>, task: Task<Void>) {
        if (task.isSuccessful) {
            emitter.onNext(Unit)
            emitter.onComplete()
        } else {
            // A failed task without an exception still ends in an error, using a generic
            // unknown-error resource.
            emitter.onError(task.exception ?: ResourceException(R.string.lib_core_error_unknown))
        }
    }


    /**
     * 當目前的firebase user 不存在或為游客時，將向Facebook註銷。
     */
    fun logOutFacebookIfNeeded() {
        // Logs out of Facebook when a Facebook token exists and there is either no Firebase user
        // or an anonymous one, since a null user also compares unequal to false.
        if ((FirebaseAuth.getInstance().currentUser?.isAnonymous != false) && (AccessToken.getCurrentAccessToken() != null)) {
            LoginManager.getInstance().logOut()
        }
    }
}
