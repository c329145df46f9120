/*
 * Drives a video event prompt: a one-shot 15 second timer publishes the skip text unless the user
 * has already confirmed, and confirming publishes the ok text. Both strings go out through
 * eventSubject on the main thread. requestVideo sends favoriteVideo on the io scheduler without
 * reporting its outcome.
 */
package com.valtevex.avakuma.walk.game.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.walk.api.WalkApi
import com.valtevex.avakuma.walk.R
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.utils.DisplayUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.api.ApiProvider
import java.util.concurrent.TimeUnit

class VideoEventViewModel(private val videoId: String) : SubjectViewModel() {

    private val walkApi = ApiProvider.getApi(WalkApi::class.java)

    /**
     * Cleared by the first startSkipTimer call, so later calls schedule no second timer.
     */
    private var firstEnter = true

    private var showSkip = true

    val eventSubject: PublishSubject<String> = PublishSubject.create()

    private fun onSkipTick(tick: Long) {
        // False once onOkClicked has run, so a timer firing after confirmation publishes nothing.
        if (showSkip) {
            eventSubject.onNext(DisplayUtils.getStringById(R.string.walk_game_event_skip))
        }
    }

    fun onOkClicked() {
        showSkip = false
        eventSubject.onNext(DisplayUtils.getStringById(R.string.walk_game_event_ok))
    }

    fun startSkipTimer() {
        if (firstEnter) {
            firstEnter = false
            // Offer skipping once, 15 seconds after the first start
            Observable
                .timer(15000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(untilCleared())
                .doOnNext(::onSkipTick)
                .subscribe()
        }
    }

    fun requestVideo() {
        walkApi
            .favoriteVideo(videoId, "1")
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .compose(untilCleared())
            .subscribe()
    }

    class Factory(private val videoId: String) : ViewModelProvider.Factory {

        /**
         * Builds this view model for any requested class; the cast assumes callers ask for
         * VideoEventViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return VideoEventViewModel(videoId) as T
        }
    }
}
