/*
 * Runs the sign-in screen. It sends provider button taps to LoginViewModel and reacts to the view
 * model's streams: loading state, sign-in intents to launch, auth results, clicked agreement links
 * and back-button visibility. Each stream is bound to the activity lifecycle and observed on the
 * main thread. Analytics events go through BiTracker on screen entry, on taps and on successful
 * login. At the end of onCreate, an existing non-anonymous Firebase user is logged straight in;
 * otherwise Firebase is signed out first.
 */
package com.valtevex.avacut.account.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import com.valtevex.avacut.account.R
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.network.SessionErrorChecker
import com.valtevex.lib.firebase.auth.FirebaseSignOut
import com.valtevex.lib.firebase.auth.LoginProvider
import com.google.firebase.auth.FirebaseAuth
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.core.common.HtmlStringBuilder
import com.evneren.lib.core.common.LogUtils
import app.account.binding.AccountLoginBinding
import errors.ApiException
import errors.BillingErrorMessages
import exception.ResourceException
import feedback.ToastEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.navigation.Navigator
import app.permission.ContextProxy
import app.util.ResourceUtils
import java.util.concurrent.TimeUnit

class LoginActivity : AppBaseActivity(), HtmlStringBuilder.LinkClickListener {

    companion object {
        /**
         * Opened for a result; on a successful login the screen sets RESULT_OK before finishing.
         * The flag is stored under the "extra_boolean" key.
         */
        fun start(contextProxy: ContextProxy, extra: Boolean, requestCode: Int) {
            contextProxy.startActivityForResult(Intent(contextProxy.getContext(), LoginActivity::class.java).apply {
                putExtra("extra_boolean", extra)
            }, requestCode)
        }
    }

    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams("SCREEN_VIEW", "first_page")
    }

    private val viewModel: LoginViewModel by viewModels()

    /**
     * Only records analytics. A guest tap logs a CLICK event with the value "tourist" and returns.
     * Google, Facebook and Snapchat log SIGN_UP with their method name, and any other provider
     * maps to null and logs nothing.
     */
    private fun onClickSign(provider: LoginProvider) {
        if (provider == LoginProvider.Anonymous) {
            BiTracker.trackEventWithParams("CLICK", null, "VALUE" to "tourist")
            return
        }
        val type = when (provider) {
            LoginProvider.Google -> "google"
            LoginProvider.Facebook -> "facebook"
            LoginProvider.Snapchat -> "snapchat"
            else -> null
        }
        if (!type.isNullOrEmpty()) {
            BiTracker.trackEventWithParams("SIGN_UP", null, "METHOD" to type)
        }
    }

    private lateinit var firebaseLauncher: ActivityResultLauncher<Intent>
    private lateinit var binding: AccountLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, true)
        binding = AccountLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivHeadBg.setPath("assets://pag/account_login_background.pag")
        binding.ivHeadBg.setRepeatCount(-1)
        binding.ivHeadBg.play()

        // throttleFirst keeps the first tap and drops further taps within 500 ms, so one burst of
        // taps triggers one sign-in. bindToLifecycle ends each click stream with the activity
        // lifecycle.
        RxView.clicks(binding.ivBack).compose(bindToLifecycle())
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onBackPressed() }

        RxView.clicks(binding.tvLoginFacebook).compose(bindToLifecycle())
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                val provider = LoginProvider.Facebook
                onClickSign(provider)
                viewModel.signIn(provider)
            }

        RxView.clicks(binding.tvLoginGoogle).compose(bindToLifecycle())
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                val provider = LoginProvider.Google
                onClickSign(provider)
                viewModel.signIn(provider)
            }

        RxView.clicks(binding.tvLoginSnapchat).compose(bindToLifecycle())
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                val provider = LoginProvider.Snapchat
                onClickSign(provider)
                viewModel.signIn(provider)
            }

        RxView.clicks(binding.tvLoginGuest).compose(bindToLifecycle())
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                val provider = LoginProvider.Anonymous
                onClickSign(provider)
                // The guest path is tracked differently by onClickSign, but it is still passed to
                // signIn like the other providers.
                viewModel.signIn(provider)
            }

        binding.tvAgreement.autoLinkMask = 0
        binding.tvAgreement.text = HtmlStringBuilder()
            .appendResource(R.string.account_login_agreement_pre)
            .appendSpace()
            .appendLink(
                ResourceUtils.getString(R.string.account_login_agreement_terms_and_service),
                "avacut://terms_of_service"
            )
            .appendResource(R.string.account_login_agreement_split)
            .appendSpace()
            .appendLink(
                ResourceUtils.getString(R.string.account_login_agreement_cookies),
                "avacut://cookies"
            )
            .appendSpace()
            .appendResource(R.string.account_login_agreement_and)
            .appendSpace()
            .appendLink(
                ResourceUtils.getString(R.string.account_login_agreement_privacy),
                "avacut://privacy_agreement"
            )
            .appendResource(R.string.account_login_agreement_end)
            .attachTo(binding.tvAgreement, this)
            .setUnderlineLinks(false)
            .build()

        // The launcher is created in onCreate, before the intentFlow subscription below tries to
        // use it.
        firebaseLauncher = viewModel.registerAuthLauncher(this)

        viewModel.loadingStateFlow
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A ToastEvent.Empty value shows the loading dialog; any other value hides it.
                if (it == ToastEvent.Empty) {
                    showLoadingDialog(null, false, false)
                } else {
                    dismissLoadingDialog()
                }
            }

        viewModel.intentFlow
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // Each intent is wrapped in its own inner Observable. A failing launch is logged
                // and replaced with an empty stream, so the outer intentFlow subscription keeps
                // running.
                Observable.just(it)
                    .doOnNext { t -> firebaseLauncher.launch(t) }
                    .onErrorResumeNext { e: Throwable ->
                        LogUtils.e(e)
                        Observable.empty<Intent>()
                    }
            }
            .subscribe()

        viewModel.authResults
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    is LoginResult.Failure -> {
                        val error = it.authResult.error
                        // Because && binds tighter than ||, the error is ignored in two cases: an
                        // ApiException that the checker treats as a session error, or a
                        // ResourceException whose message equals the user-cancel string. Any other
                        // error shows a dialog with only an OK button that cannot be dismissed by
                        // back or by touching outside it.
                        if (error is ApiException && SessionErrorChecker.isSessionError(
                                error
                            ) || error is ResourceException && error.message == ResourceUtils.getString(
                                R.string.account_login_fail_cause_user_cancel
                            )
                        ) {
                            // ignore
                        } else {
                            CMMessageDialog.Builder(this).setMessage(BillingErrorMessages.getMessage(error))
                                .setPositiveButton(R.string.common_ok)
                                .setNegativeButton(null, null)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .show()
                        }
                    }

                    is LoginResult.Success -> {
                        val provider = it.authResult.provider
                        // LOGIN is logged only for Google and Facebook. Snapchat and guest
                        // sign-ins produce no event here.
                        val type = when (provider) {
                            LoginProvider.Google -> "google"
                            LoginProvider.Facebook -> "facebook"
                            else -> null
                        }
                        if (!type.isNullOrEmpty()) {
                            BiTracker.trackEventWithParams("LOGIN", null, "METHOD" to type)
                        }
                        // An existing account opens the blacklist screen only when readExtraFlag
                        // is true. A new account always opens the login flow and passes the flag
                        // along. Both cases then report RESULT_OK and close.
                        if (!it.newAccount) {
                            if (viewModel.readExtraFlag()) {
                                Navigator.get().openBlacklist(contextProxy)
                            }
                        } else {
                            Navigator.get().openLogin(contextProxy, viewModel.readExtraFlag())
                        }
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }

        viewModel.protocolActions
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val url = it.value
                // A null or empty link value is dropped, not navigated.
                if (!url.isNullOrEmpty()) {
                    Navigator.get().openTagPage(contextProxy, url)
                }
            }

        viewModel.buttonEnabled
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // buttonEnabled drives the back arrow's visibility. onBackPressed also checks
                // this, so hiding the arrow blocks the system back gesture too.
                binding.ivBack.visibility = if (it) View.VISIBLE else View.GONE
            }
            .subscribe()

        val user = FirebaseAuth.getInstance().currentUser
        // With no Firebase user, an anonymous one, or a screen rebuilt from saved state, Firebase
        // is signed out. Otherwise the current Firebase user is logged into the app through
        // AccountProvider without showing the provider buttons' flow.
        if (user == null || user.isAnonymous || savedInstanceState != null) {
            FirebaseSignOut.signOutObservable(this).subscribe()
        } else {
            AccountProvider.login(contextProxy, this, false)
                .subscribe()
        }
    }

    override fun onClickLink(view: View, url: String) {
        // Link clicks go through the view model, which emits them on protocolActions. The
        // subscription above then opens the tag page.
        viewModel.emitProtocolClick(url)
    }

    override fun onBackPressed() {
        // Back is ignored while the back arrow is hidden.
        if (binding.ivBack.visibility != View.VISIBLE) return
        super.onBackPressed()
    }
}
