/*
 * Loads body templates from BodyTemplateApi, wraps each in a StateBox and tracks one selected box.
 * It exposes the loading state, the list, the selection and confirm events as observables. Every
 * requestLoad pushes onto loadTrigger, which flatMaps into a network call on the io scheduler.
 * Success publishes the list, restores or picks a selection and signals Dismissed, while failure
 * signals Error. Load results and selection changes go through synchronized methods because the
 * load callbacks run off the main thread.
 */
package com.valtevex.avacut.character.ava.create

import androidx.lifecycle.SavedStateHandle
import app.api.ApiProvider
import errors.BillingErrorMessages
import cn.sydelia.android.character.editor.create.BodyTemplate
import cn.sydelia.android.character.editor.create.BodyTemplateApi
import com.valtevex.avacut.character.R
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import feedback.LoadingState
import feedback.StateBox
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class BodyTemplateViewModel(private val savedStateHandle: SavedStateHandle) : SubjectViewModel() {
    /**
     * BehaviorSubjects replay their last value, so a late subscriber still gets the current state,
     * list and selection. The two PublishSubjects reach only subscribers that are present when
     * they emit.
     */
    private val loadingStateSubject = BehaviorSubject.create<LoadingState>()
    private val loadTrigger = PublishSubject.create<Unit>()
    private val templatesSubject = BehaviorSubject.create<List<StateBox<BodyTemplate>>>()
    private val selectedTemplateSubject = BehaviorSubject.create<BodyTemplate>()
    private val confirmSubject = PublishSubject.create<BodyTemplate>()

    val loadingState: Observable<LoadingState> = loadingStateSubject
    val templates: Observable<List<StateBox<BodyTemplate>>> = templatesSubject
    val selectedTemplate: Observable<BodyTemplate> = selectedTemplateSubject
    val confirmEvent: Observable<BodyTemplate> = confirmSubject

    private var selectedBox: StateBox<BodyTemplate>? = null

    /**
     * The subscription must exist before requestLoad, since a PublishSubject drops values sent
     * while it has no subscriber. flatMap lets overlapping reloads all run without cancelling
     * earlier ones.
     */
    init {
        loadTrigger.compose(untilCleared())
            .flatMap { loadTemplates(it) }
            .subscribe()
        requestLoad()
    }

    private fun loadTemplates(unit: Unit): Observable<List<BodyTemplate>> {
        // The arguments 2 and 1 are passed as given. doOnNext sits before subscribeOn, so
        // onTemplatesLoaded runs on an io thread. Turning an error into an empty stream keeps the
        // outer flatMap alive, so later requestLoad calls still fetch. Without that, the first
        // failure would end the trigger subscription.
        return ApiProvider.getApi(BodyTemplateApi::class.java)
            .getBodyTemplateList(2, 1)
            .doOnNext { onTemplatesLoaded(it) }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { onLoadStarted(it) }
            .onErrorResumeNext(Function<Throwable, Observable<List<BodyTemplate>>> { onLoadFailed(it) })
    }

    /**
     * Each load creates new boxes, so the old selection is matched by value. If T2 was selected
     * and [T1, T2, T3] arrives, the new T2 box is selected and T2 is emitted again. When several
     * values are equal, the last match wins, and with no match selectedBox stays as it was. With
     * no prior selection the first box is chosen, and an empty list selects nothing.
     */
    @Synchronized
    private fun onTemplatesLoaded(list: List<BodyTemplate>) {
        val wrapped = list.map { StateBox(it) }
        templatesSubject.onNext(wrapped)
        val b = selectedBox
        if (b != null) {
            wrapped.forEach {
                if (b.value == it.value) {
                    selectBox(it)
                }
            }
        } else {
            wrapped.firstOrNull()?.let { selectBox(it) }
        }
        loadingStateSubject.onNext(LoadingState.Dismissed)
    }

    private fun onLoadStarted(disposable: Disposable) {
        // Empty marks the start of a load here, and Dismissed marks its end.
        loadingStateSubject.onNext(LoadingState.Empty)
    }

    private fun onLoadFailed(e: Throwable): Observable<List<BodyTemplate>> {
        LogUtils.e(e)
        loadingStateSubject.onNext(LoadingState.Error(BillingErrorMessages.getDescription(e), e))
        return Observable.empty()
    }

    @Synchronized
    fun confirmSelection() {
        // When nothing is selected, or the selected box's value is null, a toast is shown instead
        // of an event.
        selectedBox?.value?.also {
            confirmSubject.onNext(it)
        } ?: run {
            ToastUtils.show(R.string.character_ava_error_no_choose_template)
        }
    }

    fun requestLoad() {
        loadTrigger.onNext(Unit)
    }

    @Synchronized
    fun selectBox(box: StateBox<BodyTemplate>) {
        // A box without a value is rejected with a toast and the current selection is kept.
        // Re-selecting a box equal to the current one does nothing, so the same template is not
        // emitted twice.
        val value = box.value
        if (value != null) {
            if (selectedBox != box) {
                selectedBox?.isSelected = false
                selectedBox = box
                selectedBox?.isSelected = true
                selectedTemplateSubject.onNext(value)
            }
        } else {
            ToastUtils.show(R.string.character_ava_error_template_is_empty)
        }
    }

    fun isExtraTag(): Boolean {
        // A missing key counts as false.
        return savedStateHandle.get<Boolean>("extra_tag") ?: false
    }
}
