/*
 * Turns a finished FirebaseUI sign-in into an app login. R checks for a current Firebase user.
 * processSignedInUser then fetches a fresh ID token and exchanges it with AccountApi for a
 * UserInfo, and onLoginSuccess records the login and hands control back. A missing user, a token
 * error, a backend error and a failed credential sign-in all go into r, which picks a message and
 * shows it, or calls signInWithProviderCredential when the error code is 5. That path re-enters
 * processSignedInUser with a null response, so its success finishes the host Activity. Companion
 * helpers turn Firebase Tasks into RxJava emissions, and only notifyOnSuccess survives a Parcel
 * round trip.
 */
package com.valtevex.avacut.account.login

import analytics.Analytics
import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import api.AccountApi
import autherrors.ResponseException
import cancellation.CancelledException
import com.valtevex.avacut.account.R
import com.firebase.ui.auth.AuthResultProcessor
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.core.common.AppLogger
import com.evneren.lib.core.common.ToastUtils
import app.permission.ContextProxy
import contextproxy.ContextUtils
import errorhandling.ErrorHandler
import errors.AppException
import exception.ResourceException
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.app.base.LoadingLifecycleProvider
import logging.FirebaseLogger
import model.UserInfo
import resource.ResourceHelper
import services.ServiceLocator
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import tracking.EventTracker

class LoginResultProcessor @JvmOverloads constructor(val notifyOnSuccess: Boolean = true) : AuthResultProcessor {

