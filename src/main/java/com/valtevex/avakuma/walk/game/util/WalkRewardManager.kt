/*
 * Runs the end-of-walk reward flow from one shared object: it finishes the journey, fetches the
 * event for the returned prize, and shows the reward dialog on the main thread. In free mode a
 * free-journey start request is zipped in, but the flow only waits for it and never uses its
 * result. The isLoading flag is shared by all callers and blocks overlapping flows until the
 * stream ends or the dialog callback runs.
 */
package com.valtevex.avakuma.walk.game.util

import androidx.fragment.app.FragmentManager
import app.api.ApiProvider
import app.walk.api.WalkApi
import com.valtevex.avakuma.walk.game.data.WalkEventInfo
import com.valtevex.avakuma.walk.game.data.WalkPrize
import com.valtevex.avakuma.walk.game.dialog.WalkDialogLauncher
import com.evneren.lib.app.base.LoadingLifecycleProvider
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object WalkRewardManager {

    private var isLoading: Boolean = false

    private val walkRepository: WalkApi = ApiProvider.getApi(WalkApi::class.java)

    fun startWalkFlow(
        walkId: String?,
        avaId: String?,
        plotId: String?,
        isFreeMode: Boolean,
        lifecycleProvider: LoadingLifecycleProvider<*>,
        fm: FragmentManager,
        onFinish: (() -> Unit)?
    ) {
        // A call made while a flow is running is dropped silently, and its onFinish is never
        // invoked.
        if (isLoading) {
            return
        }

        isLoading = true

        // Errors from the free start are turned into true so they cannot fail the zip below. This
        // Observable is only subscribed inside flatMap, after finishJourney emits.
        val startFreeMode = if (isFreeMode) {
            walkRepository.startFreeJourney(walkId)
                .onErrorReturn(::toTrueFun)
        } else {
            Observable.just(true)
        }

        walkRepository.finishJourney(walkId)
            .subscribeOn(Schedulers.io())
            .flatMap { walkPrize: WalkPrize ->
                walkPrize.avaName = avaId
                walkRepository
                    .getEventInfo(walkPrize.eventId, walkId)
                    .zipWith(startFreeMode, ::keepFirst)
                    .map { event ->
                        val plotInfo = event.plotInfo
                        walkPrize.fragmentName = plotInfo?.plotName
                        walkPrize to event
                    }
                    .onErrorReturn {
                        LogUtils.e(it)
                        walkPrize to WalkEventInfo.EMPTY
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(::onRequestError)
            .doOnNext { result ->
                WalkDialogLauncher.show(
                    fm,
                    result.second,
                    result.first,
                    callback = {
                        isLoading = false
                        onFinish?.invoke()
                    }
                )
            }
            .doFinally {
                // Clears the guard whenever the stream terminates or is disposed, so it can
                // already be false while the dialog is still open.
                isLoading = false
            }
            .compose(lifecycleProvider.bindLoadingAndLife(null, false))
            .subscribe()
    }

    private fun keepFirst(t1: WalkEventInfo, t2: Boolean): WalkEventInfo =
        t1

    /**
     * Handles a failed finishJourney: it logs the error, shows its description as a toast and
     * releases the guard, and no dialog is shown.
     */
    private fun onRequestError(e: Throwable) {
        LogUtils.e(e)
        ToastUtils.show(ThrowableUtils.getErrorDescription(e))
        isLoading = false
    }

    private fun toTrueFun(it: Throwable): Boolean {
        LogUtils.e(it)
        return true
    }

}
