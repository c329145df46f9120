package app.loading

import com.evneren.lib.core.common.LogUtils
import feedback.LoadingState
import io.reactivex.Observable
import io.reactivex.subjects.a_2
import java.util.concurrent.TimeUnit

/**
 * Loading is the only in-progress state; every other state, failures included, counts as
 * completed.
 */
object LoadingMonitor {
    // Source of loading states; anything other than Loading counts as completed
    val loadStateSubject: a_2<LoadingState> = a_2.h1()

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
        return loadStateSubject.G(::isNotLoading)
    }

    // Emits a failed state with the error when no completed state arrives within the timeout
    fun loadCompleteWithTimeout(timeout: Long, unit: TimeUnit): Observable<LoadingState> {
        return getLoadCompleteObservable().N0(timeout, unit).f0(::toErrorState)
    }

}
