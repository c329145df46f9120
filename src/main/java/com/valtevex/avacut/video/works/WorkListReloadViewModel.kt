/*
 * Turns an incoming Intent into a reload signal: when its "from" extra is 1 it emits on
 * refreshSubject, which loadWorkDetail exposes. A missing extra reads as 0 and emits nothing. The
 * subject is a PublishSubject, so only subscribers present at emission see the signal.
 */
package com.valtevex.avacut.video.works

import android.content.Intent
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class WorkListReloadViewModel : SubjectViewModel(), InputOutput<WorkIntentHandler, WorkDetailSource> {

    private val refreshSubject = PublishSubject.create<Unit>()

    val intentHandler = object : WorkIntentHandler {
        override fun handleIntent(intent: Intent) {
            val from = intent.getIntExtra("from", 0)
            if (from == 1) {
                refreshSubject.onNext(Unit)
            }
        }
    }

    override fun getInput() = intentHandler
    override fun getOutput() = refreshSource

    val refreshSource = object : WorkDetailSource {
        override fun loadWorkDetail(): Observable<Unit> {
            return refreshSubject
        }
    }
}
