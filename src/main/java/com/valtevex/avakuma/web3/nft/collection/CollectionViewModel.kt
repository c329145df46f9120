package com.valtevex.avakuma.web3.nft.collection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.file.CacheConfig
import errors.BillingErrorMessages
import com.valtevex.avakuma.web3.nft.collection.api.CollectionInfo
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import feedback.LoadingState
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File

class CollectionViewModel(private val collectionInfo: CollectionInfo?) :
    SubjectViewModel() {

    class CollectionViewModelFactory(private val collectionInfo: CollectionInfo?) :
        ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CollectionViewModel(collectionInfo) as T
        }

    }

    /**
     * BehaviorSubject replays the last path to a new subscriber, such as a recreated fragment
     * view.
     */
    private val pathSubject = BehaviorSubject.create<String>()

    /**
     * These getters read stateSubject when they are accessed, so declaring it further down is not
     * a problem.
     */
    val stateObservable: Observable<LoadingState> get() = stateSubject
    val pathObservable: Observable<String> get() = pathSubject

    private val reloadSignal = PublishSubject.create<Unit>()

    private val stateSubject = BehaviorSubject.create<LoadingState>()
    /**
     * Starting as Error lets the first Unit from startWith through shouldReload.
     */
    private var loadingState: LoadingState = LoadingState.Error("")

    init {
        reloadSignal.startWith(Unit)
            .filter { shouldReload(it) }
            .switchMap { loadCollection(it) }
            .compose(untilCleared())
            .subscribe()
    }

    fun reload() {
        reloadSignal.onNext(Unit)
    }

    /**
     * For example, after Dismissed a reload is ignored, while after Error the load runs again.
     * During a download the state is Empty, so repeated reloads are filtered out instead of
     * restarting it.
     */
    private fun shouldReload(unit: Unit): Boolean {
        return loadingState is LoadingState.Error
    }

    private fun loadCollection(any: Any): ObservableSource<*> {
        // Sets Empty first, so the fragment shows its overlay. The first two branches replace it
        // with Dismissed at once.
        setState(LoadingState.Empty)
        val collectionUrl = collectionInfo?.url
        return if (collectionUrl.isNullOrEmpty()) {
            setState(LoadingState.Dismissed)
            Observable.empty<Any>()
        } else if (collectionUrl.startsWith("assets://")) {
            setState(LoadingState.Dismissed)
            pathSubject.onNext(collectionUrl)
            Observable.empty<Any>()
        } else {
            val cachePath = ImageUrlProvider.DEFAULT.getCachePath(collectionUrl)
            val file = FileUtils.createChildFile(
                FileUtils.getTempDir(),
                FileUtils.getFileName(cachePath)
            )
            CacheConfig.repository.download(cachePath, file).doOnNext {
                setState(LoadingState.Dismissed)
                pathSubject.onNext(it.absolutePath)
            }
                .onErrorResumeNext { e: Throwable ->
                    LogUtils.e(e)
                    val message = BillingErrorMessages.getDescription(e)
                    setState(LoadingState.Error(message, e))
                    // An empty path lets the fragment's onResume check skip playback.
                    pathSubject.onNext("")
                    Observable.empty<File>()
                }
        }
    }

    private fun setState(state: LoadingState) {
        // The field is updated before the emit, so shouldReload agrees with whatever observers
        // were just told.
        loadingState = state
        stateSubject.onNext(state)
    }
}
