/*
 * Turns each upstream item into a DiffUtil callback and emits that callback with its computed
 * DiffResult and the item, diffing off the main thread. switchMap drops a pending diff when a
 * newer item arrives, so only the latest item's result is delivered.
 */
package com.evneren.lib.app.component.rx

import androidx.recyclerview.widget.DiffUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DiffResultTransformer<T, C : DiffUtil.Callback> private constructor(
    private val creator: (T) -> C,
    private val detectMoves: Boolean
) : ObservableTransformer<T, Triple<C, DiffUtil.DiffResult, T>> {

    override fun apply(upstream: Observable<T>): ObservableSource<Triple<C, DiffUtil.DiffResult, T>> {
        return upstream.switchMap {
            diffOnBackground(it, creator, detectMoves)
        }
    }

    companion object {
        private fun <T, C : DiffUtil.Callback> diffOnBackground(
            data: T,
            creator: (T) -> C,
            detectMoves: Boolean
        ): Observable<Triple<C, DiffUtil.DiffResult, T>> {
            // The callback is created on the main thread and calculateDiff runs on the computation
            // scheduler. The resulting Triple is then delivered back on the main thread.
            return Observable.just(data)
                .map { o ->
                    creator(o)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .map { callback: C ->
                    Triple(callback, DiffUtil.calculateDiff(callback, detectMoves), data)
                }
                .observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * This is the only public way to build the transformer; detectMoves defaults to true.
         */
        fun <T, C : DiffUtil.Callback> create(
            detectMoves: Boolean = true,
            callbackCreator: (T) -> C
        ): DiffResultTransformer<T, C> {
            return DiffResultTransformer(
                callbackCreator,
                detectMoves
            )
        }
    }
}
