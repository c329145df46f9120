/*
 * Runs the mnemonic import screen. The password view's confirm callback hands the mnemonic and
 * password to the activity-scoped setup view model. The agreement text carries two links that
 * `onClickLink` maps back to policy requests. Import progress events from that same view model
 * show or hide a loading dialog and toast errors. The binding exists only between `onCreateView`
 * and `onDestroyView`.
 */
package com.valtevex.avakuma.web3.wallet.mnemonic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.wallet.binding.ImportMnemonicBinding
import app.util.ResourceUtils
import com.valtevex.avakuma.web3.R
import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.account.PolicyType
import com.evneren.lib.core.common.HtmlStringBuilder
import com.evneren.lib.core.common.ToastUtils
import feedback.ToastEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class MnemonicFragment : LazyFragment(), HtmlStringBuilder.LinkClickListener {
    /**
     * Scoped to the hosting activity, so imports and policy requests go to the same instance that
     * other setup screens share.
     */
    val walletVm by activityViewModels<WalletSetupViewModel>()
    /**
     * Nullable because `onDestroyView` clears it, and the `binding?.run` in `onViewCreated` skips
     * all setup when it is null.
     */
    var binding: ImportMnemonicBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ImportMnemonicBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be released while the fragment instance
        // itself may live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            vPassword.setOnClickConfirmListener { mnemonic, pwd ->
                walletVm.submitImportMnemonic(mnemonic, pwd)
            }

            // The link targets given here must match the strings compared in `onClickLink`
            // exactly, or clicks on those links do nothing.
            tvAgreement.text = HtmlStringBuilder()
                .appendResource(R.string.wallet_register_agreement)
                .appendLineBreak()
                .appendLink(ResourceUtils.getString(R.string.wallet_register_terms_of_use), "avakuma://wallet/terms")
                .appendSpace()
                .appendText("&")
                .appendSpace()
                .appendLink(ResourceUtils.getString(R.string.wallet_register_privacy_policy), "avakuma://wallet/privacy")
                .attachTo(tvAgreement, this@MnemonicFragment)
                .setUnderlineLinks(false)
                .build()

            // Events are moved to the main thread before the dialog and toast calls, since both
            // touch the UI.
            walletVm.mnemonicImportObservable
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // `Empty` shows the loading dialog, while `Error` and `Dismissed` both hide
                    // it, and only `Error` also shows its message.
                    when (it) {
                        is ToastEvent.Empty -> {
                            showLoadingDialog()
                        }

                        is ToastEvent.Error -> {
                            dismissLoadingDialog()
                            ToastUtils.show(it.message)
                        }

                        is ToastEvent.Dismissed -> {
                            dismissLoadingDialog()
                        }
                    }
                }
        }
    }

    /**
     * A null or unrecognised url falls through the `when` without any effect.
     */
    override fun onClickLink(view: View?, url: String?) {
        when (url) {
            "avakuma://wallet/terms" -> walletVm.submitProtocol(PolicyType.TermOfUse)
            "avakuma://wallet/privacy" -> walletVm.submitProtocol(PolicyType.PrivacyPolicy)
        }
    }
}
