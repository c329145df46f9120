/*
 * Holds the category list and selection for the filter dialog and turns its events into state
 * streams. Construction starts a load at once. It zips the cached zone list with a selection set:
 * the passed category in single mode, the cached saved categories in multi mode. Taps mutate
 * selected flags on the shared list and re-emit it. Confirming either emits the selected items
 * (single mode) or tracks and saves them (multi mode).
 */
package com.valtevex.avacut.square.post.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.square.post.PostCategory
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import errors.BillingErrorMessages
import feedback.LoadingState
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class CategoryFilterViewModel(
    private val mode: Int,
    private val category: PostCategory?
) : SubjectViewModel(),
    InputOutput<PostFilterView, PostFilterRequests> {

    companion object {
        const val MODE_MULTI = 2
        const val MODE_SINGLE = 1
    }

    /**
     * Each emission restarts the load; startWith in init makes the first load run without one.
     */
    private val reloadTrigger: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Shared by loading, selection and confirmation; this same instance is emitted each time.
     */
    private val categories = mutableListOf<PostCategory>()
    private val categoriesSubject = BehaviorSubject.create<List<PostCategory>>()
    private val loadingStateSubject = BehaviorSubject.create<LoadingState>()
    private val doneSubject = PublishSubject.create<Unit>()
    private val selectedSubject = PublishSubject.create<List<PostCategory>>()
    private val isSingleSelect: Boolean
        get() = mode == MODE_SINGLE

    val actions: PostFilterView = object : PostFilterView {

        override fun showLoading() {
            reloadTrigger.onNext(Unit)
        }

        override fun selectCategory(item: PostCategory) {
            // Single mode keeps exactly one category selected
            if (isSingleSelect) {
                // Example: A selected, B not; tapping B gives A=false, B=true. In multi mode a
                // second tap on B unselects it.
                categories.forEach {
                    it.selected = false
                }
                item.selected = true
            } else {
                item.selected = !item.selected
            }
            categoriesSubject.onNext(categories)
        }

        override fun showError() {
            doneSubject.onNext(Unit)
        }

    }

    val streams: PostFilterRequests = object : PostFilterRequests {
        override fun loadZones(): Observable<List<PostCategory>> {
            return categoriesSubject
        }

        override fun loadCategories(): Observable<LoadingState> {
            return loadingStateSubject
        }

        override fun loadPosts(): Observable<List<PostCategory>> {
            return selectedSubject
        }
    }

    override fun getInput(): PostFilterView = actions

    override fun getOutput(): PostFilterRequests = streams

    init {
        // switchMap drops an unfinished load when a retry arrives.
        reloadTrigger.startWith(Unit)
            .switchMap {
                loadCategories()
            }
            .compose(untilCleared())
            .subscribe()
        doneSubject
            .compose(untilCleared())
            .switchMap {
                confirmSelection()
            }
            .subscribe()
    }

    private fun loadCategories(): Observable<List<PostCategory>> {
        loadingStateSubject.onNext(LoadingState.Empty)
        return PostFilterCache.zoneObservable()
            .subscribeOn(Schedulers.io())
            .zipWith(if (isSingleSelect) {
                // A null category leaves every item unselected.
                Observable.just(if (category == null) emptySet() else setOf(category))
            } else {
                PostFilterCache.requestUidCategories().subscribeOn(Schedulers.io())
            }) { list, select ->
                applySelection(list, select)
            }
            .doOnNext {
                onCategoriesLoaded(it)
            }
            .onErrorResumeNext(Function<Throwable, Observable<List<PostCategory>>> {
                onLoadError(it)
            })
    }

    private fun onCategoriesLoaded(list: List<PostCategory>) {
        categories.clear()
        categories.addAll(list)
        categoriesSubject.onNext(categories)
        loadingStateSubject.onNext(LoadingState.Dismissed)
    }

    private fun onLoadError(throwable: Throwable): Observable<List<PostCategory>> {
        LogUtils.e(throwable)
        val message = BillingErrorMessages.getDescription(throwable)
        loadingStateSubject.onNext(LoadingState.Error(message, throwable))
        return Observable.empty()
    }

    private fun confirmSelection(): Observable<*> {
        return if (isSingleSelect) {
            // Only single mode publishes the selection to the dialog; multi mode persists it
            // instead.
            val selectedCategories = categories.filter { it.selected }
            selectedSubject.onNext(selectedCategories)
            Observable.empty<Any>()
        } else {
            val selectSet = categories
                .asSequence()
                .filter { it.selected }
                .toHashSet()
            // Titles are comma-joined, e.g. "a" and "b" give "a,b" or "b,a", since a HashSet has
            // no fixed order.
            BiTracker.trackEventWithParams(
                "CLICK",
                "world",
                "TYPE" to selectSet.map { it.title }.joinToString(",")
            )
            PostFilterCache
                .saveCategories(selectSet)
                .onErrorReturn {
                    logAndSwallow(it)
                }
        }
    }

    private fun logAndSwallow(throwable: Throwable) {
        LogUtils.e(throwable)
    }

    private fun applySelection(
        list: List<PostCategory>,
        selection: Set<PostCategory>
    ): List<PostCategory> {
        list.forEach {
            // Membership uses PostCategory's equals and hashCode, because the set may hold
            // instances other than those in the list.
            it.selected = it in selection
        }
        return list
    }


    /**
     * Ignores modelClass and always builds a CategoryFilterViewModel; the unchecked cast relies on
     * being asked only for that type.
     */
    class ViewModelFactory(
        private val mode: Int,
        private val category: PostCategory?
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CategoryFilterViewModel(mode, category) as T
        }
    }
}
