/*
 * Bridges the shared wallet setup model to the secret screens: outcomes from createObservable
 * become booleans on resultSubject, fetchPassword pushes the account mnemonic onto
 * passwordSubject, and submitPassword forwards to submitCreatePassword. Both subjects are
 * PublishSubjects and do not replay, so observers must subscribe before the value is emitted.
 */
package com.valtevex.avakuma.web3.wallet.setting

import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.valtevex.avakuma.web3.wallet.WalletSubViewModel
import com.evneren.lib.core.common.LogUtils
import feedback.ToastEvent
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class WalletSecretViewModel(walletViewModel: WalletSetupViewModel) : WalletSubViewModel(walletViewModel) {

    /**
     * Holds only the latest fetchPassword subscription, so a repeated fetch replaces the earlier
     * one instead of stacking it.
     */
    private var passwordDisposable: Disposable? = null

    val resultSubject = PublishSubject.create<Boolean>()
    val passwordSubject = PublishSubject.create<String>()

    init {
        walletViewModel.createObservable
            .compose(untilCleared())
            .subscribe { onStateChanged(it) }
    }

    /**
     * Error events are logged and reported as false, and Dismissed as true; Empty and every other
     * event emit nothing.
     */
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

    /**
     * Emits nothing when no account is loaded; otherwise the mnemonic is pushed from an io thread,
     * so observers receive it on that thread.
     */
    private fun loadPassword(it: Unit) {
        val wallet = walletViewModel.account ?: return
        val words = wallet.mnemonic
        passwordSubject.onNext(words)
    }

    private fun logError(it: Throwable) {
        LogUtils.e(it)
    }

    fun fetchPassword() {
        replaceDisposable(
            Observable.just(Unit)
                .observeOn(Schedulers.io())
                .doOnNext { loadPassword(it) }
                .doOnError { logError(it) }
                .compose(untilCleared())
                .subscribe()
        )
    }

    fun submitPassword(password: String) {
        walletViewModel.submitCreatePassword(password)
    }

    /**
     * Disposes the previous subscription only while it is still live, then keeps the new one.
     */
    private fun replaceDisposable(disposable: Disposable) {
        if (passwordDisposable?.isDisposed?.not() == true) {
            passwordDisposable?.dispose()
        }
        passwordDisposable = disposable
    }
}
