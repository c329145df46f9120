/*
 * Routes the app at launch depending on whether a session exists. With a session, a background Rx
 * chain refreshes the session token and the FCM token, then opens the next screen. With no
 * session, the activity subscribes to LoginViewModel's result and loading streams and then starts
 * an anonymous sign-in. Either path finishes the activity after navigating, or after the user
 * confirms an error dialog; session errors never show a dialog.
 */
package com.valtevex.avacut

import android.os.Bundle
import androidx.activity.viewModels
import app.api.ApiProvider
import com.valtevex.avacut.account.login.LoginResult
import com.valtevex.avacut.account.login.LoginViewModel
import com.valtevex.avacut.common.network.SessionErrorChecker
import com.valtevex.lib.firebase.auth.LoginProvider
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.dialog.DialogConfig
import com.evneren.lib.core.common.LogUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import errors.ApiException
import errors.BillingErrorMessages
import feedback.ToastEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.loading.LoadingMonitor
import app.navigation.Navigator
import app.push.OfflinePushHandler
import app.birthday.UserSession
import app.settings.AppSettings2
import app.user.UserApi
import java.util.concurrent.TimeUnit

class SplashActivity : AppBaseActivity() {

    /**
     * Created lazily, so the ViewModel is only built in the signed-out branch.
     */
    private val loginViewModel by viewModels<LoginViewModel>()

    private fun checkStatus() {

        val isLogin = AccountProvider.isLoggedIn()
        val isBound = AccountProvider.isBound()
        // A bound account also takes the refresh path, but the FCM upload below is only sent when
        // isLogin is true.
        if (isLogin || isBound) { // 已经登录

            // 刷新token 这里使用1小时过期或者fcmToken未发送到服务器进行刷新
            val autoRefreshToken = System.currentTimeMillis() - UserSession.tokenRefreshTime > 3600_000L
            // The first step emits true after saving a fresh token. If the token is still fresh,
            // it emits true only when the FCM token hasn't reached the server yet. For example, a
            // token refreshed 10 minutes ago with hasFcmSendToServer set gives false, so the FCM
            // call is skipped.
            Observable.just(autoRefreshToken)
                .flatMap {
                    // retry(3) resubscribes up to three more times. A failure after that reaches
                    // doOnError, and no navigation happens.
                    if (it) ApiProvider.getApi(UserApi::class.java).refreshUserToken().retry(3L)
                        .map {
                            UserSession.saveLoginResult(it)
                            true
                        } else Observable.just(!AppSettings2.hasFcmSendToServer)
                }
                .flatMap {
                    // After a token refresh the FCM token is sent again, even if it was uploaded
                    // before. FCM failures are logged and turned into false, so they never stop
                    // navigation.
                    if (it && isLogin) ApiProvider.getApi(UserApi::class.java)
                        .refreshFcmToken(AppSettings2.fcmToken).map {
                            // The flag is set only after the server call succeeds, so a failed
                            // upload is tried again on a later launch.
                            AppSettings2.hasFcmSendToServer = true
                            true
                        }.onErrorResumeNext { error: Throwable ->
                            LogUtils.e(error)
                            Observable.just(false)
                        }
                    else {
                        Observable.just(true)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<Boolean>())
                .doOnNext {
                    // The Boolean is not read, so the chain navigates even when the FCM upload
                    // failed.
                    Navigator.get().openBlacklist(contextProxy)
                    OfflinePushHandler.handleIntent(intent)
                    finish()
                }
                .doOnError {
                    LogUtils.e(it)
                    // 会话错误不弹窗
                    if (it !is ApiException || !SessionErrorChecker.isSessionError(it)) {
                        // The dialog can't be cancelled, so the confirm button, which finishes the
                        // activity, is the only way out.
                        CMMessageDialog.Builder(this)
                            .setMessage(BillingErrorMessages.toMessage(it))
                            .setPositiveButton(R.string.dialog_confirm_btn) { dialog, _ ->
                                dialog.dismiss()
                                finish()
                            }
                            .setTitle(null)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .show()
                    }
                }
                .subscribe()

        } else {
            // Waits on loadCompleteWithTimeout (3 seconds) and then passes the original login
            // result on unchanged.
            loginViewModel.authResults.flatMap {
                LoadingMonitor.loadCompleteWithTimeout(3L, TimeUnit.SECONDS).map { _ -> it }
            }.compose(bindUntilEvent<LoginResult>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    when (it) {
                        is LoginResult.Success -> {
                            Navigator.get().openBlacklist(contextProxy)
                            finish()
                        }
                        is LoginResult.Failure -> {
                            val error = it.authResult.error
                            // On a session error the activity stays open and no dialog is shown.
                            if (error is ApiException && SessionErrorChecker.isSessionError(error)) {
                                // 会话错误不弹窗
                            } else {
                                CMMessageDialog.Builder(this)
                                    .setMessage(BillingErrorMessages.toMessage(error))
                                    .setPositiveButton(R.string.dialog_confirm_btn) { _, _ -> finish() }
                                    .setTitle(null)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .show()
                            }
                        }
                        else -> Unit
                    }
                }
                .subscribe()

            loginViewModel.loadingStateFlow.observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<ToastEvent>())
                .doOnNext {
                    when (it) {
                        // The DialogConfig callback finishes the activity, so closing the loading
                        // dialog ends the splash screen.
                        ToastEvent.Empty -> showLoadingDialog(DialogConfig("", true, false, false) { finish() })
                        ToastEvent.Dismissed, is ToastEvent.Error -> dismissLoadingDialog()
                        else -> Unit
                    }
                }
                .subscribe()
            // Both subscriptions are in place before sign-in starts, so results from it are
            // observed.
            loginViewModel.signIn(LoginProvider.Anonymous)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        // Back leaves through the overridden finish, with no transition.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkStatus()
    }

}
