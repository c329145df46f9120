/*
 * Drives a start-walk dialog by loading the plot list for one scene and starting a journey, either
 * the free guide journey or the regular one. Results go out on PublishSubjects that the view
 * observes. Each new request disposes any earlier request of the same kind that is still running,
 * and every request is bound with untilCleared(). PublishSubject replays nothing, so observers
 * must subscribe through the getters before calling startWalk or loadPlotList, or they miss the
 * Loading state and the result.
 */
package com.valtevex.avakuma.walk.game.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import exception.ResourceException
import app.walk.api.WalkApi
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.game.data.WalkInfo
import app.walk.api.WalkPlotInfo
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class StartWalkViewModel(private val avaId: String, private val sceneId: String) :
    SubjectViewModel() {
    private val walkInfoSubject: PublishSubject<WalkInfo> = PublishSubject.create()
    private val plotListSubject: PublishSubject<List<WalkPlotInfo>> = PublishSubject.create()
    private val walkStatusSubject: PublishSubject<PageRequestStatus> = PublishSubject.create()
    private val startStatusSubject: PublishSubject<PageRequestStatus> = PublishSubject.create()
    
    /**
     * Held so that a repeated call can dispose the previous request before starting a new one,
     * which leaves only the latest request reporting.
     */
    private var plotDisposable: Disposable? = null
    private var startDisposable: Disposable? = null

    private val walkService: WalkApi = ApiProvider.getApi(WalkApi::class.java)

    fun getPlotList(): PublishSubject<List<WalkPlotInfo>> {
        return plotListSubject
    }
    
    fun getStartStatus(): PublishSubject<PageRequestStatus> {
        return startStatusSubject
    }
    
    fun startWalk(isFreeMode: Boolean) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "location_details_page",
            "TYPE" to "travel",
            "VALUE" to sceneId
        )
        // Loading is emitted first. There is no observeOn, so the later Success or Failure reaches
        // observers on whatever thread the request emits on, which is not guaranteed to be the
        // main thread.
        startStatusSubject.onNext(PageRequestStatus.Loading())
        
        startDisposable?.takeUnless { it.isDisposed }?.dispose()
        // isFreeMode picks the API: the free guide journey needs only avaId, while the regular
        // journey also passes sceneId.
        val api = if (isFreeMode) {
            walkService.startFreshGuideJourney(avaId)
        } else {
            walkService.startJourney(avaId, sceneId, "1")
        }
        startDisposable = api
            .subscribeOn(Schedulers.io())
            .compose(untilCleared())
            .doOnNext {
                // The call reports a Boolean, and false is not an error, so it becomes a Failure
                // carrying a string resource instead of the thrown exception.
                if (it) {
                    startStatusSubject.onNext(PageRequestStatus.Success())
                } else {
                    startStatusSubject.onNext(
                        PageRequestStatus.Failure(
                            error = ResourceException(R.string.walk_game_start_walk_fail)
                        )
                    )
                }
            }
            .doOnError {
                LogUtils.e(it)
                startStatusSubject.onNext(PageRequestStatus.Failure(error = it))
            }.subscribe()
    }
    
    fun loadPlotList() {
        plotDisposable?.takeUnless { it.isDisposed }?.dispose()
        plotDisposable = walkService.getPlotList("1", sceneId, 1, 0)
            .subscribeOn(Schedulers.io())
            .compose(untilCleared())
            .doOnNext {
                // A failed load emits nothing here, so observers of the plot list see no value at
                // all.
                plotListSubject.onNext(it)
            }
            .doOnError {
            }
            .subscribe()
    }
    
    fun getWalkStatus(): PublishSubject<PageRequestStatus> {
        return walkStatusSubject
    }
    
    class WalkGameViewModelFactory(private val avaId: String, private val sceneId: String) :
        ViewModelProvider.Factory {
        
        /**
         * Ignores modelClass and casts unchecked, so this factory must only be used to obtain
         * StartWalkViewModel; requesting any other class fails at the caller with a
         * ClassCastException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return StartWalkViewModel(avaId, sceneId) as T
        }
        
    }
}
