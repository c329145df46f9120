/*
 * Decides when to open the feedback dialog and keeps the timestamps and counters behind that
 * decision. recordFirstUse and incrementCounter update the stored first-check time and a usage
 * count. maybeShowFeedback reads those values plus a video count. For automatic prompts it asks
 * the server for approval, then launches the dialog and marks it shown. Explicit requests skip
 * every check.
 */
package com.valtevex.avacut.common.utils

import android.annotation.SuppressLint
import android.content.Context
import api.misc.FeedbackApi
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.dialog.FeedBackDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.api.ApiProvider
import app.permission.ContextProxy
import app.settings.ViewBindingFactory

object FeedbackHelper {
    private val api = ApiProvider.getApi(FeedbackApi::class.java)
    /**
     * Holds the single pending approval request. setDisposable cancels an unfinished request
     * before replacing it, so only the latest call's response can launch the dialog.
     */
    private var feedbackDisposable: Disposable? = null

    fun recordFirstUse() {
        // Zero means the time is not set yet, so only the first call stores a time.
        if (ViewBindingFactory.create().firstCheckGooglePlayReviewTime == 0L) {
            ViewBindingFactory.create().firstCheckGooglePlayReviewTime = System.currentTimeMillis()
        }
    }

    private fun setDisposable(bearCal: Disposable) {
        if (feedbackDisposable != null && feedbackDisposable?.isDisposed == false) {
            feedbackDisposable?.dispose()
        }
        feedbackDisposable = bearCal
    }

    fun incrementCounter() {
        ViewBindingFactory.create().dressUpClothsCount = ViewBindingFactory.create().dressUpClothsCount + 1
    }

    @SuppressLint("CheckResult")
    fun maybeShowFeedback(context: Context, dialog: Boolean = true, fromEdit: Boolean = true) {
        if (dialog) {
            if (ViewBindingFactory.create().isGooglePlayReview) {
                return
            } else {
                // 三天后才开始弹一次 sessionkey仅仅是标识了一个版本安装时间
                var sessionkey = ViewBindingFactory.create().firstCheckGooglePlayReviewTime

                var ct = System.currentTimeMillis()

                // 72 hours is 259,200,000 ms, so a first-check time of 1,000,000 qualifies once
                // the clock reaches 260,200,000. The stored time must be set and in the past, and
                // only calls with fromEdit count.
                var isThreeDay = fromEdit && sessionkey != 0L && sessionkey < ct && ((ct - sessionkey) >= 1000 * 60 * 60 * 72)
                var isCreateVideo = ViewBindingFactory.create().createVideoCount >= 1
                var showTimes = ViewBindingFactory.create().dressUpClothsCount >= 2

                // Any one trigger is enough: the age test, at least one created video, or a count
                // of two or more.
                if (isThreeDay || isCreateVideo || showTimes) {
                    setDisposable(api.getApproveStatus().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            // Only a response of 1 opens the dialog. The tracked type names the
                            // first trigger that held, checked in the order age, video, count.
                            if (it == 1) {
                                var type = when {
                                    isThreeDay -> {
                                        "2"
                                    }
                                    isCreateVideo -> {
                                        "3"
                                    }
                                    else -> {
                                        "4"
                                    }
                                }
                                BiTracker.trackEventWithParams(
                                    "SCREEN_VIEW", "feedback", "TYPE" to type
                                )
                                // The flag is checked again because it may have been set while the
                                // request was in flight.
                                if (ViewBindingFactory.create().isGooglePlayReview) {
                                    return@doOnNext
                                }
                                if (dialog) {
                                    ViewBindingFactory.create().isGooglePlayReview = true
                                }
                                FeedBackDialog.launch(
                                    ContextProxy(context), dialog
                                )
                            }
                        }.subscribe())
                } else if (sessionkey == 0L) {
                    ViewBindingFactory.create().firstCheckGooglePlayReviewTime = ct
                }
            }
        } else {
            // A direct request always opens the dialog and is tracked as type 1, whatever the
            // stored flag says.
            BiTracker.trackEventWithParams("SCREEN_VIEW", "feedback", "TYPE" to "1")
            FeedBackDialog.launch(
                ContextProxy(context), dialog
            )
        }
    }
}
