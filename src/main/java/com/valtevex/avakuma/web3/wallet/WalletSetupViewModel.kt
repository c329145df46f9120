/*
 * Drives the wallet setup screens by loading the account's wallet on an io thread, then sending
 * the user to the lock screen or the register screen. Each user action (unlock, create password,
 * policy page, new wallet, mnemonic import) is pushed into its own PublishSubject. That subject's
 * switchMap runs the work on Schedulers.io and reports progress as ToastEvent Empty, Dismissed or
 * Error on a per-flow subject. Screen changes go out as NavAction values on routerObservable.
 * Every flow depends on `wallet`, which the constructor's load sets, and the unlock lockout is
 * persisted in account settings under "WALLET_PWD_ERROR".
 */
package com.valtevex.avakuma.web3.wallet

import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import com.valtevex.avakuma.web3.R
import com.valtevex.avakuma.web3.wallet.lock.LockFragment
import com.valtevex.avakuma.web3.wallet.main.WalletMainFragment
import com.valtevex.avakuma.web3.wallet.mnemonic.MnemonicShowFragment
import com.valtevex.avakuma.web3.wallet.register.WalletRegisterFragment
import com.valtevex.lib.wallet.Wallet
import com.valtevex.lib.wallet.WalletAccount
import com.valtevex.lib.wallet.WalletException
import com.valtevex.lib.wallet.WalletManager
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.account.PolicyType
import com.evneren.lib.app.component.fragment.withSlideAnimations
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.component.rx.EventSubject
import com.evneren.lib.core.common.ToastUtils
import errors.BillingErrorMessages
import exception.ResourceException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import feedback.ToastEvent
import app.navigation.Navigator
import app.util.ResourceUtils
import app.nav.NavAction
import app.settings.AppSettings2
import java.util.Calendar
import wallet.core.jni.CoinType

class WalletSetupViewModel(val stateHandle: SavedStateHandle) : SubjectViewModel() {

    /**
     * Stays null until the load started in init succeeds. The unlock, create and import flows
     * throw ResourceException with the init-fail string while it is null.
     */
    var wallet: WalletAccount? = null
        private set

    // Common
    private val loadingState = PublishSubject.create<ToastEvent>()
    /**
     * Carries every navigation request made through navigate, including those built on io threads
     * inside the flows.
     */
    private val routerActions = EventSubject.create<NavAction>()

    // Unlock state
    private val unlockPassword = PublishSubject.create<String>()
    private val unlockState = PublishSubject.create<ToastEvent>()

    // Create wallet state
    private val createPassword = PublishSubject.create<String>()
    private val createState = PublishSubject.create<ToastEvent>()
    /**
     * Feeds requestProtocol, which turns a policy type into a page URL to open.
     */
    private val protocolState = PublishSubject.create<PolicyType>()

    // Import wallet state
    private val importPassword = PublishSubject.create<String>()
    private val importState = PublishSubject.create<ToastEvent>()
    /**
     * First is the password and second is the mnemonic, as destructured in importWalletFromPair.
     */
    private val importMnemonicPair = PublishSubject.create<Pair<String, String>>()
    private val importMnemonicState = PublishSubject.create<ToastEvent>()

    // Common
    val loadingObservable: Observable<ToastEvent> = loadingState

    val routerObservable: Observable<NavAction> = routerActions

    // Unlock state
    val unlockObservable: Observable<ToastEvent> = unlockState

    // Create wallet state
    val createObservable: Observable<ToastEvent> = createState

    // Import wallet state
    val importObservable: Observable<ToastEvent> = importState

    /**
     * Emits the progress of the mnemonic import flow, kept separate from importObservable, which
     * reports the new-wallet flow.
     */
    val mnemonicImportObservable: Observable<ToastEvent> = importMnemonicState

    val account: Wallet?
        get() = wallet?.getMainWallet()

    /**
     * Null when no wallet is loaded or it has no main wallet.
     */
    val polygonAddress: String?
        get() = account?.addressForCoin(CoinType.POLYGON)

