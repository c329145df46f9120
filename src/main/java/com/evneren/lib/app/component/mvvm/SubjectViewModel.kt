/*
 * onCleared emits on a PublishSubject so that streams composed with untilCleared complete. Because
 * the subject does not replay, only subscriptions active at that moment stop.
 */
package com.evneren.lib.app.component.mvvm

import androidx.lifecycle.ViewModel
import com.evneren.lib.app.component.rx.TakeUntilTransformer
import io.reactivex.subjects.PublishSubject

open class SubjectViewModel : ViewModel() {
    private val subject = PublishSubject.create<Boolean>()
    override fun onCleared() {
        super.onCleared()
        subject.onNext(true)
    }

    open fun <T> untilCleared(): TakeUntilTransformer<T> {
        return TakeUntilTransformer(subject)
    }
}
