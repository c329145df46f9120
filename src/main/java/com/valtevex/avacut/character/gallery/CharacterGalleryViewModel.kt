/*
 * Holds a character gallery's state and turns view callbacks into repository calls and output
 * streams. A search loads the character list on an IO thread, downloads Spine data for entries
 * that carry JSON, publishes the list and picks a selection. The current list and selection live
 * in two BehaviorSubjects. The delete, rename and index pipelines read those two subjects and
 * write back to them. Other triggers simply forward the latest selection to an output subject.
 * Each pipeline publishes the new list before the new selection, because the index pipeline reads
 * the list when a selection arrives.
 */
package com.valtevex.avacut.character.gallery

import app.api.ApiProvider
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.utils.SpineCharacterHelper
import com.valtevex.avacut.character.R
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import errors.BillingErrorMessages
import exception.UserMessageException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import repository.CharacterRepository
import feedback.LoadingState

/**
 * Serves as both ends of the view contract. getInput hands out the callback object and getOutput
 * hands out the stream object, and the subscriptions built in init connect the two.
 */
class CharacterGalleryViewModel : SubjectViewModel(), InputOutput<GalleryView, GalleryDataSource> {

    private val repository: CharacterRepository = ApiProvider.getApi(CharacterRepository::class.java)

    private val characterIdSubject = PublishSubject.create<String>()

    /**
     * The current list, read synchronously through value by the delete, rename and index
     * pipelines. Those pipelines emit nothing while it is null or empty.
     */
    private val charactersSubject = BehaviorSubject.create<List<CharacterInfo>>()

    private val refreshTrigger = PublishSubject.create<Boolean>()

    private val loadedTrigger = PublishSubject.create<Boolean>()

    /**
     * The current selection. Every pipeline that uses withLatestFrom on it drops its events until
     * a first selection has been emitted.
     */
    private val selectedCharacterSubject = BehaviorSubject.create<CharacterInfo>()

    private val indexSubject = PublishSubject.create<Pair<CharacterInfo, Int>>()

    private val nameSubject = PublishSubject.create<String>()

    private val newTrigger = PublishSubject.create<Boolean>()

    private val editSubject = PublishSubject.create<CharacterInfo>()

    private val createTrigger = PublishSubject.create<Boolean>()

    private val createdSubject = PublishSubject.create<CharacterInfo>()

    private val previewTrigger = PublishSubject.create<Boolean>()

    private val renameTrigger = PublishSubject.create<Boolean>()

    private val previewSubject = PublishSubject.create<CharacterInfo>()

    private val renameSubject = PublishSubject.create<CharacterInfo>()

    private val indexedCharacterSubject = PublishSubject.create<Pair<Int, CharacterInfo>>()

    private val typeSubject = PublishSubject.create<Int>()

    private val emptyTrigger = PublishSubject.create<Boolean>()

    private val loadingStateSubject = PublishSubject.create<LoadingState>()

    /**
     * Each callback pushes one value into one subject. onItemSelected writes the selection
     * directly, and onItemPreview writes straight into editSubject, which is also exposed as an
     * output.
     */
    val listener = object : GalleryView {
        override fun onLoadStart() {
            createTrigger.onNext(true)
        }

        override fun onLoadEnd() {
            previewTrigger.onNext(true)
        }

        override fun onItemSelected(character: CharacterInfo, index: Int) {
            selectedCharacterSubject.onNext(character)
        }

        override fun onRefresh() {
            refreshTrigger.onNext(true)
        }

        override fun onItemPreview(character: CharacterInfo) {
            editSubject.onNext(character)
        }

        override fun onSearch(characterId: String) {
            characterIdSubject.onNext(characterId)
        }

        override fun onCategoryChanged(name: String) {
            nameSubject.onNext(name)
        }

        override fun onEmpty() {
            newTrigger.onNext(true)
        }

        override fun onShareTypeSelected(type: Int) {
            typeSubject.onNext(type)
        }
    }

    /**
     * Output streams map one to one onto subjects. Most of them are fed by the pipelines in init
     * rather than directly by the view callbacks.
     */
    val streams = object : GalleryDataSource {
        override fun getAllList(): Observable<LoadingState> {
            return loadingStateSubject
        }

        override fun getRecentList(): Observable<List<CharacterInfo>> {
            return charactersSubject
        }

        override fun getFavoriteList(): Observable<Pair<Int, CharacterInfo>> {
            return indexedCharacterSubject
        }

        override fun getCategoryList(): Observable<CharacterInfo> {
            return createdSubject
        }

        override fun getSearchList(): Observable<CharacterInfo> {
            return renameSubject
        }

        override fun getHotTagList(): Observable<CharacterInfo> {
            return editSubject
        }

        override fun getUploadList(): Observable<CharacterInfo> {
            return previewSubject
        }

        override fun getDetailInfo(): Observable<Pair<CharacterInfo, Int>> {
            return indexSubject
        }

        override fun getRelatedList(): Observable<Boolean> {
            return emptyTrigger
        }

        override fun getBannerList(): Observable<Boolean> {
            return loadedTrigger
        }
    }

