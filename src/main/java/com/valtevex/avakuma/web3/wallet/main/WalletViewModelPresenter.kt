/*
 * Drives the wallet screen from the parent view model's polygon address. Each address triggers a
 * list fetch, a refresh of pending transitions, or the submission of a saved claim. Private
 * subjects carry these requests into switchMap chains that are bound to the view model's lifetime.
 * The resulting owned list is combined with pending transitions into one output list. Loading
 * state, the address and a pending flag are exposed as observables for the UI.
 */
package com.valtevex.avakuma.web3.wallet.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.settings.AppSettings2
import app.util.AppContext
import com.valtevex.avakuma.web3.R
import com.valtevex.avakuma.web3.data.NftTransitionManager
import com.valtevex.avakuma.web3.data.WalletCollectionInfo
import com.valtevex.avakuma.web3.data.db.NftTransitionInfo
import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.valtevex.avakuma.web3.wallet.WalletSubViewModel
import com.evneren.lib.app.component.ui.picker.DateFormatter
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import feedback.ToastEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class WalletViewModelPresenter(walletViewModel: WalletSetupViewModel) : WalletSubViewModel(walletViewModel) {

    /**
     * Request streams: each value starts the chain subscribed in init, and switchMap drops any
     * earlier run still in flight.
     */
    private val addressSubject: PublishSubject<String> = PublishSubject.create()
    private val refreshSubject: PublishSubject<Unit> = PublishSubject.create()
    private val claimSubject: PublishSubject<NftTransitionInfo> = PublishSubject.create()

    private val addressPublisher: BehaviorSubject<String> = BehaviorSubject.create()
    private val walletListSubject: BehaviorSubject<List<WalletCollectionInfo>> =
        BehaviorSubject.create()
    /**
     * Built on first access, so the pending source uses the address held at that moment, or "" if
     * none. combineLatest emits nothing until both sources have emitted. Because walletListSubject
     * replays its latest value, late subscribers still get the merged list.
     */
    val outputListObservable: Observable<List<WalletCollectionInfo>> by lazy {
        val walletList = walletListSubject
        val pendingObservable = NftTransitionManager.observeTransitions(walletViewModel.polygonAddress ?: "")
        Observable.combineLatest(walletList,
            pendingObservable,
            BiFunction { ownedList: List<WalletCollectionInfo>, pendingList: List<NftTransitionInfo> ->
                OutputListSupplier.mergeLists(ownedList, pendingList)
            })
    }

    private val hasPendingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val hasPendingObservable: Observable<Boolean> = hasPendingSubject
    private val loadingStateSubject: BehaviorSubject<ToastEvent> = BehaviorSubject.create()

    init {
        // Each Dismissed event from the parent re-runs handleAddress, so an address set after
        // construction still gets its list and refresh.
        walletViewModel.loadingObservable
            .filter(::isLoadedState)
            .doOnNext { onStateReloaded(walletViewModel, it) }
            .compose(untilCleared())
            .subscribe()

        claimSubject.switchMap(::claimNft).compose(untilCleared()).subscribe()
        // addressSubject -> fetchWalletList
        addressSubject.switchMap(::fetchWalletList).compose(untilCleared()).subscribe()
        // refreshSubject -> checkClaimOnRefresh
        refreshSubject.compose(untilCleared())
            .switchMap { checkClaimOnRefresh(walletViewModel, it) }
            .subscribe()

        handleAddress(walletViewModel)
    }

    /**
     * Only Dismissed events count as a finished load.
     */
    private fun isLoadedState(it: ToastEvent): Boolean = it is ToastEvent.Dismissed

    private fun onStateReloaded(viewModel: WalletSetupViewModel, state: ToastEvent) {
        handleAddress(viewModel)
    }

    private fun onClaimSuccess(unit: Unit) {
        refreshSubject.onNext(Unit)
    }

    private fun onRefreshAfterClaim(s: String, it: List<Int>) {
        if (NftTransitionManager.hasPendingTransitions(s)) {
            refreshSubject.onNext(Unit)
        }
    }

    private fun onClaimStatesChecked(s: String, it: List<Int>) {
        // Any state equal to 2 shows the failure toast. Any state equal to 0 re-fetches the list
        // for the address. Both can happen for one result.
        if (it.any { state -> state == 2 }) {
            ToastUtils.show(R.string.toast_claim_failed)
        }

        if (it.any { state -> state == 0 }) {
            addressSubject.onNext(s)
        }
    }

    /**
     * Turns a sync failure into an empty list, so the refresh chain keeps running and neither
     * check below fires.
     */
    private fun emptyListOnError(it: Throwable): List<Int> {
        LogUtils.e(it)
        return emptyList()
    }

    private fun onWalletListLoaded(it: List<WalletCollectionInfo>) {
        loadingStateSubject.onNext(ToastEvent.Dismissed)
        walletListSubject.onNext(it)
    }

    /**
     * Swallows the error into an empty stream, so addressSubject's subscription stays alive for
     * later addresses.
     */
    private fun onWalletListError(it: Throwable): Observable<List<WalletCollectionInfo>> {
        LogUtils.e(it)
        loadingStateSubject.onNext(ToastEvent.Error("", it))
        return Observable.empty()
    }

    private fun logClaimError(it: Throwable): Observable<Unit> {
        LogUtils.e(it)
        ToastUtils.show(R.string.toast_claim_failed)
        return Observable.empty()
    }

    private object OutputListSupplier {
        fun mergeLists(ownedList: List<WalletCollectionInfo>,
                               pendingList: List<NftTransitionInfo>): List<WalletCollectionInfo> {
            val list = ArrayList<WalletCollectionInfo>()
            // Pending transitions are listed before the owned items
            val pendingUi = pendingList.map {
                // Each pending transition becomes a list item with its hash, title, thumbnail and
                // a fixed 1.
                WalletCollectionInfo(it.hash,
                    it.title,
                    it.thumb,
                    1)
            }
            list.addAll(pendingUi)
            list.addAll(ownedList)
            return list
        }
    }

    fun checkPending() {
        // Runs synchronously on the calling thread when subscribed.
        Observable.just(Unit).map { refreshPendingState(it) }
            .compose(untilCleared())
            .subscribe()
    }

    fun handleAddress(viewModel: WalletSetupViewModel) {
        val newAddress = viewModel.polygonAddress
        if (newAddress != null) {
            addressPublisher.onNext(newAddress)
            checkPending()

            // A claim passed in through the saved state is submitted for this address
            val info = viewModel.stateHandle.get<NftTransitionInfo?>("claimInfo")
            // The claim is removed before it is submitted, so a later Dismissed reload that calls
            // this again does not resubmit it. The list is cleared first so stale items are not
            // shown while the claim runs.
            if (info != null) {
                viewModel.stateHandle.remove<NftTransitionInfo>("claimInfo")
                info.walletAddress = newAddress

                walletListSubject.onNext(emptyList())
                claimSubject.onNext(info)
            } else {
                refreshSubject.onNext(Unit)
            }
            // Runs on both branches, after the claim or refresh has been queued.
            addressSubject.onNext(newAddress)
        }
    }

    private fun fetchWalletList(address: String): Observable<List<WalletCollectionInfo>> {
        // Loading goes Empty at the start, then Dismissed with each list or Error on failure.
        loadingStateSubject.onNext(ToastEvent.Empty)
        return NftTransitionManager.fetchNftsForWallet(address)
            .subscribeOn(Schedulers.io())
            .doOnNext(::onWalletListLoaded)
            .onErrorResumeNext(::onWalletListError)
    }

    companion object {
        /**
         * Static, so shared by all instances; holds the value read on the last access.
         */
        private var currentAddress: String? = null

        // Read from the current account settings on each access
        private val address: String?
            get() {
                // Stores and returns the account's last remind date, which refreshPendingState
                // compares with today.
                currentAddress = AppSettings2.getCurrentAccount().getLastRemindDate()
                return currentAddress
            }
    }

    private fun claimNft(it: NftTransitionInfo): Observable<Unit> {
        // The error handler sits before doOnNext, so onClaimSuccess runs only for real results. It
        // runs on the main thread, where it queues a refresh.
        return NftTransitionManager.syncTransition(it)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(::logClaimError)
            .doOnNext(::onClaimSuccess)
    }

    private fun checkClaimOnRefresh(viewModel: WalletSetupViewModel, it: Unit): Observable<List<Int>> {
        val s = viewModel.polygonAddress
        // A null or empty address completes at once without syncing.
        return if (s.isNullOrEmpty()) {
            Observable.empty()
        } else {
            NftTransitionManager.syncPendingTransitions(s)
                .onErrorReturn { emptyListOnError(it) }
                .doOnNext { onClaimStatesChecked(s, it) }
                .delay(10L, TimeUnit.SECONDS)
                .doOnNext { onRefreshAfterClaim(s, it) }
        }
    }

    fun getLoadingStateObservable(): Observable<ToastEvent> {
        // Both this and the pending flag are BehaviorSubjects, so a new subscriber gets the latest
        // value at once.
        return loadingStateSubject
    }

    fun getHasPendingObservable(): Observable<Boolean> {
        return hasPendingObservable
    }

    fun getAddressObservable(): Observable<String> {
        return addressPublisher
    }

    fun copyAddress() {
        // With no address the method does nothing. The toast appears only if the clipboard service
        // is obtained.
        val s = walletViewModel.polygonAddress ?: return
        val systemService = AppContext.application.getSystemService(Context.CLIPBOARD_SERVICE)
        (systemService as? ClipboardManager)?.let {
            it.setPrimaryClip(ClipData.newPlainText("Public Address", s))
            ToastUtils.show(R.string.wallet_address_copy_success)
        }
    }

    fun emitAddress() {
        val address = walletViewModel.polygonAddress
        // Unlike handleAddress, this also skips an empty address and only re-fetches the list.
        if (!address.isNullOrEmpty()) {
            addressSubject.onNext(address)
        }
    }

    fun recordCurrentDate() {
        // Writing today's date makes refreshPendingState stop emitting true until the date
        // changes.
        AppSettings2.getCurrentAccount().setLastRemindDate(DateFormatter.formatDate(System.currentTimeMillis()))
    }

    private fun refreshPendingState(it: Unit) {
        val account = walletViewModel.account
        if (account != null) {
            // A backed-up account always clears the flag. Otherwise true is emitted only when
            // today's formatted date differs from the stored remind date, and nothing is emitted
            // when they match.
            if (account.backup) {
                hasPendingSubject.onNext(false)
            } else {
                val date = DateFormatter.formatDate(System.currentTimeMillis())
                if (date != address) {
                    hasPendingSubject.onNext(true)
                }
            }
        }
    }

}
