/*
 * Keeps the current account's main AVA character in one process-wide object and publishes it
 * through three BehaviorSubjects: the character wrapper, a pair of (has character, came from
 * cache) flags, and the downloaded spine node. loadCachedData reads the JSON stored for the
 * current account in AppSettings2. fetchMyCharacter asks the API, then stores or clears that JSON
 * and emits the result. Both paths call selectCharacter when a character exists, which downloads
 * the skeleton and all its parts unless the same jsonData was already loaded. scheduleJourneyTimer
 * fetches again once an active journey's remaining seconds run out.
 */
package com.valtevex.avacut.character.ava.manager

import app.api.ApiProvider
import avaapi.AvaApi
import app.talvirix.AvaCharacterInfo
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.data.SpineCharacterPart
import cn.sydelia.android.character.spine.utils.SpineCharacterHelper
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.rx.NullableWrap
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.StringUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import json.util.JsonUtils
import app.settings.AppSettings2
import java.util.concurrent.TimeUnit

object AvaManager {
    /**
     * Replays the latest wrapper to every new subscriber; an empty NullableWrap means the account
     * has no character.
     */
    private val characterSubject = BehaviorSubject.create<NullableWrap<AvaCharacterInfo>>()

    // (has a character, value came from the local cache)
    private val loadingSubject = BehaviorSubject.create<Pair<Boolean, Boolean>>()

    /**
     * Gets a value only after a skeleton and all its parts have downloaded. It is never cleared,
     * so subscribers keep the last node even after the character is removed.
     */
    private val spineDataSubject = BehaviorSubject.create<SpineCharacterNode>()
    val characterObservable: Observable<NullableWrap<AvaCharacterInfo>>
        get() = characterSubject

    val spineDataObservable: Observable<SpineCharacterNode>
        get() = spineDataSubject

    val loadingObservable: Observable<Pair<Boolean, Boolean>>
        get() = loadingSubject

    private var loadDisposable: Disposable? = null
    private var journeyDisposable: Disposable? = null
    /**
     * Holds the jsonData of the last completed spine load; null forces the next selectCharacter
     * call to download again.
     */
    private var lastJsonData: String? = null
    private var lastRequestTime: Long = 0

    /**
     * Holds the token the cache was read under, so cachedAvaData can tell when the account has
     * changed.
     */
    private var cachedAccountId: String? = null
    private var cachedAva: AvaCharacterInfo? = null

    val cachedAvaData: AvaCharacterInfo?
        get() {
            // A different token, such as after switching accounts, reloads the cache from settings
            // and emits it again before returning.
            if (AccountProvider.getToken() != cachedAccountId) {
                loadCachedData()
            }
            return cachedAva
        }

    val avaApi: AvaApi by lazy {
        ApiProvider.getApi(AvaApi::class.java)
    }

    /**
     * Runs on first access to the object, so subscribers get a cached value at once.
     */
    init {
        loadCachedData()
    }

    fun scheduleJourneyTimer() {
        // Drops any earlier timer first, so at most one is pending.
        cancelJourneyTimer()
        val ava = cachedAvaData ?: return
        val journeyInfo = ava.journeyInfo ?: return
        // Only status 1 with a positive remainTime schedules anything; for example, remainTime 90
        // fetches after 90 seconds.
        if (journeyInfo.status != 1 || journeyInfo.remainTime <= 0) return
        // The fetched value is ignored here, because fetchMyCharacter itself pushes the result to
        // the subjects.
        journeyDisposable = Observable.timer(journeyInfo.remainTime, TimeUnit.SECONDS)
            .switchMap { fetchMyCharacter().subscribeOn(Schedulers.io()) }
            .subscribe()
    }

    fun loadCachedData() {
        cachedAccountId = AccountProvider.getToken()
        val json: String = AppSettings2.getCurrentAccount().mainAVACharacter
        var ava: AvaCharacterInfo? = null
        if (json.isNotEmpty()) {
            try {
                // A parse failure is swallowed and leaves ava null, which is then treated as no
                // character.
                ava = JsonUtils.fromJsonString<AvaCharacterInfo>(json, AvaCharacterInfo::class.java)
            } catch (ignored: Exception) {
            }
        }
        cachedAva = ava
        characterSubject.onNext(NullableWrap(ava))
        loadingSubject.onNext((cachedAva != null) to true)
        // A cached character starts its spine load straight away.
        cachedAva?.let { selectCharacter(it) }
    }

    fun selectCharacter(character: CharacterInfo) {
        var characterData = spineDataSubject.value
        // Same jsonData as the last completed load plus non-null data from spineDataSubject: that data is
        // attached and no download starts.
        if (character.jsonData == lastJsonData && characterData != null) {
            character.characterData = characterData
            return
        }
        // Stops the previous load, so an older download can't overwrite the node for a newer
        // character.
        loadDisposable?.dispose()
        // Takes the first item of the download pair, then downloads each part's URL through
        // flatMap and retries each once. toList waits for every part before the node is emitted; a
        // part with no URL is requested with an empty string.
        loadDisposable = SpineCharacterHelper.downloadSpineCharacter(character.characterId, character.jsonData, false)
            .map { it.first }
            .flatMap { characterData ->
                Observable.fromIterable(characterData.allParts)
                    .flatMap { part: SpineCharacterPart ->
                        SpineCharacterHelper.downloadPart(part.url ?: "")
                            .retry(1)
                    }
                    .toList()
                    .toObservable()
                    .map { characterData }
            }
            .retry(3)
            .doOnNext { characterData ->
                character.characterData = characterData
                lastJsonData = character.jsonData
                spineDataSubject.onNext(characterData)
            }
            .doOnError { error ->
                LogUtils.e(error)
                // Runs only after the retries are used up; clearing lastJsonData lets the same
                // jsonData be tried again.
                lastJsonData = null
            }
            .subscribe()
    }

    fun cancelJourneyTimer() {
        journeyDisposable?.dispose()
        journeyDisposable = null
    }

    fun fetchMyCharacter(): Observable<NullableWrap<AvaCharacterInfo>> {
        lastRequestTime = System.currentTimeMillis()
        return avaApi.getMyMainAVACharacter()
            .map { character ->
                val data: NullableWrap<AvaCharacterInfo>
                // A non-empty characterId marks the character as AVA, caches and persists it, and
                // starts its spine load. Otherwise the cache, the stored JSON and lastJsonData are
                // cleared and any running load is stopped.
                if (!StringUtils.isEmpty(character.characterId)) {
                    character.isAVA = 1
                    cachedAva = character
                    AppSettings2.getCurrentAccount().mainAVACharacter = JsonUtils.toJson(character)
                    selectCharacter(character)
                    data = NullableWrap(character)
                } else {
                    cachedAva = null
                    AppSettings2.getCurrentAccount().mainAVACharacter = ""
                    lastJsonData = null
                    loadDisposable?.dispose()
                    data = NullableWrap()
                }
                data
            }
            .doOnNext { result ->
                characterSubject.onNext(result)
                // The false flag marks a value that came from the network rather than the cache.
                loadingSubject.onNext((result.value != null) to false)
            }
    }
}
