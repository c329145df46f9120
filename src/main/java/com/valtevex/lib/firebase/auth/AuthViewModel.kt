/*
 * Signs users in to Firebase with Facebook, Google, Snapchat or an anonymous account, and
 * publishes loading events, sign-in Intents and results as Rx streams. Callers push an AuthAction
 * through signIn or submitAction. The init pipeline turns each action into either a FirebaseUI
 * sign-in Intent, sent on intentFlow, or a FirebaseUser from the Snapchat or anonymous chains,
 * sent on authResultFlow. FirebaseUI activity results return through AuthResultCallback into
 * onSignInResult, which maps result codes and errors to AuthResultState values. pendingAction
 * holds the action in flight, and a listener on activity starts runs an 8-second countdown that
 * can resubmit that action as cancelled while loading is still on.
 */
package com.valtevex.lib.firebase.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import app.util.AppContext
import cn.sydelia.android.core.util.ActivityStackUtil
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import com.snap.loginkit.SnapLoginProvider
import com.snap.loginkit.BitmojiQuery
import com.snap.loginkit.LoginResultCallback
import com.snap.loginkit.SnapLogin
import com.snap.loginkit.UserDataQuery
import com.snap.loginkit.UserDataResultCallback
import com.snap.loginkit.exceptions.LoginException
import com.snap.loginkit.exceptions.UserDataException
import com.snap.loginkit.models.UserDataResult
import feedback.ToastEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

open class AuthViewModel : SubjectViewModel() {

    /**
     * Forwards FirebaseUI activity results to onSignInResult. A null result is dropped, so no
     * AuthResultState is published for it.
     */
    class AuthResultCallback(
        private val viewModel: AuthViewModel
    ) : ActivityResultCallback<FirebaseAuthUIAuthenticationResult> {
        override fun onActivityResult(result: FirebaseAuthUIAuthenticationResult?) {
            if (result != null) {
                viewModel.onSignInResult(
                    result.resultCode,
                    result.idpResponse
                )
            }
        }
    }
    /**
     * The two var fields are changed in place on the pending instance before it is resubmitted, by
     * the countdown (isCancel) and by the auto-upgrade retry in onSignInResult.
     */
    data class AuthAction(
        val authType: LoginProvider,
        var isEnableAnonymousUsersAutoUpgrade: Boolean = true,
        val isSmartLockEnable: Boolean = false,
        var isCancel: Boolean = false
    )

    /**
     * data is either an Intent to launch or a signed-in FirebaseUser. The init pipeline routes
     * only those two types, and any other value is silently dropped.
     */
    data class AuthActionResult(
        val authType: LoginProvider,
        val data: Any
    )

    val loadingStates: PublishSubject<ToastEvent> = PublishSubject.create()

    /**
     * Set at the start of every action in the pipeline and cleared when a result passes through
     * authResultFlow. onSignInResult and the countdown read it to know what was being attempted.
     */
    private var pendingAction: AuthAction? = null
    private val authActions: PublishSubject<AuthAction> = PublishSubject.create()
    private val intents: PublishSubject<Intent> = PublishSubject.create()
    private val authResults: PublishSubject<AuthResultState> = PublishSubject.create()

    /**
     * Obtained once at construction from the application context and shared by the token grant and
     * the user-data fetch.
     */
    private val snapLoginProvider: SnapLogin = SnapLoginProvider.get(AppContext.application)

