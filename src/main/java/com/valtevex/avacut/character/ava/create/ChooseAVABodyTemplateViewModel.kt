package com.valtevex.avacut.character.ava.create

import app.api.ApiProvider
import cn.sydelia.android.character.editor.spdiy.data.SpDiyResult
import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.ava.manager.AvaManager
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import errors.ApiException
import errors.BillingErrorMessages
import feedback.LoadingState
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.a_2
import io.reactivex.subjects.b_2

class ChooseAVABodyTemplateViewModel : SubjectViewModel() {
    private val listObservable: Observable<List<CharacterInfo>>
    private val fetchStateObservable: Observable<LoadingState>
    private val stateSubject = a_2.h1<LoadingState>()
    private val fetchStateSubject = a_2.h1<LoadingState>()
    private val reloadSubject = b_2.h1<Unit>()
    private val listSubject = a_2.h1<List<CharacterInfo>>()

    init {
        listObservable = listSubject
        fetchStateObservable = fetchStateSubject
        // Each reloadSubject emission runs loadCharacters. The chain is bound to untilCleared.
        reloadSubject.u0(Unit)
            .compose(untilCleared())
            .H {
                loadCharacters(it)
            }.v0()
    }

    fun getFetchState(): Observable<LoadingState> {
        return fetchStateObservable
    }

    fun getState(): Observable<LoadingState> {
        return stateSubject
    }

    fun getList(): Observable<List<CharacterInfo>> {
        return listObservable
    }

    fun reload() {
        reloadSubject.onNext(Unit)
    }

    fun saveCharacter(data: CharacterInfo) {
        // Empty marks a save in progress. The save ends in Dismissed on success or Error on
        // failure.
        stateSubject.onNext(LoadingState.Empty)
        Observable.X(data)
            .H {
                uploadCharacter(it)
            }
            .B {
                onSaveSuccess(it)
            }.z {
                onSaveError(it)
            }.v0()
    }

    /**
     * The Unit parameter is unused. It only fits the mapping from reloadSubject.
     */
    private fun loadCharacters(it: Unit): ObservableSource<List<CharacterInfo>> {
        return ApiProvider.getApi(AvaCreateApi::class.java)
            .defaultCharacterCards
            .B {
                onListLoaded(it)
            }
            .B0(Schedulers.c())
            .C {
                onListLoading()
            }.e0 {
                onListError(it)
            }
    }

    /**
     * The template fields are copied from the CharacterInfo. The other arguments are fixed.
     */
    private fun uploadCharacter(it: CharacterInfo) = SpineCharacterRepository()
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
        .B0(Schedulers.c())

    private fun onSaveSuccess(result: SpDiyResult) {
        stateSubject.onNext(LoadingState.Dismissed)
        // After saving, the own character is fetched again, and its result is not observed here.
        AvaManager.fetchMyCharacter().v0()
    }

    private fun onSaveError(e: Throwable) {
        // error_15075 is handled like a success: Dismissed plus a refetch. The return skips the
        // Error emission below.
        val errorMessage = if (e is ApiException && e.code == "error_15075") {
            stateSubject.onNext(LoadingState.Dismissed)
            AvaManager.fetchMyCharacter().v0()
            return
        } else {
            BillingErrorMessages.getDescription(e)
        }
        stateSubject.onNext(LoadingState.Error(errorMessage, e))
    }

    private fun onListLoaded(it: List<CharacterInfo>) {
        // The list is emitted before Dismissed, so content exists when the loading state ends.
        listSubject.onNext(it)
        fetchStateSubject.onNext(LoadingState.Dismissed)
    }

    private fun onListLoading() {
        fetchStateSubject.onNext(LoadingState.Empty)
    }

    private fun onListError(it: Throwable): ObservableSource<List<CharacterInfo>> {
        LogUtils.e(it)
        val errorMessage = BillingErrorMessages.getDescription(it)
        fetchStateSubject.onNext(LoadingState.Error(errorMessage, it))
        return Observable.D()
    }

}
