package com.evneren.lib.app.component.rx

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * A subject for one-off events (navigation, dialogs): events sent while no observer is subscribed
 * are held and delivered to the next observer, so an event sent before the screen subscribes is
 * not lost. Each event is delivered once.
 */
class EventSubject<T : Any> private constructor() : Observable<T>(), Observer<T> {
    private val subject = PublishSubject.create<T>()
    private val pending = ArrayList<T>()

    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
        val held = synchronized(pending) {
            val copy = ArrayList(pending)
            pending.clear()
            copy
        }
        held.forEach { subject.onNext(it) }
    }

    override fun onSubscribe(d: Disposable) {
        subject.onSubscribe(d)
    }

    override fun onNext(t: T) {
        synchronized(pending) {
            if (!subject.hasObservers()) {
                pending.add(t)
                return
            }
        }
        subject.onNext(t)
    }

    override fun onError(e: Throwable) {
        subject.onError(e)
    }

    override fun onComplete() {
        subject.onComplete()
    }

    companion object {
        @JvmStatic
        fun <T : Any> create(): EventSubject<T> = EventSubject()
    }
}
