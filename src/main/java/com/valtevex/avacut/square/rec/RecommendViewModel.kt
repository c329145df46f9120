/*
 * Shared relay of unit signals: emitLoad reaches getLoadObservable subscribers and emitRefresh
 * reaches getRefreshObservable subscribers. Being PublishSubjects, they drop any emission that has
 * no subscriber at that moment.
 */
package com.valtevex.avacut.square.rec

import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RecommendViewModel : SubjectViewModel() {
    private val loadSignal = PublishSubject.create<Unit>()
    private val pendingSignal = PublishSubject.create<Unit>()
    private val refreshSignal = PublishSubject.create<Unit>()
    fun getRefreshObservable(): Observable<Unit> = refreshSignal
    fun getLoadObservable(): Observable<Unit> = loadSignal

    fun emitRefresh() {
        refreshSignal.onNext(Unit)
    }

    fun emitLoad() {
        loadSignal.onNext(Unit)
    }
}
