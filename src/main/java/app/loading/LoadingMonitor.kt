package app.loading

import com.evneren.lib.core.common.LogUtils
import feedback.LoadingState
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Loading is the only in-progress state; every other state, failures included, counts as
 * completed.
 */
object LoadingMonitor {
    // Source of loading states; anything other than Loading counts as completed
    val loadStateSubject: BehaviorSubject<LoadingState> = BehaviorSubject.create()

    private fun isNotLoading(state: LoadingState): Boolean {
        return state != LoadingState.Loading
    }

    /**
     * Logs the throwable and wraps it in a Failed state with an empty message, keeping the
     * throwable as its error.
     */
    private fun toErrorState(e: Throwable): LoadingState {
        LogUtils.e(e)
        return LoadingState.Failed("", e)
    }

    fun getLoadCompleteObservable(): Observable<LoadingState> {
        return loadStateSubject.filter(::isNotLoading)
    }

    // Emits a failed state with the error when no completed state arrives within the timeout
    fun loadCompleteWithTimeout(timeout: Long, unit: TimeUnit): Observable<LoadingState> {
        return getLoadCompleteObservable()
            .timeout(Observable.timer(timeout, unit), Function<LoadingState, Observable<Long>> { Observable.never() })
            .onErrorReturn(::toErrorState)
    }

}
