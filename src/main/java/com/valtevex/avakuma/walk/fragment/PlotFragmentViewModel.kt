/*
 * Backs PlotFragment with two data paths. The first is a lazily built pager that fetches one
 * scene's plot fragments in pages of 30 and exposes a page-state stream and a list stream. The
 * second is a one-shot event lookup that reports progress on statusSubject and delivers its result
 * on eventSubject. Factory fixes the scene id and ava id at construction, so each instance always
 * serves a single scene.
 */
package com.valtevex.avakuma.walk.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import app.model.plot.PlotApi
import app.model.plot.PlotFragmentInfo
import app.walk.api.WalkApi
import com.valtevex.avakuma.walk.game.data.WalkEventInfo
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class PlotFragmentViewModel(private val bigSceneId: String, private val avaId: String?) : SubjectViewModel() {
    private val api: PlotApi = ApiProvider.getApi(PlotApi::class.java)
    private val repository: WalkApi = ApiProvider.getApi(WalkApi::class.java)

    /**
     * The page value supplied by PagedData is passed as the third argument, with a fixed page size
     * of 30, and every request runs on the io scheduler.
     */
    private val pager by lazy {
        PagedData.create<PlotFragmentInfo>({
            api.getPlotFragment(bigSceneId, "0", it, 30)
                .subscribeOn(Schedulers.io())
        })
    }

    val pageFlowable
        get() = pager.pageState

    val refreshFlowable
        get() = pager.list

    val statusSubject = PublishSubject.create<PageRequestStatus>()
    val eventSubject = PublishSubject.create<WalkEventInfo>()

    private var disposable: Disposable? = null

    private fun onEventLoaded(eventInfo: WalkEventInfo) {
        statusSubject.onNext(PageRequestStatus.Loading())
        eventSubject.onNext(eventInfo)
    }

    private fun onEventError(throwable: Throwable) {
        LogUtils.e(throwable)
        statusSubject.onNext(PageRequestStatus.Failure(error = throwable))
    }

    fun loadEvent(eventId: String?) {
        // Cancelling the previous lookup first stops an earlier, still-running request from
        // publishing after a newer one has started.
        disposable?.takeIf { !it.isDisposed }?.dispose()
        statusSubject.onNext(PageRequestStatus.Idle())
        disposable = repository.getEventInfo(eventId, avaId)
            .subscribeOn(Schedulers.io())
            .compose(untilCleared())
            .doOnNext {
                onEventLoaded(it)
            }
            .doOnError {
                onEventError(it)
            }
            .subscribe()
    }

    fun refresh() {
        pager.refresh()
    }

    fun loadNextPage() {
        pager.loadMore()
    }

    /**
     * The default factory cannot supply constructor arguments, so this one does. The unchecked
     * cast holds only when the requested class is PlotFragmentViewModel.
     */
    class Factory(private val bigSceneId: String, private val avaId: String?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PlotFragmentViewModel(bigSceneId, avaId) as T
        }
    }
}
