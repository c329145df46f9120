/*
 * Shows the signed-in user's avatar, nickname and id, and lets them deactivate the account after a
 * confirmation dialog. Confirming calls the user API's deactivate endpoint off the main thread,
 * with a cancelable loading dialog shown while the request runs. On success the local session is
 * cleared and the success screen opens. On failure the error is logged and shown as a toast.
 */
package com.valtevex.avacut.account.deactivate

import android.content.Intent
import android.os.Bundle
import app.user.UserApi
import com.valtevex.avacut.account.R
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.dialog.DialogConfig
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import app.account.binding.DeactivateAccountBinding
import errors.BillingErrorMessages
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.api.ApiProvider
import app.permission.ContextProxy
import app.birthday.UserSession

class DeactivateActivity : AppBaseActivity() {

    companion object {
        fun start(contextProxy: ContextProxy) {
            contextProxy.startActivity(Intent(contextProxy.getContext(), DeactivateActivity::class.java))
        }
    }

    private lateinit var binding: DeactivateAccountBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        binding = DeactivateAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The header is filled only when a profile is cached in UserSession; otherwise the views
        // keep their layout defaults. The avatar URI asks for a 40 by 40 resized image.
        UserSession.userProfile?.let { user ->
            binding.avatar.setImageURI(
                ImageUrlProvider.DEFAULT.getResizedUri(
                    user.avatar,
                    40,
                    40
                )
            )
            binding.tvUsername.text = user.nickname
            binding.tvAvacutId.text = user.avacutId
        }

        binding.tvDeactivate.setOnClickListener {
            // The fast-click guard stops a quick double tap from stacking two confirmation
            // dialogs.
            if (ClickUtils.isFastClick()) return@setOnClickListener
            // Show confirmation dialog
            CMMessageDialog.Builder(this)
                .setTitle(R.string.account_deactivate_dialog_title)
                .setMessage(R.string.account_deactivate_dialog_msg)
                .setPositiveButton(getString(R.string.account_deactivate_dialog_confirm)) { d, _ ->
                    d.dismiss()
                    // The dialog is dismissed before the request starts, so the loading dialog is
                    // not shown on top of it.
                    performDeactivate()
                }
                .setNegativeButton(R.string.cancel) { d, _ -> d.dismiss() }
                .show()
        }
    }

    private fun performDeactivate() {
        val activity = this
        // The flatMap from a single Unit defers building the API request until subscription. The
        // call runs on the io scheduler, and every later step runs on the main thread.
        Observable.just(Unit)
            .flatMap { ApiProvider.getApi(UserApi::class.java).deactivateAccount().subscribeOn(Schedulers.io()) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable ->
                if (!disposable.isDisposed) {
                    // Canceling the loading dialog disposes the subscription, so neither the
                    // success nor the error step runs. doFinally still runs on dispose and
                    // dismisses the dialog.
                    activity.showLoadingDialog(DialogConfig(cancelable = true, cancelListener = { disposable.dispose() }))
                }
            }
            .doOnNext { _ ->
                UserSession.clearUser()
                // The session is cleared before navigating, so the next screen sees no signed-in
                // user.
                DeactivateSuccessActivity.start(activity.contextProxy)
            }
            .doOnError { e ->
                LogUtils.e(e)
                ToastUtils.show(BillingErrorMessages.getMessage(e))
            }
            .doFinally { activity.dismissLoadingDialog() }
            .subscribe()
    }
}
