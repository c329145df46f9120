package com.valtevex.avakuma.web3.wallet.setting

import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.valtevex.avakuma.web3.wallet.WalletSubViewModel
import com.evneren.lib.core.common.LogUtils
import feedback.ToastEvent
import io.reactivex.disposables.c_2
import io.reactivex.j_2
import io.reactivex.schedulers.a_2
import io.reactivex.subjects.b_2

class WalletSecretViewModel(walletViewModel: WalletSetupViewModel) : WalletSubViewModel(walletViewModel) {

    private var passwordDisposable: c_2? = null

    val resultSubject = b_2.h1<Boolean>()
    val passwordSubject = b_2.h1<String>()

    /**
     * Error emits false and Dismissed emits true on resultSubject. Every other event is ignored.
     */
    init {
        walletViewModel.getCreateObservable()
            .l(untilCleared())
            .w0 { onStateChanged(it) }
    }

    private fun onStateChanged(it: ToastEvent) {
        if (it is ToastEvent.Error) {
            LogUtils.e(it)
            resultSubject.onNext(false)
        } else if (it == ToastEvent.Dismissed) {
            resultSubject.onNext(true)
        } else if (it == ToastEvent.Empty) {
            return
        } else {
            return
        }
    }

    private fun loadPassword(it: Unit) {
        // With no account nothing is emitted, so passwordSubject subscribers receive no value.
        val wallet = walletViewModel.getAccount() ?: return
        val words = wallet.mnemonic
        passwordSubject.onNext(words)
    }

    private fun logError(it: Throwable) {
        LogUtils.e(it)
    }

    /**
     * Each call replaces any earlier load that is still running.
     */
    fun fetchPassword() {
        replaceDisposable(
            j_2.X(Unit)
                .b0(a_2.c())
                .B { loadPassword(it) }
                .z { logError(it) }
                .l(untilCleared())
                .v0()
        )
    }

    fun submitPassword(password: String) {
        walletViewModel.submitCreatePassword(password)
    }

    private fun replaceDisposable(disposable: c_2) {
        // Only one password load is tracked. A still-active previous one is disposed before being
        // replaced.
        if (passwordDisposable?.isDisposed?.not() == true) {
            passwordDisposable?.dispose()
        }
        passwordDisposable = disposable
    }
}
