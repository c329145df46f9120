/*
 * Shows the wallet welcome screen, with two click-throttled buttons and an agreement text. The
 * import button asks the shared setup view model to add MnemonicFragment on top, and the create
 * button adds WalletPasswordFragment. Link taps in the agreement text come back through
 * onClickLink and become policy submissions on the same view model. A boolean argument, set to
 * true only by newInstance, changes only which button gets the dark style. A tracking event is
 * sent each time onVisible runs.
 */
package com.valtevex.avakuma.web3.wallet.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.nav.NavAction
import app.util.ResourceUtils
import app.wallet.binding.WalletWelcomeRegisterBinding
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.web3.R
import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.valtevex.avakuma.web3.wallet.mnemonic.MnemonicFragment
import com.valtevex.avakuma.web3.wallet.widget.WalletButton
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.account.PolicyType
import com.evneren.lib.app.component.fragment.withSlideAnimations
import com.evneren.lib.core.common.HtmlStringBuilder
import java.util.concurrent.TimeUnit

class WalletRegisterFragment : LazyFragment(),
    HtmlStringBuilder.LinkClickListener {
    /**
     * The view model is scoped to the activity, so the fragments pushed from here share this
     * instance.
     */
    private val viewModel: WalletSetupViewModel by activityViewModels()
    private var binding: WalletWelcomeRegisterBinding? = null
    /**
     * A screen-view event is sent on every call, not only the first, so repeated visibility counts
     * again.
     */
    override fun onVisible() {
        super.onVisible()
        BiTracker.trackEventWithParams("SCREEN_VIEW", "wallet_register")
    }

    /**
     * Links are matched by the exact strings given to appendLink below. Any other url, including
     * null, is ignored.
     */
    override fun onClickLink(view: View?, url: String?) {
        if (url == LINK_TERMS_URL) {
            viewModel.submitProtocol(PolicyType.TermOfUse)
        } else if (url == LINK_PRIVACY_URL) {
            viewModel.submitProtocol(PolicyType.PrivacyPolicy)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept until onDestroyView, and every use goes through binding?.let.
        binding = WalletWelcomeRegisterBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            val isCreate = arguments?.getBoolean(Factory.EXTRA_BOOLEAN) ?: false
            // For example, newInstance gives true, so import is NORMAL and create is DARK. The
            // plain constructor gives the reverse.
            if (isCreate) {
                binding.btnImportWallet.setMode(WalletButton.Mode.NORMAL)
                binding.btnCreateWallet.setMode(WalletButton.Mode.DARK)
            } else {
                binding.btnImportWallet.setMode(WalletButton.Mode.DARK)
                binding.btnCreateWallet.setMode(WalletButton.Mode.NORMAL)
            }
            // throttleFirst keeps the first click in each 500 ms window. Clicks at 0, 200 and 600
            // ms let through 0 and 600, so a double tap adds only one fragment.
            RxView.clicks(binding.btnImportWallet).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    // The transaction uses add rather than replace, so this screen stays
                    // underneath. addToBackStack lets the back button pop back to it. The
                    // FragmentManager and container id are supplied to the lambda by whoever
                    // handles the action.
                    viewModel.navigate(NavAction.FragmentAction { fm, containerId ->
                        fm.beginTransaction()
                            .withSlideAnimations()
                            .add(containerId, MnemonicFragment())
                            .addToBackStack(null)
                            .commit()
                    })
                }
            RxView.clicks(binding.btnCreateWallet).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    // This button follows the same add-and-back-stack pattern as the import
                    // button, but it pushes the password screen instead.
                    viewModel.navigate(NavAction.FragmentAction { fm, containerId ->
                        fm.beginTransaction()
                            .withSlideAnimations()
                            .add(containerId, WalletPasswordFragment())
                            .addToBackStack(null)
                            .commit()
                    })
                }
            // The text is built as the agreement line, a line break, then the two links joined by
            // " & ". attachTo passes this fragment as the LinkClickListener, which is how taps
            // reach onClickLink.
            binding.tvAgreement.text =
                HtmlStringBuilder()
                    .appendResource(R.string.wallet_register_agreement)
                    .appendLineBreak()
                    .appendLink(
                        ResourceUtils.getString2(R.string.wallet_register_terms_of_use),
                        LINK_TERMS_URL
                    )
                    .appendSpace()
                    .append2("&")
                    .appendSpace()
                    .appendLink(
                        ResourceUtils.getString2(R.string.wallet_register_privacy_policy),
                        LINK_PRIVACY_URL
                    )
                    .attachTo(binding.tvAgreement, this)
                    .setUnderlineLinks(false)
                    .build()
        }
    }

    /**
     * The companion is named Factory, so callers reference it as
     * WalletRegisterFragment.Factory.EXTRA_BOOLEAN.
     */
    companion object Factory {
        const val EXTRA_BOOLEAN = "extra_boolean"
        /**
         * These custom-scheme strings serve only as keys that identify which link was tapped in
         * onClickLink.
         */
        const val LINK_TERMS_URL = "avakuma://wallet/terms"
        const val LINK_PRIVACY_URL = "avakuma://wallet/privacy"

        /**
         * This is the only shown path that sets the create flag, and it always sets it to true.
         */
        fun newInstance(): WalletRegisterFragment {
            return WalletRegisterFragment().apply {
                arguments = bundleOf(EXTRA_BOOLEAN to true)
            }
        }
    }
}