    init {
        // The token is read immediately on the constructing thread. loadWallet and both subscribe
        // callbacks run after observeOn(io), so the loading events and the navigation below are
        // emitted from an io thread.
        Observable.just(AccountProvider.getToken())
                .compose(untilCleared()).observeOn(Schedulers.io())
                .map { loadWallet(it) }
                .doOnSubscribe { loadingState.onNext(ToastEvent.Empty) }
                .subscribe({
                    loadingState.onNext(ToastEvent.Dismissed)
                    wallet = it
                    // A wallet that exists but has no main wallet is still sent to registration,
                    // the same as a missing one.
                    if (it.exists() && it.getMainWallet() != null) {
                        navigate(NavAction.FragmentAction { fm, id ->
                            fm.beginTransaction()
                                    .replace(id, LockFragment())
                                    .commitNow()
                        })
                    } else {
                        navigate(NavAction.FragmentAction { fm, id ->
                            fm.beginTransaction().replace(id, WalletRegisterFragment())
                                    .commitNow()
                        })
                    }
                }, {
                    // On a load failure `wallet` stays null and no navigation is emitted, so later
                    // flows fail with the init-fail error.
                    loadingState.onNext(ToastEvent.Error(BillingErrorMessages.getDescription(it), it))
                })
        // switchMap disposes an unfinished unlock when a new password arrives. Each inner stream
        // turns its errors into an empty completion, so the subject subscription survives
        // failures.
        unlockPassword.compose(untilCleared())
                .switchMap { unlockWithPassword(it) }
                .subscribe()
        createPassword.compose(untilCleared())
                .switchMap { createWalletFromPassword(it) }
                .subscribe()
        // requestProtocol has no onErrorResumeNext of its own, unlike the other four inner
        // streams.
        protocolState.compose(untilCleared())
                .switchMap { requestProtocol(it) }
                .subscribe()
        importPassword.compose(untilCleared())
                .switchMap { createWalletFromCreatePassword(it) }
                .subscribe()
        importMnemonicPair.compose(untilCleared())
                .switchMap { importWalletFromMnemonic(it) }
                .subscribe()
    }

    fun submitProtocol(protocol: PolicyType) {
        protocolState.onNext(protocol)
    }

    fun submitUnlockPassword(password: String) {
        unlockPassword.onNext(password)
    }

    fun submitImportPassword(password: String) {
        importPassword.onNext(password)
    }

    /**
     * Validation runs on the caller's thread and only shows a toast; no event reaches
     * importMnemonicState when a field is null or empty.
     */
    fun submitImportMnemonic(password: String?, mnemonic: String?) {
        if (password.isNullOrEmpty()) {
            ToastUtils.show(R.string.wallet_widget_password_error_empty_password)
            return
        }

        if (mnemonic.isNullOrEmpty()) {
            ToastUtils.show(R.string.wallet_mnemonic_error_import_invalid_mnemonic)
            return
        }

        importMnemonicPair.onNext(Pair(password, mnemonic))
    }

    fun submitCreatePassword(password: String) {
        createPassword.onNext(password)
    }

    fun navigate(routerAction: NavAction) {
        routerActions.onNext(routerAction)
    }

    /**
     * Locked means at least 5 recorded errors with the last one on the current day of year. For
     * example, a stored count of 5 logged today returns true, while the same count logged on an
     * earlier day clears the record and returns false.
     */
    fun isPasswordLocked(): Boolean {
        val time = AppSettings2.getCurrentAccount().getLong("WALLET_PWD_ERROR", 0)
        if ((time and 7) < 5) {
            return false
        }

        val c = Calendar.getInstance()
        val currentDay = c[Calendar.DAY_OF_YEAR]

        // Masking off the count bits leaves the time of the last error, rounded down to a multiple
        // of 8 ms.
        c.timeInMillis = time and 7L.inv()
        val recordDay = c[Calendar.DAY_OF_YEAR]

        // 时间不同则证明超过1天
        return if (currentDay == recordDay) {
            true
        } else {
            clearPasswordErrors()
            false
        }
    }

