/*
 * Runs the two network calls behind the activation-code screen and publishes their outcomes
 * through BehaviorSubjects that the activity observes. redeem emits Idle, then Loading on a
 * returned SuitInfo, or Failure carrying the throwable. loadNftCollection emits Unit only for a
 * non-empty list and only logs errors. Each request's Disposable is kept, so a new call disposes
 * an unfinished previous one; a double tap therefore leaves only the latest redeem running.
 */
package com.valtevex.avakuma.web3.activation_code

import app.collection.api.CollectionApi
import com.valtevex.avakuma.web3.data.NftApi
import com.valtevex.avakuma.web3.data.SuitInfo
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import app.api.ApiProvider

class ActivationCodeViewModel : SubjectViewModel() {
    private val dataRepository = ApiProvider.getApi(NftApi::class.java)
    private val nftRepository = ApiProvider.getApi(CollectionApi::class.java)
    /**
     * As a BehaviorSubject it hands its latest status to every new subscriber, so a recreated
     * activity re-applies the last outcome.
     */
    val statusSubject = BehaviorSubject.create<PageRequestStatus>()
    val collectionSubject = BehaviorSubject.create<Unit>()
    private var redeemDisposable: Disposable? = null
    private var listDisposable: Disposable? = null

    fun redeem(code: String) {
        // Emitted synchronously on the caller's thread before the request starts; the activity
        // treats it as the cue to show the loading dialog.
        statusSubject.onNext(PageRequestStatus.Idle())
        setRedeemDisposable(
            dataRepository.changeActivationCode(code).subscribeOn(Schedulers.io())
                .doOnNext {
                    onRedeemSuccess(it)
                }
                .doOnError {
                    onRedeemError(it)
                }
                .compose(untilCleared())
                .subscribe()
        )
    }

    private fun onRedeemSuccess(it: SuitInfo) {
        // The returned SuitInfo is not used; only the fact of success is reported, as Loading.
        statusSubject.onNext(PageRequestStatus.Loading())
    }

    private fun onRedeemError(it: Throwable) {
        statusSubject.onNext(PageRequestStatus.Failure(error = it))
    }


    fun loadNftCollection() {
        setListDisposable(
            nftRepository.getCollectionList(1, 20, 2).subscribeOn(Schedulers.io())
                .doOnNext {
                    onNftListLoaded(it)
                }
                .doOnError {
                    logError(it)
                }
                .compose(untilCleared())
                .subscribe()
        )
    }

    private fun onNftListLoaded(list: List<*>) {
        // An empty list emits nothing, so the wallet and collection icons stay hidden.
        if (list.isNotEmpty()) collectionSubject.onNext(Unit)
    }


    private fun logError(it: Throwable) {
        LogUtils.e(it)
    }

    // Disposes the previous request before keeping the new one
    fun setListDisposable(disposable: Disposable?) {
        listDisposable?.let { if (!it.isDisposed) it.dispose() }
        listDisposable = disposable
    }

    // Disposes the previous request before keeping the new one
    fun setRedeemDisposable(disposable: Disposable?) {
        redeemDisposable?.let { if (!it.isDisposed) it.dispose() }
        redeemDisposable = disposable
    }
}
