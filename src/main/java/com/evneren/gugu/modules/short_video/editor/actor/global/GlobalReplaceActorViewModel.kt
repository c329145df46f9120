package com.evneren.gugu.modules.short_video.editor.actor.global

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import cn.sydelia.android.character.select.CharacterResourceData
import com.evneren.gugu.modules.short_video.replaceactor.data.MovieActorHolder
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import viewstate.ViewState

/**
 * The video's cast on the global replace-actor screen: one row per character of the param. A picked character goes to
 * the selected row, clear drops a row's pick (a row without one is removed), and confirm loads the picks into
 * configs (each holder's performReplace, on a copy of its origin) and hands on the GlobalReplaceResult.
 */
class GlobalReplaceActorViewModel(handle: SavedStateHandle) : ViewModel() {

    class Factory(owner: SavedStateRegistryOwner, defaultArgs: Bundle?) :
        AbstractSavedStateViewModelFactory(owner, defaultArgs) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            GlobalReplaceActorViewModel(handle) as T
    }

    private val param = handle.get<GlobalReplaceActorParam>(GlobalReplaceActorActivity.EXTRA_PARAM)
        ?: GlobalReplaceActorParam()
    private val removed = BooleanArray(param.characterConfigs.size)
    private val items = BehaviorSubject.createDefault(param.characterConfigs.mapIndexed { i, config ->
        // An unset voice (type 0): the replacement keeps the voice of the actor it replaces.
        MovieActorHolder(null, config, i, selected = i == 0, voice = VoiceInfo("", "", "", 0))
    })
    private val load = PublishSubject.create<ViewState>()
    private val result = PublishSubject.create<GlobalReplaceResult>()
    private var work: Disposable? = null

    val actorItems: Observable<List<MovieActorHolder>> = items
    val loadState: Observable<ViewState> = load
    val replaced: Observable<GlobalReplaceResult> = result

    /** The ids cast after the changes so far. */
    val selectedIds: Observable<Set<String>> = items.map { list ->
        list.filter { !removed[it.index] }.map { it.replacement?.resolveCharacterId() ?: it.originalCharacterId }.toSet()
    }

    fun isRemoved(item: MovieActorHolder) = removed[item.index]

    fun selectActor(item: MovieActorHolder) = update { it.copy(selected = it.index == item.index) }

    fun selectCharacter(data: CharacterResourceData) = update {
        if (it.selected) it.copy(replacement = data).also { h -> removed[h.index] = false } else it
    }

    fun clearActor(item: MovieActorHolder) = update {
        if (it.index != item.index) it
        else it.copy(replacement = null).also { h -> if (item.replacement == null) removed[h.index] = true }
    }

    fun confirm() {
        val holders = items.value.orEmpty()
        work?.dispose()
        work = Observable.fromIterable(holders.filter { it.replacement != null && !removed[it.index] })
            .concatMap { h ->
                h.copy(original = h.original.copy(voice = h.original.voice?.copy())).performReplace().map { h.index to it }
            }
            .toList()
            .map { picked ->
                val byIndex = picked.toMap()
                GlobalReplaceResult(holders.map { CharacterReplaceResult(it.original, byIndex[it.index], removed[it.index]) }, null)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { load.onNext(ViewState.Loading) }
            .subscribe({
                load.onNext(ViewState.Content)
                result.onNext(it)
            }, { load.onNext(ViewState.Error(it)) })
    }

    fun cancelLoading() {
        work?.dispose()
        work = null
    }

    private fun update(change: (MovieActorHolder) -> MovieActorHolder) {
        items.onNext(items.value.orEmpty().map(change))
    }

    override fun onCleared() {
        work?.dispose()
    }
}
