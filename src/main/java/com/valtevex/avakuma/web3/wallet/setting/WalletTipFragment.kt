package com.valtevex.avakuma.web3.wallet.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.wallet.binding.FragmentShowMemoryWordBinding
import com.valtevex.avakuma.web3.wallet.WalletFragment
import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.valtevex.avakuma.web3.wallet.WalletSubViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Displays a secret text from WalletSecretViewModel and closes via the OK button by clearing
 * fragments. The view subscribes to passwordSubject first and only then calls fetchPassword. That
 * keeps the emission from being missed if the subject does not replay. The subscription lives for
 * the view's lifecycle on the main thread, and the binding is nulled in onDestroyView.
 */
class WalletTipFragment : WalletFragment() {
    private val walletViewModel: WalletSetupViewModel by activityViewModels()
    private val resetViewModel: WalletSecretViewModel by viewModels { WalletSubViewModel.create(this, walletViewModel) }
    private var binding: FragmentShowMemoryWordBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentShowMemoryWordBinding.inflate(inflater)
        return binding?.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tvOk?.setOnClickListener {
            clearFragments()
        }
        resetViewModel.passwordSubject
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Each emission replaces the shown text.
                binding?.tvMemoryWord?.text = it
            }
            .subscribe()
        // Called after the subscription is in place, so a value emitted at once is still delivered
        // to the view.
        resetViewModel.fetchPassword()
    }
}