    // The low 3 bits hold the error count, the rest the time of the last error
    fun recordPasswordError() {
        val value = AppSettings2.getCurrentAccount().getLong("WALLET_PWD_ERROR", 0)
        // A stored count of 2 becomes 3. Once locked, verifyUnlockPassword throws a
        // ResourceException, which onUnlockError does not count, so the unlock flow stops
        // increasing the count at 5.
        val count = (value and 7) + 1
        // Each error rewrites the stored time to now, so the lockout day is the day of the latest
        // error.
        val time = Calendar.getInstance().timeInMillis and 7L.inv()
        AppSettings2.getCurrentAccount().putLong("WALLET_PWD_ERROR", time or count)
    }

    fun clearPasswordErrors() {
        AppSettings2.getCurrentAccount().remove("WALLET_PWD_ERROR")
    }

    /**
     * The account token from init is used as the account id.
     */
    private fun loadWallet(accountId: String): WalletAccount {
        return WalletManager.getAccount(accountId)
    }

    // Unlock start
    private fun unlockWithPassword(pwd: String): ObservableSource<Unit> {
        // doOnSubscribe emits Empty before the io work starts. Errors are reported by
        // onUnlockError, which then completes empty instead of failing.
        return Observable.just(pwd).observeOn(Schedulers.io())
                .map { verifyUnlockPassword(it) }
                .onErrorResumeNext { it: Throwable -> onUnlockError(it) }
                .doOnSubscribe { onUnlockStarted(it) }
    }

    /**
     * The lock check comes before the null check and verification, so even a correct password is
     * rejected while locked. Reaching clearPasswordErrors means verifyPassword returned without
     * throwing.
     */
    private fun verifyUnlockPassword(password: String) {
        if (isPasswordLocked()) {
            throw ResourceException(R.string.wallet_error_password_error_over_max_times)
        }
        val wallet = wallet ?: throw ResourceException(R.string.wallet_error_wallet_account_init_fail)
        wallet.verifyPassword(password)
        clearPasswordErrors()
        unlockState.onNext(ToastEvent.Dismissed)
    }

    private fun onUnlockError(it: Throwable): ObservableSource<Unit> {
        // Only a WalletException with code ERROR_PWD_WRONG counts toward the lock and gets the
        // password-confirm message. Any other failure leaves the count unchanged.
        val message = if (it is WalletException && it.code == WalletException.ERROR_PWD_WRONG) {
            recordPasswordError()
            ResourceUtils.getString2(R.string.wallet_password_confirm_error)
        } else {
            BillingErrorMessages.getDescription(it)
        }
        unlockState.onNext(ToastEvent.Error(message, it))
        return Observable.empty()
    }

    private fun onUnlockStarted(it: Disposable) {
        unlockState.onNext(ToastEvent.Empty)
    }
    // Unlock end

    // Create account start
    private fun createWalletFromPassword(it: String): ObservableSource<Unit> {
        return Observable.just(it).observeOn(Schedulers.io())
                .map { initWalletAccount(it) }
                .onErrorResumeNext { it: Throwable -> onCreateError(it) }
                .doOnSubscribe { onCreateStarted(it) }
    }

    /**
     * Saves the password over the existing wallet contents without removing wallets or navigating;
     * Dismissed is the only success signal.
     */
    private fun initWalletAccount(password: String) {
        val wallet = wallet ?: throw ResourceException(R.string.wallet_error_wallet_account_init_fail)
        wallet.savePassword(password)
        clearPasswordErrors()
        createState.onNext(ToastEvent.Dismissed)
    }

    private fun onCreateError(it: Throwable): ObservableSource<Unit> {
        // The error counter is left alone here; only the unlock flow records errors.
        createState.onNext(ToastEvent.Error(BillingErrorMessages.getDescription(it), it))
        return Observable.empty()
    }

    private fun onCreateStarted(it: Disposable) {
        createState.onNext(ToastEvent.Empty)
    }

    private fun requestProtocol(protocol: PolicyType): ObservableSource<String> {
        // Each URL the request emits triggers one navigation that opens it as a tag page.
        return AccountProvider.performRequest(protocol).doOnNext { url ->
            navigate(NavAction.ContextAction { contextProxy ->
                Navigator.get().openTagPage(contextProxy, url)
            })
        }
    }
    // Create account end