    override fun <T> R(
        contextProxy: ContextProxy,
        loadingAndLifecycleProvider: LoadingLifecycleProvider<T>,
        notify: Boolean,
        response: IdpResponse,
        firebaseLoginSuccess: (IdpResponse) -> Unit,
        firebaseLoginFail: (Throwable) -> Unit
    ) {
        // Reads the user Firebase holds at this moment. A null user becomes a ResourceException
        // reported through r, so firebaseLoginSuccess is not called on that path.
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            r(
                contextProxy, loadingAndLifecycleProvider, notify,
                ResourceException(R.string.account_login_fail_cause_not_found_firebase_user),
                firebaseLoginSuccess, firebaseLoginFail
            )
        } else {
            processSignedInUser(
                currentUser, contextProxy, loadingAndLifecycleProvider, notify, response,
                firebaseLoginSuccess, firebaseLoginFail
            )
        }
    }

    fun <T> processSignedInUser(
        firebaseUser: FirebaseUser,
        contextProxy: ContextProxy,
        loadingAndLifecycleProvider: LoadingLifecycleProvider<T>,
        notify: Boolean,
        response: IdpResponse?,
        firebaseLoginSuccess: (IdpResponse) -> Unit,
        firebaseLoginFail: (Throwable) -> Unit
    ) {
        // The token fetch runs first, and flatMap then starts the network login with the emitted
        // token. observeOn moves results to the main thread before the loading/lifecycle
        // transformer. Outcomes reach onLoginSuccess and handleLoginError through the doOn
        // operators rather than through subscribe.
        Observable.create<String> { emitter ->
            fetchIdToken(firebaseUser, emitter)
        }.flatMap { token ->
            loginWithFirebaseToken(firebaseUser, token)
        }.observeOn(AndroidSchedulers.mainThread())
            .compose(loadingAndLifecycleProvider.bindLoadingAndLife(null, false))
            .doOnNext { onLoginSuccess(response, this, contextProxy, firebaseLoginSuccess, it) }
            .doOnError {
                handleLoginError(
                    this,
                    contextProxy,
                    loadingAndLifecycleProvider,
                    notify,
                    firebaseLoginSuccess,
                    firebaseLoginFail,
                    it
                )
            }
            .subscribe()
    }

    override fun <T> r(
        contextProxy: ContextProxy,
        loadingAndLifecycleProvider: LoadingLifecycleProvider<T>,
        notify: Boolean,
        throwable: Throwable,
        firebaseLoginSuccess: (IdpResponse) -> Unit,
        firebaseLoginFail: (Throwable) -> Unit
    ) {
        // A cancellation yields no response at all, which later selects the user-cancelled text. A
        // ResponseException already carries its response, and any other throwable is passed to
        // IdpResponse.g.
        val isCancel = throwable is CancelledException
        val response = when {
            isCancel -> null
            throwable is ResponseException -> throwable.response
            else -> IdpResponse.g(throwable)
        }
        // error can only be non-null when response is non-null, so the retry branch below needs
        // both present.
        val error = response?.k()
        // Error code 5: retry the sign-in with the credential carried by the response
        if (response != null && error != null && error.errorCode == 5) {
            signInWithProviderCredential(
                contextProxy,
                loadingAndLifecycleProvider,
                notify,
                firebaseLoginSuccess,
                firebaseLoginFail,
                response
            )
        } else {
            // Error code 1: no network, error code 12: account disabled
            val message = response?.let {
                // Any code other than 1 or 12 falls back to ThrowableUtils text for the original
                // throwable, and so does a null error on a non-null response. The elvis after this
                // block applies only when response is null, as it is for a CancelledException.
                when (error?.errorCode) {
                    1 -> ResourceHelper.getString(R.string.common_error_no_network)
                    12 -> {
                        ResourceHelper.getString(R.string.account_login_fail_cause_account_is_disable)
                    }
                    else -> ThrowableUtils.getErrorMessage(throwable)
                }
            } ?: ResourceHelper.getString(R.string.account_login_fail_cause_user_cancel)
            // When notify is false, the message is toasted and firebaseLoginFail is invoked. The
            // notify branches below only show UI and do not call firebaseLoginFail. An
            // AppException that ErrorHandler.handle reports as consumed shows nothing here.
            if (!notify) {
                ToastUtils.show(message)
                firebaseLoginFail.invoke(throwable)
            } else if (throwable is AppException && ErrorHandler.handle(throwable)) {
                // 已经被处理
            } else {
                // The dialog needs a live Context; when the proxy returns none, the same message
                // is shown as a toast instead.
                val context = contextProxy.getContext()
                if (context != null) {
                    CMMessageDialog.Builder(context)
                        .setMessage(message)
                        .setPositiveButton(R.string.common_ok)
                        .setNegativeButton(null)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show()
                } else {
                    ToastUtils.show(message)
                }
            }
        }
    }

    fun <T> signInWithProviderCredential(
        contextProxy: ContextProxy,
        loadingAndLifecycleProvider: LoadingLifecycleProvider<T>,
        notify: Boolean,
        firebaseLoginSuccess: (IdpResponse) -> Unit,
        firebaseLoginFail: (Throwable) -> Unit,
        response: IdpResponse
    ) {
        // When response.i() gives null, nothing further happens on this path, and no callback or
        // message follows.
        val authCredential = response.i()
        if (authCredential != null) {
            // Success goes to onSignInResult, which restarts the token login from
            // processSignedInUser. Failure goes back into r through onSignInError.
            Observable.create<AuthResult> { emitter -> signInWithCredential(authCredential, emitter) }
                .compose(loadingAndLifecycleProvider.bindLoadingAndLife(null, false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSignInResult(
                        this,
                        contextProxy,
                        loadingAndLifecycleProvider,
                        notify,
                        firebaseLoginSuccess,
                        firebaseLoginFail,
                        it
                    )
                }) {
                    onSignInError(
                        this, contextProxy, loadingAndLifecycleProvider, notify,
                        firebaseLoginSuccess, firebaseLoginFail, it
                    )
                }
        }
    }

    override fun describeContents() = 0

    /**
     * Only notifyOnSuccess is written, as 1 or 0. CREATOR reads back the same single int, so the
     * two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (notifyOnSuccess) 1 else 0)
    }

    companion object {

        private fun fetchIdToken(
            firebaseUser: FirebaseUser,
            emitter: ObservableEmitter<String>
        ) {
            // getIdToken(true) forces a refresh instead of a cached token. The listener runs when
            // the Task completes and passes the outcome to the emitter.
            firebaseUser.getIdToken(true).addOnCompleteListener { task ->
                emitTokenResult(emitter, task)
            }
        }

        private fun emitTokenResult(emitter: ObservableEmitter<String>, task: Task<GetTokenResult>) {
            if (task.isSuccessful) {
                // A successful Task can still carry a null token. That case is reported as its own
                // resource error instead of emitting.
                val token = task.result.token
                if (token != null) {
                    emitter.onNext(token)
                    emitter.onComplete()
                } else {
                    emitter.onError(
                        ResourceException(R.string.account_login_fail_cause_get_firebase_token_fail)
                    )
                }
            } else {
                // The resource error covers only a failed Task that has no exception attached.
                emitter.onError(task.exception ?: ResourceException(R.string.fui_error_unknown))
            }
        }

        private fun loginWithFirebaseToken(
            firebaseUser: FirebaseUser,
            token: String
        ): ObservableSource<UserInfo> {
            // Anonymous Firebase users go to anonymousLogin and all others to login, both with the
            // same fresh token. subscribeOn(io) keeps the request off the main thread.
            return if (firebaseUser.isAnonymous) {
                ServiceLocator.create(AccountApi::class.java).anonymousLogin(token)
            } else {
                ServiceLocator.create(AccountApi::class.java).login(token)
            }.subscribeOn(Schedulers.io()).doOnError { ignoreError(it) }
        }

        // Errors are handled by the subscriber further down the chain
        private fun ignoreError(it: Throwable) {}

        private fun onLoginSuccess(
            response: IdpResponse?,
            proxy: LoginResultProcessor,
            contextProxy: ContextProxy,
            firebaseLoginSuccess: (IdpResponse) -> Unit,
            userInfo: UserInfo
        ) {
            FirebaseLogger.onLogin(userInfo)
            // Example: a providerId of "twitter.com" logs LOGIN with METHOD twitter. A null
            // response or any other id gives null and no LOGIN event, while FirebaseLogger.onLogin
            // above has already run regardless.
            val from = when (response?.p()?.providerId) {
                "google.com" -> "google"
                "facebook.com" -> "facebook"
                "twitter.com" -> "twitter"
                else -> null
            }
            if (!from.isNullOrEmpty()) {
                EventTracker.logEvent("LOGIN", null, "METHOD" to from)
            }
            if (proxy.notifyOnSuccess) {
                Analytics.getInstance().onLogin(contextProxy)
            }
            // onSignInResult passes a null response, so after a credential sign-in the Activity
            // found through contextProxy gets RESULT_OK and is finished. A non-null response goes
            // to the caller's success callback.
            if (response != null) {
                firebaseLoginSuccess.invoke(response)
            } else {
                ContextUtils.getActivity(contextProxy)?.apply {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }

        private fun <T> handleLoginError(
            proxy: LoginResultProcessor,
            contextProxy: ContextProxy,
            loadingAndLifecycleProvider: LoadingLifecycleProvider<T>,
            notify: Boolean,
            firebaseLoginSuccess: (IdpResponse) -> Unit,
            firebaseLoginFail: (Throwable) -> Unit,
            throwable: Throwable
        ) {
            // The raw error is logged and toasted here, before r chooses its own message and way
            // of showing it.
            AppLogger.d(throwable)
            ToastUtils.show(ThrowableUtils.getErrorMessage(throwable))
            proxy.r(
                contextProxy,
                loadingAndLifecycleProvider,
                notify,
                throwable,
                firebaseLoginSuccess,
                firebaseLoginFail
            )
        }

        private fun <T> onSignInResult(
            proxy: LoginResultProcessor,
            contextProxy: ContextProxy,
            loadingAndLifecycleProvider: LoadingLifecycleProvider<T>,
            notify: Boolean,
            firebaseLoginSuccess: (IdpResponse) -> Unit,
            firebaseLoginFail: (Throwable) -> Unit,
            result: AuthResult
        ) {
            // A successful credential sign-in without a user is reported through r as an unknown
            // error. Otherwise the login restarts with a null response.
            val user = result.user
            if (user != null) {
                proxy.processSignedInUser(
                    user,
                    contextProxy,
                    loadingAndLifecycleProvider,
                    notify,
                    null,
                    firebaseLoginSuccess,
                    firebaseLoginFail
                )
            } else {
                proxy.r(
                    contextProxy,
                    loadingAndLifecycleProvider,
                    notify,
                    ResourceException(R.string.lib_core_error_unknown),
                    firebaseLoginSuccess,
                    firebaseLoginFail
                )
            }
        }

        private fun <T> onSignInError(
            proxy: LoginResultProcessor,
            contextProxy: ContextProxy,
            loadingAndLifecycleProvider: LoadingLifecycleProvider<T>,
            notify: Boolean,
            firebaseLoginSuccess: (IdpResponse) -> Unit,
            firebaseLoginFail: (Throwable) -> Unit,
            it: Throwable
        ) {
            // The throwable is forwarded unchanged, so a credential sign-in failure gets the same
            // error-code handling as the first login.
            proxy.r(
                contextProxy,
                loadingAndLifecycleProvider,
                notify,
                it,
                firebaseLoginSuccess,
                firebaseLoginFail
            )
        }

        private fun signInWithCredential(
            authCredential: AuthCredential,
            emitter: ObservableEmitter<AuthResult>
        ) {
            // The completion listener turns the Firebase Task into either one emitted AuthResult
            // or an error.
            FirebaseAuth.getInstance().signInWithCredential(authCredential)
                .addOnCompleteListener {
                    emitAuthResult(emitter, it)
                }
        }

        private fun emitAuthResult(
            emitter: ObservableEmitter<AuthResult>,
            task: Task<AuthResult>
        ) {
            if (task.isSuccessful) {
                // A successful result is emitted once, and the stream then completes.
                emitter.onNext(task.result)
                emitter.onComplete()
            } else {
                // The resource error covers only a failed Task that has no exception attached.
                emitter.onError(
                    task.exception ?: ResourceException(R.string.lib_core_error_unknown)
                )
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<LoginResultProcessor> {
            // Any non-zero int reads as true, matching the 1 or 0 that writeToParcel writes.
            override fun createFromParcel(source: Parcel) =
                LoginResultProcessor(source.readInt() != 0)

            override fun newArray(size: Int): Array<LoginResultProcessor?> = arrayOfNulls(size)
        }
    }
}