    init {
        characterIdSubject
            .doOnNext {
                // Emitted on the caller's thread, before the switch to IO, so the loading state
                // appears as soon as the search is requested.
                loadingStateSubject.onNext(LoadingState.Loading)
            }
            .observeOn(Schedulers.io())
            .flatMap { characterId ->
                repository.getCharacterList(2)
                    .onErrorResumeNext { e: Throwable ->
                        loadingStateSubject.onNext(LoadingState.Error(e.message.toString(), e))
                        LogUtils.e(e)
                        ToastUtils.showMessage(BillingErrorMessages.getMessage(e))
                        // A failed fetch ends this request with Error as the last loading state,
                        // because nothing flows downstream to reach Dismissed.
                        Observable.empty()
                    }
                    .map { response ->
                        response to characterId
                    }
            }
            .flatMap { (response, characterId) ->
                var hasUnsupportedVersion = false
                // concatMap handles the characters one at a time and in order. The list therefore
                // keeps the response order, and any flag change happens before toList emits.
                Observable.fromIterable(response.characters)
                    .concatMap { character ->
                        val jsonData = character.jsonData
                        // Characters without JSON skip the download and pass through unchanged.
                        if (jsonData.isNullOrEmpty())
                            Observable.just(character)
                        else
                            SpineCharacterHelper.downloadSpineCharacter(
                                character.characterId,
                                jsonData,
                                false
                            )
                                .map {
                                    // A result of another type throws here. The onErrorResumeNext
                                    // below catches it and keeps the character without data,
                                    // without setting the flag.
                                    val node = it.first as SpineCharacterNode
                                    character.characterData = node
                                    character
                                }
                                .onErrorResumeNext { error: Throwable ->
                                    if (error is UserMessageException) {
                                        // Only a UserMessageException raises the
                                        // unsupported-version toast. Every download failure still
                                        // keeps the character in the list.
                                        hasUnsupportedVersion = true
                                    }
                                    Observable.just(character)
                                }
                    }
                    .toList()
                    .toObservable()
                    .map { list ->
                        Triple(list, hasUnsupportedVersion, characterId)
                    }
            }
            .compose(untilCleared())
            .doOnNext {
                if (it.second) {
                    ToastUtils.showResource(R.string.global_unsupported_version)
                }
                // The list is published before the selection so the index pipeline can look the
                // selected character up in this new list.
                charactersSubject.onNext(it.first)
            }
            .doOnNext {
                // Select the requested character, falling back to the first one in the list
                val list = it.first
                if (list.isNotEmpty()) {
                    val characterId = it.third
                    if (characterId.isNotEmpty()) {
                        val character = list.find { item -> item.characterId == characterId }
                        // If the search asks for id "b" and the list holds [a, b, c], b is
                        // selected. If it asks for id "x", a is selected. An empty result changes
                        // neither the selection nor the index.
                        selectedCharacterSubject.onNext(character ?: list.first())
                    } else {
                        selectedCharacterSubject.onNext(list.first())
                    }
                }
            }
            .doOnNext {
                loadingStateSubject.onNext(LoadingState.Dismissed)
            }
            .subscribe()

        // A refresh deletes the currently selected character on the server and then drops it from
        // the local list.
        refreshTrigger
            .observeOn(Schedulers.io())
            .withLatestFrom(selectedCharacterSubject) { _, it -> it }
            .flatMap { selectedCharacter ->
                repository.deleteCharacter(selectedCharacter.characterId)
                    .onErrorResumeNext { e: Throwable ->
                        LogUtils.e(e)
                        ToastUtils.showMessage(BillingErrorMessages.getMessage(e))
                        Observable.empty()
                    }
                    .map {
                        // Passes the character that was deleted, not the server response, to the
                        // next step.
                        selectedCharacter
                    }
            }
            .flatMap { delCharacter ->
                val currentCharacters = charactersSubject.value
                if (currentCharacters.isNullOrEmpty()) Observable.empty()
                else {
                    val characters = ArrayList<CharacterInfo>()
                    currentCharacters.forEach {
                        if (it.characterId != delCharacter.characterId) {
                            characters.add(it)
                        }
                    }
                    if (characters.isNotEmpty()) {
                        val index = currentCharacters.indexOfFirst {
                            it.characterId == delCharacter.characterId
                        }
                        // The new selection is the entry before the deleted one, clamped to 0.
                        // With [A, B, C], deleting B (index 1) selects A, deleting A selects B,
                        // and deleting C selects B. An id missing from the list gives index -1,
                        // which is clamped to 0.
                        val maxIndex = (index - 1).coerceAtLeast(0)
                        Observable.just(characters to characters[maxIndex])
                    } else {
                        // Deleting the last remaining character only signals emptyTrigger. The
                        // list and selection subjects keep their old values.
                        emptyTrigger.onNext(true)
                        Observable.empty()
                    }
                }
            }
            .doOnNext {
                // Signals loadedTrigger before the new list and selection are published.
                loadedTrigger.onNext(true)
            }
            .doOnNext {
                charactersSubject.onNext(it.first)
            }
            .doOnNext {
                // Set after the list update, so the index pipeline resolves this selection against
                // the shortened list.
                selectedCharacterSubject.onNext(it.second)
            }
            .compose(untilCleared())
            .subscribe()

        nameSubject
            .observeOn(Schedulers.io())
            .withLatestFrom(selectedCharacterSubject) { name, character ->
                val editedCharacter = character.copy().apply {
                    this.name = name
                }
                editedCharacter
            }
            .flatMap { currentCharacter ->
                repository.updateCharacter(
                    currentCharacter.characterId,
                    currentCharacter.name,
                    currentCharacter.sex,
                    currentCharacter.titleThumb,
                    currentCharacter.jsonData,
                    currentCharacter.avatar,
                    null,
                    null,
                    null,
                    null,
                    null,
                    currentCharacter.characterType
                )
                    .onErrorResumeNext { e: Throwable ->
                        LogUtils.e(e)
                        ToastUtils.showMessage(BillingErrorMessages.getMessage(e))
                        Observable.empty()
                    }
                    .map {
                        currentCharacter
                    }
            }
            .flatMap { selectCharacter ->
                val currentCharacters = charactersSubject.value
                if (currentCharacters.isNullOrEmpty()) Observable.empty()
                else {
                    val characters = ArrayList<CharacterInfo>()
                    currentCharacters.forEach {
                        // The renamed character replaces the entry with the same id at the same
                        // position. If no entry matches, the list is republished unchanged and the
                        // index pipeline emits nothing for the new selection.
                        if (it.characterId == selectCharacter.characterId) {
                            characters.add(selectCharacter)
                        } else {
                            characters.add(it)
                        }
                    }
                    Observable.just(characters to selectCharacter)
                }
            }
            .doOnNext {
                charactersSubject.onNext(it.first)
            }
            .doOnNext {
                selectedCharacterSubject.onNext(it.second)
            }
            .compose(untilCleared())
            .subscribe()

        // Turns each selection into a (character, index) pair by looking the id up in the current
        // list. Both a selection from the view and one set by the pipelines pass through here.
        selectedCharacterSubject
            .observeOn(Schedulers.computation())
            .flatMap { selectCharacter ->
                val currentCharacters = charactersSubject.value
                if (currentCharacters.isNullOrEmpty()) Observable.empty()
                else {
                    val index = currentCharacters.indexOfFirst {
                        it.characterId == selectCharacter.characterId
                    }
                    // A selection whose id is not in the current list, or any selection while the
                    // list is empty, produces no index.
                    if (index != -1) Observable.just(selectCharacter to index) else Observable.empty()
                }
            }
            .compose(untilCleared())
            .subscribe {
                indexSubject.onNext(it)
            }

        newTrigger
            .observeOn(Schedulers.computation())
            .withLatestFrom(selectedCharacterSubject) { _, character -> character }
            .compose(untilCleared())
            .doOnNext {
                // onEmpty re-emits the current selection on editSubject, the same output that
                // onItemPreview feeds directly.
                editSubject.onNext(it)
            }
            .subscribe()

        // onLoadStart forwards the current selection to createdSubject.
        createTrigger
            .observeOn(Schedulers.computation())
            .withLatestFrom(selectedCharacterSubject) { _, character -> character }
            .compose(untilCleared())
            .doOnNext {
                createdSubject.onNext(it)
            }
            .subscribe()

        // There is no observeOn here, so the (type, character) pair is emitted on the thread that
        // called onShareTypeSelected.
        typeSubject
            .withLatestFrom(selectedCharacterSubject) { type, character ->
                type to character
            }
            .compose(untilCleared())
            .doOnNext {
                indexedCharacterSubject.onNext(it)
            }
            .subscribe()

        // onLoadEnd forwards the current selection to previewSubject.
        previewTrigger
            .observeOn(Schedulers.computation())
            .withLatestFrom(selectedCharacterSubject) { _, character -> character }
            .compose(untilCleared())
            .doOnNext {
                previewSubject.onNext(it)
            }
            .subscribe()

        // Each renameTrigger event forwards the current selection to renameSubject.
        renameTrigger
            .observeOn(Schedulers.computation())
            .withLatestFrom(selectedCharacterSubject) { _, character -> character }
            .compose(untilCleared())
            .doOnNext {
                renameSubject.onNext(it)
            }
            .subscribe()

    }

    override fun getInput(): GalleryView = listener

    override fun getOutput(): GalleryDataSource = streams
}
