/*
 * Holds the streams that connect a WebView page with native code. Actions in both directions use
 * PublishSubjects, so only subscribers present at the moment of emitting see them. Progress and
 * page status use BehaviorSubjects, which replay the latest value to a new subscriber.
 */
package com.evneren.lib.app.component.js

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import androidx.lifecycle.SavedStateHandle
import app.bridge.action.AppAction
import app.bridge.action.JsCallAction
import app.bridge.action.WebErrorInfo
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

@Suppress("unused")
class JsViewModel(private val savedStateHandle: SavedStateHandle) : SubjectViewModel() {

    private val callAndroidFuncSubject = PublishSubject.create<AppAction>()

    private val callJsFuncSubject = PublishSubject.create<JsCallAction>()

    /**
     * Exposed as the subject itself typed as Observable, so outside code sees only the stream.
     */
    val callAndroidFuncEvents: Observable<AppAction> = callAndroidFuncSubject

    fun emitCallAndroidFunc(event: AppAction) {
        callAndroidFuncSubject.onNext(event)
    }

    val callJsFuncEvents: Observable<JsCallAction> = callJsFuncSubject

    fun emitCallJsFunc(event: JsCallAction) {
        callJsFuncSubject.onNext(event)
    }

    private val progressSubject = BehaviorSubject.create<Int>()

    val progressEvents: Observable<Int>
        get() = progressSubject

    fun emitProgress(progress: Int) {
        progressSubject.onNext(progress)
    }

    private val statusSubject = BehaviorSubject.create<PageRequestStatus>()

    val statusEvents: Observable<PageRequestStatus>
        get() = statusSubject

    fun emitLoadError(request: WebResourceRequest?, error: WebResourceError?) {
        // Only failures of main-frame GET requests become a Failure status; errors from
        // subresources, other methods and a null request are dropped.
        if (request?.method == "GET" && request.isForMainFrame) {
            statusSubject.onNext(PageRequestStatus.Failure(request.url?.toString(), WebErrorInfo(error)))
        }
    }

    fun emitPageFinished(url: String?) {
        statusSubject.onNext(PageRequestStatus.Loading(url))
    }

    fun emitPageStarted(url: String?) {
        statusSubject.onNext(PageRequestStatus.Success(url))
    }
}
