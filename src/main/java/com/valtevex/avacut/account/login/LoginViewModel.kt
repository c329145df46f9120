/*
 * Drives the login screen with Rx streams. Protocol clicks go through clickProtocolActionSubject,
 * fetch the protocol URLs on the io scheduler, and map the clicked scheme to one URL, dropping any
 * errors. Each item from authResultFlow becomes a LoginResult. On success, the code fetches a
 * fresh Firebase ID token, logs in or registers a visitor on the server, caches the returned token
 * in UserSession and emits Success. Any error becomes an error toast on loadingStates and a
 * Failure item, so the stream does not end. UserSession and loadingStates are shared state written
 * along the way.
 */
package com.valtevex.avacut.account.login

import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import app.birthday.UserSession
import app.character.like.UserToken
import app.error.ErrorReportDispatcher
import errors.BillingErrorMessages
import exception.ResourceException
import app.user.UserApi
import com.valtevex.avacut.account.R
import com.valtevex.lib.firebase.auth.AuthException
import com.valtevex.lib.firebase.auth.AuthResultState
import com.valtevex.lib.firebase.auth.AuthViewModel
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.evneren.lib.app.component.rx.NullableWrap
import com.evneren.lib.core.common.LogUtils
import feedback.ToastEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class LoginViewModel(private val savedState: SavedStateHandle) : AuthViewModel() {

    /**
     * Resolved on first access through RepositoryLoader; the protocol and login calls below all go
     * through it.
     */
    val repository: UserApi by lazy(RepositoryLoader)
    /**
     * Each click is wrapped so that a null action can still be emitted, because RxJava 2 streams
     * reject null items.
     */
    private val clickProtocolActionSubject = PublishSubject.create<NullableWrap<String>>()

    /**
     * A BehaviorSubject, so a late subscriber still receives the value set in init.
     */
    private val buttonEnabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    val buttonEnabled: Observable<Boolean>
        get() = buttonEnabledSubject

    /**
     * flatMap runs lookups concurrently, so URLs from overlapping clicks may arrive out of click
     * order.
     */
    val protocolActions =
        clickProtocolActionSubject.flatMap { handleProtocolAction(this, it) }

    /**
     * Errors are converted inside handleAuthResult, so a failed login emits a Failure item and
     * this stream stays open for later attempts.
     */
    val authResults = authResultFlow.flatMap { handleAuthResult(this, it) }

    /**
     * The button starts disabled only when the session is neither anonymous nor logged in; an
     * anonymous session, for example, enables it.
     */
    init {
        if (!UserSession.isAnonymousLogin && !UserSession.isLoggedIn) {
            buttonEnabledSubject.onNext(false)
        } else {
            buttonEnabledSubject.onNext(true)
        }
    }

    fun emitProtocolClick(action: String?) {
        clickProtocolActionSubject.onNext(NullableWrap(action))
    }

    /**
     * Defaults to false when the key is absent or holds null.
     */
    fun readExtraFlag(): Boolean = savedState.get<Boolean>("extra_boolean") ?: false

    companion object {
        /**
         * Fetches the protocol document anew for every click. The three known schemes map to their
         * URLs; any other action, including null, yields NullableWrap(null).
         */
        private fun handleProtocolAction(viewModel: LoginViewModel, actionWrap: NullableWrap<String>):
                ObservableSource<NullableWrap<String>> {
            return viewModel.repository.getProtocol()
                .subscribeOn(Schedulers.io())
                .map {
                    val url: String? = when (actionWrap.value) {
                        "avacut://terms_of_service" -> it.serviceAgreement
                        "avacut://privacy_agreement" -> it.privacyAgreement
                        "avacut://cookies" -> it.cookiesAgreement
                        else -> null
                    }
                    return@map NullableWrap(url)
                }
                .onErrorResumeNext(::swallowErrorAndLog)
        }

        /**
         * A failure goes straight to the error handler. A success runs the token fetch, the server
         * login, caching and the Success emission, in that order.
         */
        private fun handleAuthResult(viewModel: LoginViewModel, authResult: AuthResultState):
                ObservableSource<LoginResult> {
            // Only emitted items reach resetState; errors skip it and go to handleLoginError.
            return when (authResult) {
                is AuthResultState.AuthFailure -> Observable.error<LoginResult>(authResult.error)
                is AuthResultState.AuthSuccess -> {
                    val firebaseUser = authResult.user
                    // Observable.create bridges the Firebase Task callback, so nothing is emitted
                    // until the token listener fires.
                    Observable.create<String> { emitIdToken(firebaseUser, it) }
                        .flatMap { loginWithServer(firebaseUser, viewModel, it) }
                        .doOnNext(::cacheUser)
                        .flatMap { emitAuthSuccess(authResult, it) }
                }
            }.doOnNext { resetState(viewModel, it) }
                .onErrorResumeNext { error: Throwable -> handleLoginError(viewModel, authResult, error) }
        }

        /**
         * Passing true forces a token refresh instead of reusing a cached token.
         */
        private fun emitIdToken(firebaseUser: FirebaseUser, emitter: ObservableEmitter<String>) {
            firebaseUser.getIdToken(true).addOnCompleteListener { onIdTokenComplete(emitter, it) }
        }

        /**
         * Ends the emitter once: either with the token and then completion, or with an error. That
         * error is the task exception, or a ResourceException when the token is null or the task
         * has no exception.
         */
        private fun onIdTokenComplete(emitter: ObservableEmitter<String>, task: Task<GetTokenResult>) {
            if (task.isSuccessful) {
                val idToken = task.result.token
                if (idToken != null) {
                    emitter.onNext(idToken)
                    emitter.onComplete()
                } else {
                    emitter.onError(ResourceException(com.valtevex.avacut.account.R.string.account_login_fail_cause_get_firebase_token_fail))
                }
            } else {
                emitter.onError(
                    task.exception
                        ?: ResourceException(com.valtevex.avacut.account.R.string.fui_error_unknown)
                )
            }
        }

        // Anonymous Firebase users sign in as guests, everyone else with a regular login
        private fun loginWithServer(
            firebaseUser: FirebaseUser, viewModel: LoginViewModel, token: String
        ): Observable<UserToken> {
            return (if (firebaseUser.isAnonymous) {
                viewModel.repository.registerVisitor(token)
            } else {
                // The stored visitor user id, or an empty string when there is none, is sent along
                // with the token.
                viewModel.repository.login(token, visitorUserId = UserSession.userId.orEmpty())
            })
                .subscribeOn(Schedulers.io())
                .doOnError(::logServerError)
        }

        /**
         * Reports server failures before they propagate; handleLoginError then reports the same
         * error again under its own label.
         */
        private fun logServerError(error: Throwable) {
            ErrorReportDispatcher.report(Exception("login error:avacut server", error))
        }

        /**
         * Runs before emitAuthSuccess, so the session is saved before any Success item reaches
         * subscribers.
         */
        private fun cacheUser(userToken: UserToken) {
            UserSession.saveLoginResult(userToken)
        }

        /**
         * Logs and reports the error and replaces an AuthException with a ResourceException chosen
         * by its code. It then pushes an error toast and returns a single Failure. For example,
         * code -1003 yields the no-network message, and an unlisted code yields the generic
         * unknown one.
         */
        private fun handleLoginError(
            viewModel: LoginViewModel, authResult: AuthResultState, error: Throwable
        ): ObservableSource<LoginResult> {
            var throwable = error
            LogUtils.e(throwable)
            ErrorReportDispatcher.report(Exception("login error:rx", throwable))
            if (throwable is AuthException) {
                // Auth error codes mapped to user-facing messages
                @StringRes val messageResId = when (throwable.code) {
                    -1001 -> com.valtevex.avacut.account.R.string.account_login_fail_cause_not_found_firebase_user
                    -1002 -> com.valtevex.avacut.account.R.string.account_login_fail_cause_user_cancel
                    -1003 -> com.valtevex.avacut.account.R.string.common_error_no_network
                    -1004 -> com.valtevex.avacut.account.R.string.account_login_fail_cause_of_merge_guest_account
                    -1005 -> com.valtevex.avacut.account.R.string.account_login_fail_cause_account_is_disable
                    else -> com.valtevex.avacut.account.R.string.lib_core_error_unknown
                }
                // Only AuthException is rewritten; other errors, such as those from the server
                // call, keep their own type for the toast and the Failure.
                throwable = ResourceException(messageResId)
            }
            viewModel.loadingStates.onNext(
                ToastEvent.Error(
                    BillingErrorMessages.getDescription(
                        throwable
                    )
                )
            )
            // Keeps the provider of the original result, even when that result was a success that
            // failed later.
            return Observable.just(
                LoginResult.Failure(
                    AuthResultState.AuthFailure(
                        authResult.provider, throwable
                    )
                )
            )
        }

        /**
         * newAccount is always false. The cast holds because this is reached only from the
         * AuthSuccess branch.
         */
        private fun emitAuthSuccess(
            authResult: AuthResultState, userToken: UserToken
        ): Observable<LoginResult> {
            return Observable.just(
                LoginResult.Success(
                    authResult = authResult as AuthResultState.AuthSuccess,
                    newAccount = false
                )
            )
        }

        /**
         * Reached only by Success items, because handleLoginError's Failure is added after this
         * doOnNext and posts an error toast instead.
         */
        private fun resetState(viewModel: LoginViewModel, result: LoginResult) {
            viewModel.loadingStates.onNext(ToastEvent.Dismissed)
        }

        private fun swallowErrorAndLog(e: Throwable): ObservableSource<NullableWrap<String>> {
            LogUtils.e(e)
            return Observable.empty()
        }
    }

}