    // Import account start
    private fun createWalletFromCreatePassword(password: String): ObservableSource<String> {
        // onErrorResumeNext sits last, so it also catches failures from doOnSubscribe and
        // doOnNext. On success the password string is emitted and ignored by the outer subscribe.
        return Observable.just(password)
                .observeOn(Schedulers.io())
                .doOnNext { createWalletWithPassword(password, it) }
                .doOnSubscribe { onImportStarted(it) }
                .onErrorResumeNext { it: Throwable -> onImportError(it) }
    }

    private fun createWalletWithPassword(password: String, input: String) {
        val wallet = wallet ?: throw ResourceException(R.string.wallet_error_wallet_account_init_fail)
        // Every existing wallet is deleted before the password is saved and a fresh main wallet is
        // created.
        wallet.removeAll()
        wallet.savePassword(password)
        wallet.setMainWallet(wallet.createWallet())
        clearPasswordErrors()
        importState.onNext(ToastEvent.Dismissed)
        navigate(NavAction.FragmentAction { fm, id ->
            for (i in 0 until fm.backStackEntryCount) {
                fm.popBackStackImmediate()
            }
            fm.beginTransaction()
                    .withSlideAnimations()
                    .add(id, MnemonicShowFragment().apply {
                        // MnemonicShowFragment is added on top and placed on the back stack rather
                        // than replacing the current fragment.
                        arguments = bundleOf("extra_boolean" to true)
                    })
                    .addToBackStack(null)
                    .commit()

        })
    }

    private fun onImportStarted(disposable: Disposable) {
        importState.onNext(ToastEvent.Empty)
    }

    private fun onImportError(it: Throwable): ObservableSource<String> {
        importState.onNext(ToastEvent.Error(BillingErrorMessages.getDescription(it), it))
        return Observable.empty()
    }

    private fun importWalletFromMnemonic(pair: Pair<String, String>): ObservableSource<Pair<String, String>> {
        return Observable.just(pair)
                .observeOn(Schedulers.io())
                .doOnNext { importWalletFromPair(it) }
                .doOnSubscribe { onMnemonicImportStarted(it) }
                .onErrorResumeNext { it: Throwable -> onMnemonicImportError(it) }
    }

    private fun importWalletFromPair(pair: Pair<String, String>) {
        val (first, second) = pair
        // The mnemonic is checked before anything is removed, so an invalid phrase leaves the
        // stored wallets untouched.
        if (!Wallet.isValidMnemonic(second)) {
            throw ResourceException(R.string.wallet_mnemonic_error_import_invalid_mnemonic)
        }
        val wallet = wallet
                ?: throw ResourceException(R.string.wallet_error_wallet_account_init_fail)
        // From here on the existing wallets are gone, so a failure in savePassword or
        // importMnemonic leaves the account without them.
        wallet.removeAll()
        wallet.savePassword(first)
        wallet.setMainWallet(wallet.importMnemonic(second))
        clearPasswordErrors()
        importMnemonicState.onNext(ToastEvent.Dismissed)
        // The back stack is cleared and WalletMainFragment replaces the container with commitNow,
        // with no back stack entry to return to.
        navigate(NavAction.FragmentAction { fm, id ->
            for (i in 0 until fm.backStackEntryCount) {
                fm.popBackStackImmediate()
            }
            fm.beginTransaction()
                    .withSlideAnimations()
                    .replace(id, WalletMainFragment())
                    .commitNow()
        })

    }

    private fun onMnemonicImportStarted(it: Disposable) {
        importMnemonicState.onNext(ToastEvent.Empty)
    }

    private fun onMnemonicImportError(it: Throwable): ObservableSource<Pair<String, String>> {
        // Emitted on the io thread, like every other error event in these flows.
        importMnemonicState.onNext(ToastEvent.Error(BillingErrorMessages.getDescription(it), it))
        return Observable.empty()
    }
    // Import account end

    companion object
}
