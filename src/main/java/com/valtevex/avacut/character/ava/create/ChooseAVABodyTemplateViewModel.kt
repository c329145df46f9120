/*
 * Loads the default character cards and saves a chosen card as a character package, publishing
 * both through subjects. The load runs once at construction and again on every reload(). Its
 * progress goes to fetchStateSubject (Empty while loading, Dismissed after data, Error on failure)
 * and the list goes to listSubject. saveCharacter reports on stateSubject instead, so list state
 * and save state are observed separately. The BehaviorSubjects replay their latest value, so a
 * late subscriber still sees the current list and states.
 */
package com.valtevex.avacut.character.ava.create

import app.api.ApiProvider
import cn.sydelia.android.character.editor.spdiy.data.SpDiyResult
import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import cn.sydelia.android.character.select.data.CharacterSummary
import com.valtevex.avacut.character.ava.manager.AvaManager
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import errors.ApiException
import errors.BillingErrorMessages
import feedback.LoadingState
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class ChooseAVABodyTemplateViewModel : SubjectViewModel() {
    private val listObservable: Observable<List<CharacterSummary>>
    private val fetchStateObservable: Observable<LoadingState>
    private val stateSubject = BehaviorSubject.create<LoadingState>()
    private val fetchStateSubject = BehaviorSubject.create<LoadingState>()
    private val reloadSubject = PublishSubject.create<Unit>()
    private val listSubject = BehaviorSubject.create<List<CharacterSummary>>()

    init {
        listObservable = listSubject
        fetchStateObservable = fetchStateSubject
        // startWith starts the first load without any reload() call, and untilCleared ends the
        // chain when the view model is cleared. flatMap merges the loads, so overlapping reloads
        // run concurrently.
        reloadSubject.startWith(Unit)
            .compose(untilCleared())
            .flatMap {
                loadCharacters(it)
            }.subscribe()
    }

    fun getFetchState(): Observable<LoadingState> {
        return fetchStateObservable
    }

    fun getState(): Observable<LoadingState> {
        return stateSubject
    }

    fun getList(): Observable<List<CharacterSummary>> {
        return listObservable
    }

    fun reload() {
        reloadSubject.onNext(Unit)
    }

    /**
     * Empty is emitted before the upload starts and serves as the busy state. The outcome is
     * routed to onSaveSuccess through doOnNext and to onSaveError through doOnError.
     */
    fun saveCharacter(data: CharacterSummary) {
        stateSubject.onNext(LoadingState.Empty)
        Observable.just(data)
            .flatMap {
                uploadCharacter(it)
            }
            .doOnNext {
                onSaveSuccess(it)
            }.doOnError {
                onSaveError(it)
            }.subscribe()
    }

    /**
     * The Unit argument is ignored. doOnSubscribe sets Empty before the request starts. Errors are
     * absorbed by onListError, so the reload chain in init survives a failed load and reload() can
     * retry.
     */
    private fun loadCharacters(it: Unit): ObservableSource<List<CharacterSummary>> {
        return ApiProvider.getApi(AvaCreateApi::class.java)
            .defaultCharacterCards
            .doOnNext {
                onListLoaded(it)
            }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                onListLoading()
            }.onErrorResumeNext { it: Throwable ->
                onListError(it)
            }
    }

    /**
     * The template fields are copied from the CharacterSummary. The other arguments are fixed.
     */
    private fun uploadCharacter(it: CharacterSummary) = SpineCharacterRepository()
        .createCharacterPackage(
            "",
            it.name,
            it.sex,
            it.thumbnail,
            it.jsonData,
            it.avatar,
            null,
            true,
            null
        )
        .subscribeOn(Schedulers.io())

    /**
     * The SpDiyResult is unused. The state becomes Dismissed and a subscription to
     * AvaManager.fetchMyCharacter() is started.
     */
    private fun onSaveSuccess(result: SpDiyResult) {
        stateSubject.onNext(LoadingState.Dismissed)
        AvaManager.fetchMyCharacter().subscribe()
    }

    private fun onSaveError(e: Throwable) {
        // An ApiException with code "error_15075" takes the success path: the state becomes
        // Dismissed, fetchMyCharacter runs, and return skips the Error emission. Any other error
        // gets its message from BillingErrorMessages.
        val errorMessage = if (e is ApiException && e.code == "error_15075") {
            stateSubject.onNext(LoadingState.Dismissed)
            AvaManager.fetchMyCharacter().subscribe()
            return
        } else {
            BillingErrorMessages.getDescription(e)
        }
        stateSubject.onNext(LoadingState.Error(errorMessage, e))
    }

    /**
     * The list is published before Dismissed, so anything reacting to Dismissed can already read
     * the new list from listSubject.
     */
    private fun onListLoaded(it: List<CharacterSummary>) {
        listSubject.onNext(it)
        fetchStateSubject.onNext(LoadingState.Dismissed)
    }

    private fun onListLoading() {
        fetchStateSubject.onNext(LoadingState.Empty)
    }

    private fun onListError(it: Throwable): ObservableSource<List<CharacterSummary>> {
        LogUtils.e(it)
        val errorMessage = BillingErrorMessages.getDescription(it)
        fetchStateSubject.onNext(LoadingState.Error(errorMessage, it))
        return Observable.empty()
    }

}
