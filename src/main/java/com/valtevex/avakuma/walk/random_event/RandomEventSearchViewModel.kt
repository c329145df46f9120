/*
 * Submits a new random event once its texts pass a content filter, and reports progress through
 * statusSubject. search first cancels any unfinished submission, emits Idle and collects the texts
 * to check. On the io scheduler it then runs TextFilterManager.filterTextList and calls
 * RandomEventApi.submitEvent only if every result passes. Success or Failure is then pushed to
 * statusSubject. A failed filter becomes a ResourceException that carries the
 * random_event_text_filter_fail string.
 */
package com.valtevex.avakuma.walk.random_event

import com.valtevex.avacut.common.utils.TextFilterManager
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.random_event.data.RandomEventApi
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import exception.ResourceException
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import app.api.ApiProvider

class RandomEventSearchViewModel : SubjectViewModel() {

    private var searchDisposable: Disposable? = null
    val api = ApiProvider.getApi(RandomEventApi::class.java)

    /**
     * A PublishSubject keeps no last value, so an observer that subscribes after a status has been
     * emitted never sees that status.
     */
    val statusSubject: PublishSubject<PageRequestStatus> = PublishSubject.create<PageRequestStatus>()

    private fun valueIfEnabled(enabled: Boolean, value: String?): String? {
        return if (enabled) {
            value
        } else {
            null
        }
    }

    fun search(
        searchText: String?,
        text1: String?,
        text2: String?,
        text3: String?,
        text4: String?,
        isAllMode: Boolean
    ) {
        // Example: when isAllMode is true, the call sends createMode 2 with text1, text3 and text4
        // and leaves text2 null. When it is false, it sends createMode 1, and text2 is the only
        // one of those four that is passed.
        val createMode = if (isAllMode) 2 else 1

        // Disposing the previous chain first means that only the newest search can emit Success or
        // Failure.
        if (searchDisposable?.isDisposed == false) {
            searchDisposable?.dispose()
        }
        statusSubject.onNext(PageRequestStatus.Idle())
        // Collect the texts that must pass the text filter before submitting
        val infoList = mutableListOf<String>()
        if (searchText != null) {
            infoList.add(searchText)
        }
        // All mode checks searchText, text4 and text3, while the other mode checks searchText and
        // text2; any null text is left out of the check.
        if (isAllMode) {
            if (text4 != null) {
                infoList.add(text4)
            }
            if (text3 != null) {
                infoList.add(text3)
            }
        } else {
            if (text2 != null) {
                infoList.add(text2)
            }
        }
        searchDisposable = TextFilterManager
            .filterTextList(infoList, 10)
            .flatMap { filterResult ->
                if (filterResult.values.all { it.pass }) {
                    // all() is true for an empty result map, so an empty filter result still leads
                    // to a submission.
                    api.submitEvent(
                        searchText,
                        valueIfEnabled(isAllMode, text1),
                        valueIfEnabled(!isAllMode, text2),
                        createMode,
                        valueIfEnabled(isAllMode, text3),
                        valueIfEnabled(isAllMode, text4),
                    )
                } else {
                    Observable.error(ResourceException(R.string.random_event_text_filter_fail))
                }
            }
            .subscribeOn(Schedulers.io())
            .compose(untilCleared())
            .doOnNext {
                statusSubject.onNext(PageRequestStatus.Success())
            }
            .doOnError {
                LogUtils.e(it)
                statusSubject.onNext(PageRequestStatus.Failure(error = it))
            }
            .subscribe()
    }
}
