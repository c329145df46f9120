/*
 * Asks the user to re-enter the wallet password and then opens the screen chosen by the "for_what"
 * argument. The password goes to the activity-scoped WalletSetupViewModel through
 * submitUnlockPassword, and the answer comes back on unlockObservable. An Error event shows its
 * message under the password field. Dismissed hides that message, clears fragments and starts the
 * next screen. Build the fragment with newInstance so the argument is set, because any value other
 * than 1 to 3 leaves nothing to start after the clear.
 */
package com.valtevex.avakuma.web3.wallet.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.wallet.binding.FragmentPasswordConfirmBinding
import com.valtevex.avakuma.web3.R
import com.valtevex.avakuma.web3.wallet.WalletFragment
import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.valtevex.avakuma.web3.wallet.WalletSubViewModel
import com.valtevex.avakuma.web3.wallet.mnemonic.MnemonicShowFragment
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.core.common.LogUtils
import feedback.ToastEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class PasswordConfirmFragment : WalletFragment() {
    private val walletViewModel: WalletSetupViewModel by activityViewModels()
    private val resetViewModel: WalletSecretViewModel by viewModels { WalletSubViewModel.create(this, walletViewModel) }
    /**
     * Read once on first use. A missing bundle or key gives 0, so newInstance(2) leads to
     * MnemonicShowFragment, while a bare constructor leads to no next screen.
     */
    private val forWhat: Int by lazy {
        arguments?.getInt("for_what") ?: 0
    }

    private fun navigateNext() {
        // Clearing runs before the when, so an unmatched value such as 0 still clears fragments
        // and then starts nothing.
        clearFragments()
        val nextFragment = when (forWhat) {
            1 -> ResetPasswordFragment()
            2 -> MnemonicShowFragment()
            3 -> WalletTipFragment()
            else -> null
        }
        if (nextFragment != null) {
            startFragment(nextFragment)
        }
    }

    private fun observeState() {
        // Events are moved to the main thread because the handler touches views, and
        // bindToLifecycle ends the subscription with the fragment.
        walletViewModel.unlockObservable
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(::onStateChanged)
    }

    private fun onStateChanged(event: ToastEvent) {
        when (event) {
            is ToastEvent.Error -> event.let {
                LogUtils.e(it.error)
                // The binding is null after onDestroyView, so these null-checked calls skip the UI
                // update once the view is gone.
                binding?.passwordWork?.setPasswordError(it.message)
            }
            ToastEvent.Dismissed -> {
                binding?.passwordWork?.hidePasswordError()
                navigateNext()
            }
            // ignore
            ToastEvent.Empty -> {
            }
        }
    }

    private var binding: FragmentPasswordConfirmBinding? = null
    private fun initView() {
        // Null or empty input is never submitted, so nothing reaches unlockObservable until the
        // user types something.
        binding?.passwordWork?.setOnClickConfirmListener { getPassword, isPasswordEmpty ->
            if (!getPassword.isNullOrEmpty()) walletViewModel.submitUnlockPassword(getPassword)
        }
        // the wallet tip flow shows its own texts
        if (forWhat == 3) {
            binding?.head?.binding?.tvTitle?.setText(DisplayUtils.getStringById(R.string.wallet_password_confirm_show_word_title))
            binding?.head?.binding?.tvDesc?.setText(DisplayUtils.getStringById(R.string.wallet_password_confirm_show_word_desc))
            binding?.passwordWork?.binding?.tvPwdTips?.setText(DisplayUtils.getStringById(R.string.wallet_password_confirm_show_word_tip))
            binding?.passwordWork?.binding?.confirmButton?.setText(DisplayUtils.getStringById(R.string.wallet_password_confirm_show_word_button))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPasswordConfirmBinding.inflate(inflater)
        return binding?.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view from being held; every later view access
        // goes through a null check.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeState()
    }

    companion object {
        /**
         * Stores the flow code in the arguments bundle, so it survives fragment recreation and is
         * read lazily by forWhat.
         */
        fun newInstance(forWhat: Int) = PasswordConfirmFragment().apply {
            arguments = bundleOf("for_what" to forWhat)
        }
    }
}
