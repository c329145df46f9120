/*
 * Builds the body-template dialog's item list, made of Int header markers and BodyTemplate
 * entries, plus a loading state; both are held in BehaviorSubjects, so late subscribers get the
 * latest values. Type 1 publishes only the two built-in templates at construction and never
 * contacts the API. Other types start a load immediately and again on every retry input; switchMap
 * drops an unfinished load when a retry arrives. Each load fetches templates, filters them by sex
 * and prepends headers and built-ins before publishing.
 */
package cn.sydelia.android.character.editor.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import errors.BillingErrorMessages
import feedback.LoadingState
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class BodyTypeViewModel(private val type: Int, private val sex: Int) :
    SubjectViewModel(), InputOutput<BodyTypeViewModel.InputActions, BodyTypeViewModel.OutputFlowables> {

    private fun loadTemplates(unused: Unit): Observable<List<Any>> {
        // Emitted before the request so the dialog shows its Empty layout during the load.
        state.onNext(LoadingState.Empty)
        // Template sex code to keep for the requested sex; 0 keeps every template
        val filterSex = when (sex) {
            0 -> 1
            1 -> 2
            else -> 0
        }
        return repository.getBodyTemplateList(2, 0)
            .subscribeOn(Schedulers.io())
            .map { list ->
                if (filterSex > 0) {
                    // Each fetched element is cast to BodyTemplate, so the API list is expected to
                    // hold only templates. For example, a requested sex of 0 keeps entries whose
                    // sex is 1.
                    list.filter { (it as BodyTemplate).sex == filterSex }
                } else {
                    list
                }
            }
            .map<List<Any>> { list ->
                val items = mutableListOf<Any>()
                // Type 2 leaves out the built-in group; if nothing was fetched it then publishes
                // an empty list, which the dialog shows as its empty state.
                if (type != 2) {
                    items.add(1)
                    items.add(BodyTemplate.femaleTemplate)
                    items.add(BodyTemplate.maleTemplate)
                }
                if (list.isNotEmpty()) {
                    items.add(2)
                    items.addAll(list)
                }
                items
            }
            .doOnNext {
                items.onNext(it)
                state.onNext(LoadingState.Dismissed)
            }
            .onErrorResumeNext { error: Throwable ->
                LogUtils.e(error)
                // The error is reported through state, and an empty Observable is returned instead
                // of an error, so the outer retry stream stays subscribed and a later retry can
                // start a new load.
                val errorMsg = BillingErrorMessages.getDescription(error)
                state.onNext(LoadingState.Error(errorMsg, error))
                Observable.empty<List<Any>>()
            }
    }

    private val items = io.reactivex.subjects.BehaviorSubject.create<List<Any>>()
    private val retry = io.reactivex.subjects.PublishSubject.create<Unit>()
    private val state = io.reactivex.subjects.BehaviorSubject.create<LoadingState>()

    /**
     * Lazy, so the API is created only on the first load and never for type 1.
     */
    private val repository by lazy { ApiProvider.getApi(BodyTemplateApi::class.java) }

    val inputActions: InputActions = object : InputActions {
        override fun onCreateCharacterReady() {
            retry.onNext(Unit)
        }
    }

    val outputFlowables: OutputFlowables = object : OutputFlowables {
        override fun observeBodyTemplates(): Observable<LoadingState> {
            return state
        }

        override fun observeBodyPackages(): Observable<List<Any>> {
            return items
        }
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block must
     * stay below items, retry and state, or it would touch them before they are assigned.
     */
    init {
        if (type == 1) {
            items.onNext(
                listOf(
                    1,
                    BodyTemplate.femaleTemplate,
                    BodyTemplate.maleTemplate
                )
            )
            state.onNext(LoadingState.Dismissed)
        } else {
            // startWith fires the first load immediately; each later retry value starts a fresh
            // load through switchMap.
            retry.startWith(Unit)
                .switchMap(::loadTemplates)
                .compose(untilCleared())
                .subscribe()
        }
    }

    override fun getInput(): InputActions = inputActions

    override fun getOutput(): OutputFlowables = outputFlowables

    interface InputActions {
        fun onCreateCharacterReady()
    }

    interface OutputFlowables {
        fun observeBodyTemplates(): Observable<LoadingState>

        fun observeBodyPackages(): Observable<List<Any>>
    }

    class BodyTypeViewModelFactory(
        private val type: Int,
        private val sex: Int
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked; the new view model is cast to whatever type was
            // requested.
            return BodyTypeViewModel(type, sex) as T
        }

    }
}
