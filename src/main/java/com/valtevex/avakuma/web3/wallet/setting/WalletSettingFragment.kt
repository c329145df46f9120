/*
 * Wallet settings screen with two entries, password reset and secret recovery, and each opens
 * PasswordConfirmFragment with a numeric mode. The recovery entry's label, icon and mode depend on
 * the account's backup flag, read from the activity-scoped WalletSetupViewModel. The view is
 * rebuilt in onResume, so a flag changed on a later screen shows up on return.
 */
package com.valtevex.avakuma.web3.wallet.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.valtevex.avakuma.web3.R
import com.valtevex.avakuma.web3.wallet.WalletFragment
import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.valtevex.avakuma.web3.wallet.WalletSubViewModel
import com.evneren.lib.app.utils.DisplayUtils
import app.wallet.binding.FragmentWalletSettingBinding

class WalletSettingFragment : WalletFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so no view is held after destruction;
     * initView does nothing while it is null.
     */
    private var binding: FragmentWalletSettingBinding? = null
    private val walletViewModel by activityViewModels<WalletSetupViewModel>()
    private val secretViewModel by viewModels<WalletSecretViewModel> {
        WalletSubViewModel.create(this, walletViewModel)
    }

    companion object {
        fun newInstance() = WalletSettingFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val f_ =
            FragmentWalletSettingBinding.inflate(inflater)
        binding = f_
        return f_.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun initView() {
        val binding = this.binding ?: return
        binding.passwordRest.binding.vBgBtn.setOnClickListener { onBackupClick(it) }
        val wallet = walletViewModel.account
        // A missing account counts as false, which gives the back-up label with the error icon.
        val needBackup = wallet?.backup ?: false
        if (!needBackup) {
            binding.secretRecovery.binding.tvConfirm.text = DisplayUtils.getStringById(
                R.string.wallet_setting_secret_back_up_button
            )
            val drawable = DisplayUtils.getDrawableById(R.drawable.icon_error_32)
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to its intrinsic size.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            binding.secretRecovery.binding.tvConfirm.setCompoundDrawables(drawable, null, null, null)
        } else {
            binding.secretRecovery.binding.tvConfirm.text = DisplayUtils.getStringById(
                R.string.wallet_setting_secret_recovery_title
            )
            // Clears an icon left over from an earlier resume in which the flag was false.
            binding.secretRecovery.binding.tvConfirm.setCompoundDrawables(null, null, null, null)
        }
        // The flag is captured at this resume; a later change takes effect only at the next
        // onResume.
        binding.secretRecovery.binding.vBgBtn.setOnClickListener { onRecoveryClick(needBackup, it) }
    }

    private fun onBackupClick(view: View) {
        // The password reset entry always opens mode 1, whatever the flag.
        startFragment(PasswordConfirmFragment.newInstance(1))
    }

    /**
     * A true flag opens mode 3 and a false flag opens mode 2.
     */
    private fun onRecoveryClick(needBackup: Boolean, view: View) {
        if (needBackup) {
            startFragment(PasswordConfirmFragment.newInstance(3))
        } else {
            startFragment(PasswordConfirmFragment.newInstance(2))
        }
    }

    override fun onResume() {
        super.onResume()
        initView()
    }

}
