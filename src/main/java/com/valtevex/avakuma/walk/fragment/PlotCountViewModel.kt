/*
 * Fetches a single plot count in the background and publishes it through two hot subjects:
 * plotCountSubject carries the value, and statusSubject carries request progress, with Idle sent
 * before the call, Loading sent when the value arrives, and Failure sent on error.
 */
package com.valtevex.avakuma.walk.fragment

import app.api.ApiProvider
import app.model.plot.PlotApi
import app.model.plot.PlotCount
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class PlotCountViewModel : SubjectViewModel() {

    private val api: PlotApi = ApiProvider.getApi(PlotApi::class.java)

    val plotCountSubject = PublishSubject.create<PlotCount>()
    val statusSubject = PublishSubject.create<PageRequestStatus>()
    private var disposable: Disposable? = null

    fun loadPlotCount() {
        statusSubject.onNext(PageRequestStatus.Idle())
        // Disposing a still-running request first means that after repeated calls only the newest
        // request can reach the subjects.
        disposable?.takeIf { !it.isDisposed }?.dispose()
        disposable = api.getPlotCount("0")
            .subscribeOn(Schedulers.io())
            .compose(untilCleared())
            .doOnNext { onPlotCountLoaded(it) }
            .doOnError { onPlotCountError(it) }
            .subscribe()
    }

    private fun onPlotCountLoaded(plotCount: PlotCount) {
        statusSubject.onNext(PageRequestStatus.Loading())
        plotCountSubject.onNext(plotCount)
    }

    private fun onPlotCountError(error: Throwable) {
        LogUtils.e(error)
        statusSubject.onNext(PageRequestStatus.Failure(error = error))
    }
}
