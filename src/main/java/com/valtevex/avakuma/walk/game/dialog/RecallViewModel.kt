/*
 * Backs the recall dialog with a countdown and a journey-cancel request, exposing results through
 * PublishSubjects that the dialog observes. The init block starts a 200 ms interval on the main
 * thread that lowers remainingMillis and publishes it. recall sends Idle, calls cancelJourney on
 * the io scheduler, then publishes Loading on success or Failure on error. The subjects hold no
 * value, so anything emitted before the dialog subscribes is not replayed.
 */
package com.valtevex.avakuma.walk.game.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.walk.api.WalkApi
import com.valtevex.avakuma.walk.game.data.WalkEventInfo
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.api.ApiProvider
import java.util.concurrent.TimeUnit

class RecallViewModel(
    private val avaId: String,
    private var remainingMillis: Long
) : SubjectViewModel() {

    private val walkApi = ApiProvider.getApi(WalkApi::class.java)

    val statusSubject: PublishSubject<PageRequestStatus> = PublishSubject.create()

    val remainingSubject: PublishSubject<Long> = PublishSubject.create()
    private val walkEventSubject: PublishSubject<WalkEventInfo> = PublishSubject.create()

    val resultSubject: PublishSubject<PageRequestStatus> = PublishSubject.create()

    private var countdownDisposable: Disposable? = null
    private var requestDisposable: Disposable? = null

    /**
     * Subtracts one step per tick and clamps the published value: 500 gives 300, then 100, then
     * -100, which is published as 0, after which the interval is disposed so no more ticks arrive.
     */
    private fun onCountdownTick(tick: Long) {
        remainingMillis -= 200L
        if (remainingMillis <= 0) {
            countdownDisposable?.dispose()
        }
        remainingSubject.onNext(remainingMillis.coerceAtLeast(0L))
    }

    private fun onRecallSucceeded(succeeded: Boolean) {
        statusSubject.onNext(PageRequestStatus.Loading())
    }

    private fun onRecallFailed(e: Throwable) {
        LogUtils.e(e)
        statusSubject.onNext(PageRequestStatus.Failure(error = e))
    }

    fun recall() {
        statusSubject.onNext(PageRequestStatus.Idle())

        // Drops a request still in flight, so repeated taps leave only the latest one reporting
        // status.
        if (requestDisposable?.isDisposed == false) {
            requestDisposable?.dispose()
        }

        requestDisposable = walkApi
            .cancelJourney(avaId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .compose(untilCleared())
            .doOnNext(::onRecallSucceeded)
            .doOnError(::onRecallFailed)
            .subscribe()
    }

    /**
     * countdownDisposable is assigned before the first tick fires 200 ms later, so onCountdownTick
     * can dispose it.
     */
    init {
        // Counts the remaining time down in 200 ms steps
        countdownDisposable = Observable.interval(200L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(untilCleared())
            .doOnNext(::onCountdownTick)
            .subscribe()
    }

    class Factory(
        private val avaId: String,
        private val remainingMillis: Long
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return RecallViewModel(avaId, remainingMillis) as T
        }
    }
}
