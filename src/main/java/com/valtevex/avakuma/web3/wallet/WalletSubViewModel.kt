/*
 * Base view model for wallet sub-screens, plus a factory that gives each one the shared
 * WalletSetupViewModel and, when its constructor asks for one, a SavedStateHandle.
 */
package com.valtevex.avakuma.web3.wallet

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.evneren.lib.app.component.mvvm.SubjectViewModel

open class WalletSubViewModel(val walletViewModel: WalletSetupViewModel) : SubjectViewModel() {
    class Factory(
        val walletViewModel: WalletSetupViewModel,
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle?
    ) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            // Reflection prefers a public (WalletSetupViewModel, SavedStateHandle) constructor.
            // Otherwise getConstructor requires a one-argument constructor and throws
            // NoSuchMethodException if there is none. LockViewModel, for example, takes the
            // one-argument path.
            val constructor = modelClass.constructors.find { constructor ->
                constructor.parameterTypes.contentEquals(arrayOf(WalletSetupViewModel::class.java, SavedStateHandle::class.java))
            } ?: modelClass.getConstructor(WalletSetupViewModel::class.java)
            return (if (constructor.parameterTypes.size == 2) constructor.newInstance(walletViewModel, handle)
            else constructor.newInstance(walletViewModel)) as T
        }
    }

    companion object {
        fun create(fragment: Fragment, walletViewModel: WalletSetupViewModel): Factory {
            // The fragment serves as the saved-state owner, and its arguments seed the
            // SavedStateHandle.
            return Factory(walletViewModel, fragment, fragment.arguments)
        }
    }
}