    /**
     * A cold chain, so each subscription from the pipeline starts a new Snapchat token grant. It
     * then signs in to Firebase with that token and fills in a missing profile.
     */
    private val snapAuthFlow = Observable.create<String> { emitter: ObservableEmitter<String> ->
        snapLoginProvider.startTokenGrant(object : LoginResultCallback {
            override fun onSuccess(s: String) {
                // Loading ends as soon as Snapchat answers, which stops the countdown before the
                // Firebase step begins.
                setLoadingState(false)
                emitter.onNext(s)
                emitter.onComplete()
            }

            override fun onFailure(loginException: LoginException) {
                setLoadingState(false)
                // An authorization failure is reported with the same AuthException(-1002) that the
                // pipeline throws for a cancelled action. Other Snapchat errors pass through
                // unchanged.
                if (loginException.statusCode == LoginException.StatusCode.AUTHORIZATION_FAILURE.code) {
                    emitter.onError(AuthException(-1002))
                } else {
                    emitter.onError(loginException)
                }
            }
        })
    }.flatMap { token: String ->
        Observable.create<FirebaseUser> { emitter ->
            FirebaseAuth.getInstance().signInWithCustomToken(token)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // A successful task without a user is still treated as an error, with
                        // AuthException(-1001).
                        val user = task.result?.user
                        if (user != null) {
                            emitter.onNext(user)
                            emitter.onComplete()
                        } else {
                            emitter.onError(AuthException(-1001))
                        }
                    } else {
                        emitter.onError(task.exception ?: AuthException(-1000))
                    }
                }
        }
    }.flatMap { firebaseUser: FirebaseUser ->
        var hasProfileData = false
        // Only the first provider entry is checked. It counts as complete when displayName is
        // non-empty and photoUrl is non-null, so an entry with displayName "" triggers the
        // Snapchat fetch.
        firebaseUser.providerData.firstOrNull().let { userInfo ->
            hasProfileData = userInfo?.displayName?.isNotEmpty() == true && userInfo?.photoUrl != null
        }
        // Both branches emit the same Snapchat AuthActionResult. Only the incomplete case first
        // tries to copy the display name and Bitmoji avatar to the Firebase profile.
        when(hasProfileData) {
            true -> Observable.just<AuthActionResult>(
                AuthActionResult(LoginProvider.Snapchat, firebaseUser)
            )
            else -> Observable.create { emitter: ObservableEmitter<AuthActionResult> ->
                val authData = BitmojiQuery.newBuilder()
                    .withAvatarUrl()
                    .build()

                val userDataQuery = UserDataQuery.newBuilder()
                    .withBitmoji(authData)
                    .withDisplayName()
                    .build()

                snapLoginProvider.fetchUserData(userDataQuery, object : UserDataResultCallback {
                    override fun onSuccess(userDataResult: UserDataResult) {
                        val data = userDataResult.data
                        val displayName = data?.meData?.displayName
                        val picUrl = data?.meData?.bitmojiData?.avatar
                        val profileUpdates = UserProfileChangeRequest.Builder()
                            .setDisplayName(displayName)
                            .setPhotoUri(picUrl?.run { Uri.parse(this) })
                            .build()

                        // If the profile update fails, the error is logged and the user is still
                        // emitted, because the user is already signed in.
                        firebaseUser.updateProfile(profileUpdates)
                            .addOnCompleteListener {
                                if (it.isSuccessful) {
                                    emitter.onNext(
                                        AuthActionResult(LoginProvider.Snapchat, firebaseUser)
                                    )
                                } else {
                                    it.exception?.run { LogUtils.e(this) }
                                    emitter.onNext(
                                        AuthActionResult(LoginProvider.Snapchat, firebaseUser)
                                    )
                                }
                                emitter.onComplete()
                            }
                    }

                    // A failed user-data fetch does not fail sign-in. It is logged, and the
                    // unchanged user is emitted.
                    override fun onFailure(loginException: UserDataException) {
                        LogUtils.e(loginException)
                        emitter.onNext(
                            AuthActionResult(LoginProvider.Snapchat, firebaseUser)
                        )
                        emitter.onComplete()
                    }
                })
            }
        }
    }

    /**
     * Reuses an existing anonymous user without a network call. Any other state, including a
     * signed-in non-anonymous user, goes to signInAnonymously.
     */
    private val anonymousAuthFlow = Observable.create { emitter: ObservableEmitter<AuthActionResult> ->
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser != null && currentUser.isAnonymous) {
            emitter.onNext(
                AuthActionResult(LoginProvider.Anonymous, currentUser)
            )
            emitter.onComplete()
        } else {
            FirebaseAuth.getInstance()
                .signInAnonymously()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val user = task.result?.user
                        if (user != null) {
                            emitter.onNext(
                                AuthActionResult(LoginProvider.Anonymous, user)
                            )
                            emitter.onComplete()
                        } else {
                            // Same outcome mapping as the Snapchat token sign-in:
                            // AuthException(-1001) when a successful task has no user, and the
                            // task's exception or AuthException(-1000) when the task fails.
                            emitter.onError(AuthException(-1001))
                        }
                    } else {
                        emitter.onError(task.exception ?: AuthException(-1000))
                    }
                }
        }
    }

    val loadingStateFlow: Observable<ToastEvent> = loadingStates

    val intentFlow: Observable<Intent> = intents

    /**
     * The side effect runs for each subscriber that receives a result. It clears pendingAction and
     * ends loading, so the countdown has nothing left to cancel.
     */
    val authResultFlow: Observable<AuthResultState> = authResults.doOnNext {
        pendingAction = null
        setLoadingState(false)
    }

    /**
     * true means an activity just started and false means loading changed. Each value replaces the
     * previous countdown through switchMap.
     */
    private val countDownStates: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so authActions,
     * countDownStates and both flows must stay above this block.
     */
    init {
        // switchMap disposes the previous action's inner chain when a new action arrives. A
        // stalled Snapchat or anonymous sign-in is dropped once its action is resubmitted as
        // cancelled, or when another action replaces it.
        authActions
            .compose<AuthAction>(untilCleared())
            .switchMap<AuthActionResult> { authAction ->
                Observable.just<AuthAction>(authAction)
                    .flatMap<AuthActionResult> { action: AuthAction ->
                        // 保存用户操作
                        pendingAction = action

                        val authType = action.authType
                        // The check comes after pendingAction is set. A throw inside flatMap
                        // becomes onError and is turned into an AuthFailure by onErrorResumeNext
                        // below.
                        if (action.isCancel) {
                            throw AuthException(-1002)
                        }
                        setLoadingState(true)
                        loadingStates.onNext(ToastEvent.Empty)
                        // Called before any flow is built, for every action that is not cancelled.
                        FirebaseAuthSetup.prepare()

                        // Builds a FirebaseUI sign-in Intent limited to one provider and wraps it
                        // as the result data, so the routing step sends it to intents.
                        fun createFlow(
                            type: LoginProvider,
                            idpConfig: AuthUI.IdpConfig
                        ): Observable<AuthActionResult> {
                            val builder = AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(listOf(idpConfig))
                                .setIsSmartLockEnabled(action.isSmartLockEnable)

                            // Auto-upgrade is enabled only when the action allows it and the
                            // current user is anonymous. With no current user, the builder is left
                            // unchanged.
                            FirebaseAuth.getInstance().currentUser?.run {
                                if (action.isEnableAnonymousUsersAutoUpgrade && isAnonymous) {
                                    // allow anonymous users to autoUpgrade
                                    builder.enableAnonymousUsersAutoUpgrade()
                                }
                            }

                            return Observable.just(
                                AuthActionResult(
                                    type,
                                    builder.build()
                                )
                            )
                        }
                        // Facebook and Google produce an Intent whose outcome later arrives in
                        // onSignInResult. Snapchat and anonymous produce a FirebaseUser that is
                        // reported directly as AuthSuccess.
                        when (authType) {
                            LoginProvider.Facebook -> {
                                createFlow(
                                    LoginProvider.Facebook,
                                    AuthUI.IdpConfig.FacebookBuilder().build()
                                )
                            }
                            LoginProvider.Google -> {
                                createFlow(
                                    LoginProvider.Google,
                                    AuthUI.IdpConfig.GoogleBuilder().build()
                                )
                            }
                            LoginProvider.Snapchat -> snapAuthFlow
                            LoginProvider.Anonymous -> anonymousAuthFlow
                        }
                    }
                    .doOnNext { (authType, data) ->
                        when (data) {
                            is Intent -> intents.onNext(data)
                            is FirebaseUser -> authResults.onNext(
                                AuthResultState.AuthSuccess(authType, data)
                            )
                        }
                    }
                    .onErrorResumeNext { error: Throwable ->
                        LogUtils.e(error)
                        // Any error in the chain becomes an AuthFailure tagged with the action's
                        // provider. Returning empty ends only this inner chain, so the authActions
                        // subscription stays alive for later actions.
                        authResults.onNext(
                            AuthResultState.AuthFailure(authAction.authType, error)
                        )
                        Observable.empty<AuthActionResult>()
                    }
            }
            .subscribe()

        // Countdown. A true value starts an 8-second timer, but only while loading. A false value
        // or a new true value disposes any running timer through switchMap.
        countDownStates
            .compose<Boolean>(untilCleared())
            .switchMap<Long> { isCountDown ->
                if (isCountDown && isCountingDown) {
                    // Example: loading starts, then an activity starts at t, which starts the
                    // timer. Unless loading ends by t+8s, the pending action is resubmitted with
                    // isCancel and ends as AuthFailure with AuthException(-1002).
                    Observable.timer(8, TimeUnit.SECONDS)
                        .doOnNext { _ ->
                            pendingAction?.takeIf { isCountingDown }
                                ?.run {
                                    // isCountingDown is checked again when the timer fires, in
                                    // case loading ended on the same tick without a dispose.
                                    isCancel = true
                                    submitAction(this)
                                }
                        }
                } else {
                    Observable.empty()
                }
            }
            .subscribe()
    }

    /**
     * Uses the AuthAction defaults: auto-upgrade on, smart lock off, not cancelled.
     */
    fun signIn(type: LoginProvider) {
        submitAction(AuthAction(type))
    }

    fun submitAction(action: AuthAction) {
        authActions.onNext(action)
    }

    /**
     * Loading is turned off first, which also cancels any countdown. Each branch then publishes
     * exactly one result, except the auto-upgrade retry, which only resubmits the action.
     */
    fun onSignInResult(resultCode: Int, response: IdpResponse?) {
        setLoadingState(false)
        when (resultCode) {
            Activity.RESULT_OK -> {
                val currentUser = FirebaseAuth.getInstance().currentUser
                val idpProviderId = response?.providerType
                // Example: providerType equal to GoogleAuthProvider.PROVIDER_ID maps to Google. An
                // unknown id maps to Anonymous only if the current user is anonymous, and
                // otherwise to null.
                val loginProvider = when (idpProviderId) {
                    FacebookAuthProvider.PROVIDER_ID -> LoginProvider.Facebook
                    GoogleAuthProvider.PROVIDER_ID -> LoginProvider.Google
                    else -> when {
                        currentUser == null -> null
                        currentUser.isAnonymous -> LoginProvider.Anonymous
                        else -> null
                    }
                }
                when {
                    // Success depends on FirebaseAuth holding a user, not on the response
                    // contents.
                    currentUser != null -> {
                        authResults.onNext(AuthResultState.AuthSuccess(loginProvider, currentUser))
                    }
                    else -> {
                        authResults.onNext(
                            AuthResultState.AuthFailure(loginProvider, AuthException(-1001))
                        )
                    }
                }
            }
            else -> when {
                // A failure without a response is tagged with the pending action's provider, which
                // may be null.
                response == null -> {
                    authResults.onNext(AuthResultState.AuthFailure(pendingAction?.authType, AuthException(-1002)))
                }
                // FirebaseUI error codes 1 and 12 map to AuthException(-1003) and
                // AuthException(-1005), with no provider.
                response.error?.run { errorCode == 1 } == true -> {
                    authResults.onNext(AuthResultState.AuthFailure(null, AuthException(-1003)))
                }
                // For FirebaseUI error code 5, the code signs in directly with
                // credentialForLinking, which moves off the anonymous user instead of merging.
                response.error?.run { errorCode == 5 } == true -> {
                    val idpProviderId = response.providerType
                    val loginProvider = when (idpProviderId) {
                        FacebookAuthProvider.PROVIDER_ID -> LoginProvider.Facebook
                        GoogleAuthProvider.PROVIDER_ID -> LoginProvider.Google
                        else -> null
                    }
                    val authCredential = response.credentialForLinking
                    when {
                        authCredential != null -> {
                            FirebaseAuth.getInstance()
                                .signInWithCredential(authCredential)
                                .addOnCompleteListener { task ->
                                    when {
                                        task.isSuccessful -> {
                                            val firebaseUser = task.result?.user
                                            when {
                                                firebaseUser != null -> {
                                                    authResults.onNext(
                                                        AuthResultState.AuthSuccess(loginProvider, firebaseUser)
                                                    )
                                                }
                                                else -> {
                                                    authResults.onNext(
                                                        AuthResultState.AuthFailure(loginProvider, AuthException(-1001))
                                                    )
                                                }
                                            }
                                        }
                                        else -> {
                                            // A failed credential sign-in reports the FirebaseUI
                                            // response error, or AuthException(-1000) if that is
                                            // null.
                                            authResults.onNext(
                                                AuthResultState.AuthFailure(loginProvider,
                                                    response.error ?: AuthException(-1000))
                                            )
                                        }
                                    }
                                }
                        }
                        else -> {
                            // Without a credential to link, the failure is reported as
                            // AuthException(-1004).
                            authResults.onNext(AuthResultState.AuthFailure(loginProvider, AuthException(-1004)))
                        }
                    }
                }
                response.error?.run { errorCode == 12 } == true -> {
                    authResults.onNext(AuthResultState.AuthFailure(null, AuthException(-1005)))
                }
                else -> {
                    // Errors that match no earlier code fall through here.
                    val currentAction = pendingAction
                    val respError = response.error
                    when {
                        // The retry needs both the message match and auto-upgrade still on.
                        // Because the retry turns auto-upgrade off, a second identical failure
                        // reaches the AuthException(-1000) branch instead of looping.
                        respError != null && respError.message?.contains("This credential is already associated with a different user account") == true
                                && currentAction?.isEnableAnonymousUsersAutoUpgrade == true -> {
                            // anonymous users had linked to other account, cannot auto upgrade
                            currentAction?.run {
                                isEnableAnonymousUsersAutoUpgrade = false
                                // Resubmitting makes createFlow build an Intent without
                                // auto-upgrade. No result is published now, so pendingAction stays
                                // set.
                                submitAction(this)
                            }
                        }
                        else -> {
                            authResults.onNext(AuthResultState.AuthFailure(null, AuthException(-1000)))
                        }
                    }
                }
            }
        }
    }

    /**
     * True only between setLoadingState(true) and setLoadingState(false). It is read by the
     * countdown switchMap and by its timer.
     */
    private var isCountingDown = false

    /**
     * Per the Activity Result API, registration must happen before the activity is started.
     * Results from the returned launcher reach onSignInResult through AuthResultCallback.
     */
    fun registerAuthLauncher(activity: ComponentActivity) = activity.registerForActivityResult(
        FirebaseAuthUIActivityResultContract(),
        AuthResultCallback(this)
    )

    /**
     * Always pushes false, even when loading starts, so a running countdown is disposed. A new
     * countdown needs a later activity start.
     */
    private fun setLoadingState(loading: Boolean) {
        isCountingDown = loading
        countDownStates.onNext(false)
    }

    /**
     * Each activity start pushes true. The countdown switchMap ignores it unless loading is on,
     * and a later start restarts the 8 seconds.
     */
    private val activityStackListener: (Activity, Boolean) -> Unit = { _, start ->
        // 当有一个新的 activity start 时，发射倒计时
        if (start) {
            countDownStates.onNext(true)
        }
    }

    /**
     * The listener is registered at construction and removed in onCleared, so it does not outlive
     * the ViewModel.
     */
    init {
        ActivityStackUtil.addStartedListener(activityStackListener)
    }

    override fun onCleared() {
        super.onCleared()
        ActivityStackUtil.removeStartedListener(activityStackListener)
    }
}
