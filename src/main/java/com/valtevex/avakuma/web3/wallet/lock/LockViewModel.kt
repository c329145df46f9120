/*
 * Forwards unlock attempts and help requests from the lock screen to WalletSetupViewModel, and
 * opens the wallet's main screen once unlocking reports Dismissed.
 */
package com.valtevex.avakuma.web3.wallet.lock

import app.nav.NavAction
import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.valtevex.avakuma.web3.wallet.WalletSubViewModel
import com.valtevex.avakuma.web3.wallet.main.WalletMainFragment
import com.valtevex.avakuma.web3.wallet.register.WalletRegisterFragment
import com.evneren.lib.app.component.fragment.withSlideAnimations
import feedback.ToastEvent

internal class LockViewModel(walletViewModel: WalletSetupViewModel) : WalletSubViewModel(walletViewModel) {
    companion object {
        private fun navigateOnState(walletViewModel: WalletSetupViewModel, it: ToastEvent) {
            when (it) {
                ToastEvent.Dismissed -> {
                    // Replace with no back stack entry, so the lock screen is gone and back does
                    // not return to it.
                    walletViewModel.navigate(NavAction.FragmentAction { manager, containerId ->
                        manager.beginTransaction().withSlideAnimations()
                            .replace(containerId, WalletMainFragment())
                            .commit()
                    })
                }
                else -> {}
            }
        }
    }

    init {
        // Subscribed in init, so every event on unlockObservable after construction reaches
        // navigateOnState.
        walletViewModel.unlockObservable.compose(untilCleared())
            .subscribe {
                navigateOnState(walletViewModel, it)
            }
    }

    fun submitPassword(password: String) {
        // Returns nothing; the outcome arrives later on unlockObservable.
        walletViewModel.submitUnlockPassword(password)
    }
    fun openHelper() {
        // The register screen is added above the lock screen with a back stack entry, so pressing
        // back returns to the lock screen.
        walletViewModel.navigate(NavAction.FragmentAction { manager, containerId ->
            manager.beginTransaction().withSlideAnimations()
                .add(containerId, WalletRegisterFragment.Factory.newInstance())
                .addToBackStack(null)
                .commit()
        })
    }
}
