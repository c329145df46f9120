/*
 * Hosts the wallet screen, which two view-model streams drive after onCreate inflates the layout.
 * Loading events show or hide a loading dialog, or show an error dialog whose only button closes
 * the screen. Navigation events either run through the context proxy or swap a fragment into the
 * content container. Both subscriptions are bound to the activity lifecycle.
 */
package com.valtevex.avakuma.web3.wallet

import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels

import app.wallet.binding.WalletActivityWalletBinding

import com.valtevex.avakuma.web3.R
import com.valtevex.avakuma.web3.data.db.NftTransitionInfo
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.core.common.KeyboardUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import app.nav.NavAction
import app.permission.ContextProxy
import feedback.ToastEvent

class WalletActivity : AppBaseActivity() {
    companion object {
        /**
         * Intent extra key under which startWithClaimInfo stores the NftTransitionInfo.
         */
        const val EXTRA_CLAIM_INFO = "claimInfo"

        fun start(contextProxy: ContextProxy) {
            val intent = Intent(contextProxy.getContext(), WalletActivity::class.java)
            contextProxy.startActivity(intent)
        }

        fun startWithClaimInfo(contextProxy: ContextProxy, info: NftTransitionInfo) {
            val intent = Intent(contextProxy.getContext(), WalletActivity::class.java)
            intent.putExtra(EXTRA_CLAIM_INFO, info)
            // If a WalletActivity is already in the task, the activities above it are cleared
            // instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            contextProxy.startActivity(intent)
        }
    }

    private lateinit var binding: WalletActivityWalletBinding

    /**
     * Scoped to this activity, so the same view model survives configuration changes.
     */
    private val viewModel by viewModels<WalletSetupViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        binding = WalletActivityWalletBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        // bindToLifecycle ends the subscription with the activity. Events are moved to the main
        // thread because each one touches dialogs.
        viewModel.loadingObservable.compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    is ToastEvent.Error -> {
                        // The dialog has no negative button and cannot be cancelled, so OK is the
                        // only way out, and it finishes the activity.
                        CMMessageDialog.Builder(this)
                            .setMessage(it.message)
                            .setPositiveButton(R.string.common_ok) { dialog, _ ->
                                dialog.dismiss()
                                finish()
                            }
                            .setNegativeButton(null, null)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .show()
                    }

                    // Empty shows the loading dialog and Dismissed hides it, so every Empty needs
                    // a matching Dismissed.
                    ToastEvent.Dismissed -> {
                        dismissLoadingDialog()
                    }

                    ToastEvent.Empty -> {
                        showLoadingDialog()
                    }
                }
            }
        viewModel.routerObservable.compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { action: NavAction ->
                when (action) {
                    is NavAction.ContextAction -> action.dispatch(contextProxy)
                    is NavAction.FragmentAction -> {
                        // Hides the keyboard after the swap so it does not stay open over the new
                        // fragment.
                        action.dispatch(getSafelyFragmentManager(), R.id.fcv_content)
                        KeyboardUtils.hideKeyboard(this)
                    }
                }
            }
    }
}
