package com.evneren.gugu.modules.short_video.replaceactor.scene

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import cn.sydelia.android.character.select.CharacterResourceData
import cn.sydelia.android.creation.core.meta.MetaData
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.modules.short_video.data.createCharacter
import com.evneren.gugu.modules.short_video.data.getCharacterType
import com.evneren.gugu.modules.short_video.replaceactor.ISceneReplaceActorDataDriver
import com.evneren.gugu.modules.short_video.replaceactor.SceneReplaceActorActivity
import extraction.MusicExtractState
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import resource.CharacterResourceApi

/**
 * Swaps the actors of one scene: each action of the scene is a slot (a scene with no action has
 * one empty slot); a picked character goes into the selected slot, a slot can be cleared, and
 * confirm loads the picked characters and hands back the new actions with the video's cast.
 */
class ReplaceActorViewModel(handle: SavedStateHandle) : ViewModel() {

    class Factory(owner: SavedStateRegistryOwner, defaultArgs: Bundle?) :
        AbstractSavedStateViewModelFactory(owner, defaultArgs) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            ReplaceActorViewModel(handle) as T
    }

    private val param: ISceneReplaceActorDataDriver.ReplaceParam =
        handle.get<ISceneReplaceActorDataDriver.ReplaceParam>(SceneReplaceActorActivity.EXTRA_PARAM)
            ?: ISceneReplaceActorDataDriver.ReplaceParam()

    private val emptySlot = param.action.isEmpty()
    private val slots: List<DPSceneTrackData.Action> =
        if (emptySlot) listOf(DPSceneTrackData.Action()) else param.action
    private val picks = arrayOfNulls<CharacterResourceData>(slots.size)
    private var selected = 0
    private var extracting: Disposable? = null

    private val charactersSubject = BehaviorSubject.createDefault(items())
    private val idsSubject = BehaviorSubject.createDefault(castIds())
    private val extractSubject = PublishSubject.create<MusicExtractState>()
    private val resultSubject = PublishSubject.create<ISceneReplaceActorDataDriver.ReplaceResult>()

    val uiState = UiState()
    val actions = Actions()

    inner class UiState {
        val characters: Observable<List<ReplaceActorItem>> = charactersSubject
        val extractState: Observable<MusicExtractState> = extractSubject
        val result: Observable<ISceneReplaceActorDataDriver.ReplaceResult> = resultSubject

        /** The ids marked when the character page opens. */
        val selectedIds: Set<String> = param.selectedIds ?: castIds()
        val selectedCharacterIds: Observable<Set<String>> = idsSubject
    }

    inner class Actions {
        fun onItemClick(item: ReplaceActorItem, position: Int) {
            selected = position
            changed()
        }

        /** The picked character goes into the selected slot. */
        fun selectCharacter(data: CharacterResourceData) {
            if (selected !in picks.indices) return
            picks[selected] = data
            changed()
        }

        /** Drops the slot's pick; a slot without one loses its actor. */
        fun clearCharacter(position: Int) {
            if (picks[position] != null) picks[position] = null else slots[position].character = null
            changed()
        }

        fun confirm() {
            val picked = picks.indices.filter { picks[it] != null }
            var done = 0
            extracting?.dispose()
            extracting = Observable.fromIterable(picked)
                .concatMap { index -> detail(picks[index]!!).map { index to it } }
                .doOnNext { extractSubject.onNext(MusicExtractState.Progress(++done * 100 / picked.size)) }
                .toList()
                .map { buildResult(it) }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { extractSubject.onNext(MusicExtractState.Loading) }
                .subscribe({
                    extractSubject.onNext(MusicExtractState.Success(it))
                    resultSubject.onNext(it)
                }, { extractSubject.onNext(MusicExtractState.Error(it)) })
        }

        fun cancelExtract() {
            extracting?.dispose()
        }
    }

    /** A pick from a list holds only the summary: its character data is loaded for its type. */
    private fun detail(data: CharacterResourceData): Observable<CharacterResourceData> =
        if (data.data is MetaData) Observable.just(data)
        else CharacterResourceApi.of(data.type).loadDetail(data)

    private fun buildResult(loaded: List<Pair<Int, CharacterResourceData>>): ISceneReplaceActorDataDriver.ReplaceResult {
        val configs = param.characterConfigs.toMutableList()
        for ((index, node) in loaded) {
            val action = slots[index]
            val id = node.resolveCharacterId()
            val meta = node.data as? MetaData
            // A character new to the video joins the cast, with the voice of the actor it replaces.
            val config = configs.firstOrNull { it.id == id } ?: DPVideoGlobalConfig.CharacterConfig(
                id, node.name, node.icon, node.thumb, node.sex, getCharacterType(meta),
                configs.firstOrNull { it.id == action.character?.id }?.voice, meta
            ).also { configs.add(it) }
            action.character = config.createCharacter(action.character?.state ?: DPSceneTrackData.Action.Character.STATE_SPEAK)
        }
        val actions = if (emptySlot) slots.filter { it.character != null } else slots
        return ISceneReplaceActorDataDriver.ReplaceResult(actions, param.asideConfig ?: DPVideoGlobalConfig.AsideConfig(null), configs)
    }

    private fun items(): List<ReplaceActorItem> {
        val cast = param.characterConfigs.associateBy { it.id }
        return slots.mapIndexed { index, action ->
            ReplaceActorItem(action, picks[index], action.character == null && picks[index] == null, cast, index == selected)
        }
    }

    private fun castIds(): Set<String> =
        slots.indices.mapNotNull { picks[it]?.resolveCharacterId() ?: slots[it].character?.id }.toSet()

    private fun changed() {
        charactersSubject.onNext(items())
        idsSubject.onNext(castIds())
    }

    override fun onCleared() {
        extracting?.dispose()
    }
}
