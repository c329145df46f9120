/*
 * Holds the state of a publish screen for a clothing masterpiece: the remaining submission quota,
 * the entered name and the upload's loading state. The quota is fetched once at creation and again
 * on each requestPublish, and only the newest request is kept; users who are not logged in get a
 * fixed quota of 5. observeCanSubmit combines quota and name for the UI. publish checks both again
 * before it starts the upload, then reports progress through loadingState.
 */
package cn.sydelia.android.character.clothing.editor.publish

import app.api.ApiProvider
import api.ApiService
import errors.BillingErrorMessages
import cn.sydelia.android.character.clothing.editor.ClothingEditorViewModel
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import feedback.ToastEvent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class MasterpiecePublishViewModel(private val editorViewModel: ClothingEditorViewModel) :
    SubjectViewModel() {

    private val loadingState = BehaviorSubject.create<ToastEvent>()

    /**
     * Starts at 5 so the quota has a value before the first fetch answers.
     */
    private val remainSlots = BehaviorSubject.createDefault(5)
    private val nameSubject = BehaviorSubject.create<String>()
    private val publishTrigger = PublishSubject.create<Unit>()
    private var submitDisposable: Disposable? = null

    init {
        // startWith runs one fetch at once without a trigger, and switchMap drops a quota request
        // still running when a new trigger arrives, so an older answer cannot overwrite a newer
        // one.
        publishTrigger
            .startWith(Unit)
            .switchMap {
                if (AccountProvider.isLoggedIn()) {
                    // Once retries run out, the error is logged and swallowed here, so remainSlots
                    // keeps its last value and the outer stream stays alive for later triggers.
                    ApiProvider.getApi(ApiService::class.java).getPublishQuota()
                        .retryWhen { errors -> errorsToRetryIndicator(errors) }
                        .subscribeOn(Schedulers.io())
                        .doOnError { logError(it) }
                        .onErrorResumeNext(Observable.empty<Int>())
                        .doOnNext { remainSlots.onNext(it) }
                } else {
                    remainSlots.onNext(5)
                    Observable.empty<Int>()
                }
            }
            .compose(untilCleared<Any>())
            .subscribe()
    }

    fun getEditorViewModel(): ClothingEditorViewModel = editorViewModel

    fun requestPublish() {
        publishTrigger.onNext(Unit)
    }

    fun getNameSubject(): Observable<String> = nameSubject

    fun getRemainSlots(): Observable<Int> = remainSlots

    /**
     * Emits nothing until setName has been called once, since nameSubject has no starting value;
     * for example, quota 0 with name "a" gives false, and quota 2 with "a" gives true.
     */
    fun observeCanSubmit(): Observable<Boolean> {
        return Observable.combineLatest(
            getRemainSlots(),
            getNameSubject(),
            BiFunction { remain, name -> remain > 0 && name.isNotEmpty() })
    }

    fun getLoadingState(): Observable<ToastEvent> = loadingState

    /**
     * publish reads this copy rather than nameSubject.
     */
    private var name = ""
    fun setName(name: String) {
        this.name = name
        nameSubject.onNext(name)
    }

    fun publish() {
        val model = editorViewModel.currentModel ?: return
        if (name.isEmpty()) {
            return ToastUtils.show("Name cannot be empty")
        }
        val remains = remainSlots.value ?: 1
        if (remains <= 0) {
            return ToastUtils.show("You can only submit 5 masterpieces")
        }
        // Empty marks the upload as running; each item from the upload sends Dismissed, and a
        // failure sends Error with a text from BillingErrorMessages.
        loadingState.onNext(ToastEvent.Empty)
        submitDisposable = model.uploadClothing(name)
            .compose(untilCleared<Any>())
            .doOnNext {
                loadingState.onNext(ToastEvent.Dismissed)
            }
            .doOnError {
                val description = BillingErrorMessages.getDescription(it)
                loadingState.onNext(ToastEvent.Error(description, it))
            }
            .subscribe()
    }

    /**
     * After disposal neither Dismissed nor Error is sent for that upload, so loadingState keeps
     * whatever it last held.
     */
    fun disposeSubmit() {
        submitDisposable?.dispose()
    }

    companion object {
        // Retries at most three times, waiting two seconds longer after each failure.
        private fun errorsToRetryIndicator(errors: Observable<Throwable>): ObservableSource<*> {
            // Gives waits of 2, 4 and 6 seconds. On the fourth error the error is passed on, so
            // the stream ends with that error.
            val counter = AtomicInteger()
            return errors.flatMap {
                val attempt = counter.incrementAndGet()
                if (attempt > 3) Observable.error<Long>(it)
                else Observable.timer(attempt.toLong() * 2, TimeUnit.SECONDS)
            }
        }

        private fun logError(error: Throwable) {
            LogUtils.e(error)
        }
    }
}
