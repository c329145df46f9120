package model

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Signals that the square's posts changed (one published, deleted or blocked), so that lists
 * showing them reload.
 */
object PostModel {
    private val subject = PublishSubject.create<Unit>()

    /** Emits once per change. */
    @JvmStatic
    fun changes(): Observable<Unit> = subject

    @JvmStatic
    fun refresh() {
        subject.onNext(Unit)
    }
}
