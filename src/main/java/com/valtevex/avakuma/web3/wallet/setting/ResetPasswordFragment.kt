/*
 * Lets the user enter a new wallet password and reports the outcome. Input is sent to a
 * WalletSecretViewModel created from the activity-scoped WalletSetupViewModel. Its boolean
 * resultSubject is observed on the main thread for the view's lifecycle. On true, fragments are
 * cleared and a self-dismissing success dialog is shown. On false, a toast appears and the screen
 * stays open for another try.
 */
package com.valtevex.avakuma.web3.wallet.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.wallet.binding.FragmentResetPasswordBinding
import com.valtevex.avakuma.web3.R
import com.valtevex.avakuma.web3.dialog.AutoDismissDialog
import com.valtevex.avakuma.web3.wallet.WalletFragment
import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.valtevex.avakuma.web3.wallet.WalletSubViewModel
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers

class ResetPasswordFragment : WalletFragment() {
    private val walletViewModel: WalletSetupViewModel by activityViewModels()
    private val resetViewModel: WalletSecretViewModel by viewModels { WalletSubViewModel.create(this, walletViewModel) }
    private var binding: FragmentResetPasswordBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentResetPasswordBinding.inflate(inflater)
        return binding?.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only null is filtered here, so an empty string is still passed to submitPassword, unlike
        // on the confirm screen.
        binding?.resetPassword?.setOnClickConfirmListener { getPassword, isPasswordEmpty ->
            if (getPassword != null) resetViewModel.submitPassword(getPassword)
        }
        // The work happens in doOnNext. The Disposable from subscribe() is dropped, which is why
        // CheckResult is suppressed, and bindToLifecycle ends the stream.
        resetViewModel.resultSubject
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { isSuccess: Boolean ->
                if (isSuccess) {
                    // The manager is captured before clearFragments. parentFragmentManager throws
                    // once a fragment is detached, so the dialog still has a manager if clearing
                    // removes this fragment.
                    val parentFragmentManager = this.parentFragmentManager
                    clearFragments()
                    AutoDismissDialog.show(parentFragmentManager, R.layout.dialog_reset_password_success_toast)
                } else {
                    ToastUtils.showToast(R.string.wallet_reset_password_fail)
                }
            }
            .subscribe()
    }
}
