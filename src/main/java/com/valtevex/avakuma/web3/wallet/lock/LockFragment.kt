/*
 * Shows the wallet unlock screen. Password confirmations go to LockViewModel, which forwards them
 * to the activity-scoped WalletSetupViewModel. Error results come back through that model's
 * unlockObservable and are shown under the password field. LockViewModel is built per fragment by
 * WalletSubViewModel's factory, so it shares one WalletSetupViewModel instance with the activity
 * and this fragment.
 */
package com.valtevex.avakuma.web3.wallet.lock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.wallet.binding.WalletLockWelcomeBackBinding
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.valtevex.avakuma.web3.wallet.WalletSubViewModel
import com.evneren.lib.app.base.LazyFragment
import feedback.ToastEvent
import io.reactivex.android.schedulers.AndroidSchedulers

internal class LockFragment : LazyFragment() {
    private val walletViewModel by activityViewModels<WalletSetupViewModel>()
    private val viewModel by viewModels<LockViewModel> {
        WalletSubViewModel.create(this@LockFragment, walletViewModel)
    }
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: WalletLockWelcomeBackBinding? = null

    override fun onVisible() {
        super.onVisible()
        BiTracker.trackEventWithParams("SCREEN_VIEW", "wallet_log_in")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val b = WalletLockWelcomeBackBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        // A null password is dropped without submitting anything.
        b.vPassword.setOnClickConfirmListener { password, _ ->
            password ?: return@setOnClickConfirmListener
            viewModel.submitPassword(password)
        }
        b.vPassword.setOnClickHelperListener {
            viewModel.openHelper()
        }
        // Delivered on the main thread because the handler updates the password view; Dismissed
        // events are left to LockViewModel, which handles navigation.
        walletViewModel.unlockObservable
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showPasswordError(b, it) }
    }

    private fun showPasswordError(binding: WalletLockWelcomeBackBinding, it: ToastEvent) {
        // Only Error events change the UI here; every other event is ignored.
        if (it is ToastEvent.Error) {
            binding.vPassword.setPasswordError(it.message)
        }
    }

}
