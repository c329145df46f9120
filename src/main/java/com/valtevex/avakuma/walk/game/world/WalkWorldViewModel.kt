/*
 * Loads the Ava character and the walk scene list, combines them into a journey, and publishes
 * results through Rx subjects that the UI observes. A call to requestLoad fires loadTrigger, which
 * zips the character stream with the journey list, fills walkInfoByScene, and emits a loading
 * state followed by the journey. Each freshly loaded journey also goes to journeyUpdates, where a
 * one-second countdown decrements remainTime in place and re-emits the same journey object. Scene
 * clicks read walkInfoByScene, so they produce output only after a load has filled it. Market
 * entry info is fetched once at construction and kept in a BehaviorSubject.
 */
package com.valtevex.avakuma.walk.game.world

import app.api.ApiProvider
import app.talvirix.AvaCharacterInfo
import app.talvirix.JourneyInfo
import app.market.MarketEntryInfo
import app.market.MarketInfoRepository
import app.walk.api.WalkApi
import errors.BillingErrorMessages
import exception.ResourceException
import com.valtevex.avacut.character.ava.manager.AvaManager
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.game.data.RecallAvaParam
import com.valtevex.avakuma.walk.game.data.WalkInfo
import com.badlogic.gdx.math.MathUtils
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.component.rx.NullableWrap
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.StringUtils
import feedback.LoadingState
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class WalkWorldViewModel : SubjectViewModel() {
    val service by lazy { ApiProvider.getApi(WalkApi::class.java) }

    /**
     * scene is null when the journey exists but is not walking, walking done or offline walking;
     * when journeyInfo is null, scene is always the Relic entry.
     */
    class AVAJourney(
        val avaCharacter: AvaCharacterInfo,
        val journeyInfo: JourneyInfo?,
        val scene: Pair<WalkLocation, WalkInfo>?,
    )

    private val loadTrigger = PublishSubject.create<Unit>()

    private val loadingState = PublishSubject.create<LoadingState>()

    /**
     * Holds the latest journey so emitRecall and onSceneClicked can read value; countdown ticks
     * re-emit the same instance here.
     */
    private val journeySubject = BehaviorSubject.create<AVAJourney>()

    /**
     * Only fresh loads reach this subject, so ticks on journeySubject never restart the countdown,
     * while a new load replaces the running one through switchMap.
     */
    private val journeyUpdates = PublishSubject.create<AVAJourney>()

    private val recallParam = PublishSubject.create<RecallAvaParam>()

    private val walkInfoUpdates = PublishSubject.create<WalkInfo>()

    private val characterUpdates = PublishSubject.create<AvaCharacterInfo>()

    private val marketEntrySubject = BehaviorSubject.create<MarketEntryInfo>()

    val loading: Observable<LoadingState> = loadingState

    val journey: Observable<AVAJourney> = journeySubject

    val recall: Observable<RecallAvaParam> = recallParam

    val walkInfo: Observable<WalkInfo> = walkInfoUpdates

    val character: Observable<AvaCharacterInfo> = characterUpdates

    val marketEntry: Observable<MarketEntryInfo>
        get() = marketEntrySubject

    private val walkInfoByScene = ConcurrentHashMap<WalkLocation, WalkInfo>()

    init {
        // Load the journey whenever a load is requested
        loadTrigger.flatMap { loadJourney(it) }.compose(untilCleared()).subscribe()

        // Start countdown
        journeyUpdates.switchMap { startCountdown(it) }.compose(untilCleared()).subscribe()

        // Must follow the loadTrigger subscription, because a PublishSubject drops items emitted
        // before anyone subscribes.
        requestLoad() // Load journey data

        MarketInfoRepository.fetch()
            .compose(untilCleared()).doOnNext(::onMarketEntry).subscribe()
    }

    private fun loadJourney(unit: Unit): Observable<AVAJourney> {
        return Observable.zip(AvaManager.characterObservable, service.getJourneyList("1"), ::buildJourney)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showLoading() }
            .doOnNext(::onJourneyLoaded)
            .onErrorResumeNext(::onLoadError)
    }

    private fun buildJourney(
        avaCharacterWrap: NullableWrap<AvaCharacterInfo>,
        walkInfoList: List<WalkInfo>
    ): AVAJourney {
        // Entries are matched by sceneName equal to the enum name; the map is never cleared, so an
        // entry kept from an earlier load stays when a location is missing from this list.
        WalkLocation.values().forEach { location ->
            walkInfoList.firstOrNull {
                it.sceneName == location.name
            }?.let { walkInfo ->
                walkInfoByScene[location] = walkInfo
            } ?: run {
                LogUtils.e("not found the walk info of ${location.name}")
            }
        }

        val avaCharacter = avaCharacterWrap.value
        // Exceptions thrown inside the zip function become stream errors that onLoadError turns
        // into an error loading state.
        if (avaCharacter == null || StringUtils.isEmpty(avaCharacter.characterId)) {
            throw ResourceException(R.string.walk_world_error_get_ava_fail)
        }
        val journey = avaCharacter.journeyInfo
        return if (journey != null) {
            val location = when {
                journey.isWalking() || journey.isWalkingDone() -> {
                    // For walking or finished journeys, the scene is the entry whose sceneId
                    // equals the journey's smallSceneId.
                    walkInfoByScene.toList()
                        .firstOrNull { (_, walkInfo) -> walkInfo.sceneId == journey.smallSceneId }
                        ?: throw ResourceException(R.string.walk_world_error_get_ava_journey_fail)
                }
                journey.isOfflineWalking() -> {
                    // Offline walking picks a random stored entry; with an empty map, nextInt(0)
                    // throws IllegalArgumentException, which also ends in onLoadError.
                    walkInfoByScene.toList()
                        .getOrNull(MathUtils.random.nextInt(walkInfoByScene.size))
                        ?: throw ResourceException(R.string.walk_world_error_get_ava_journey_fail)
                }
                else -> {
                    null
                }
            }?.apply {
                // Writes into the WalkInfo object stored in walkInfoByScene, so later emissions of
                // that same object carry these values.
                second.avaId = avaCharacter.characterId
                second.avatar = avaCharacter.titleThumb
                second.totalEnergy = avaCharacter.bodyPower
            }
            AVAJourney(avaCharacter, journey, location)
        } else {
            // With no journey, the Relic scene is used by default and must be present in the list.
            val relicLocation = WalkLocation.Relic
            val relicWalkInfo = walkInfoByScene[relicLocation]
                ?: throw ResourceException(R.string.walk_world_error_not_found_relic)
            relicWalkInfo.avaId = avaCharacter.characterId
            relicWalkInfo.avatar = avaCharacter.titleThumb
            relicWalkInfo.totalEnergy = avaCharacter.bodyPower
            AVAJourney(avaCharacter, null, relicLocation to relicWalkInfo)
        }
    }

    fun requestLoad() {
        loadTrigger.onNext(Unit)
    }

    private fun showLoading() {
        loadingState.onNext(LoadingState.Empty)
    }

    private fun onJourneyLoaded(journey: AVAJourney) {
        loadingState.onNext(LoadingState.Dismissed)

        journeySubject.onNext(journey)

        journeyUpdates.onNext(journey)
    }

    private fun onLoadError(e: Throwable): Observable<AVAJourney> {
        LogUtils.e(e)
        val errorMsg = BillingErrorMessages.getDescription(e)
        loadingState.onNext(LoadingState.Error(errorMsg, e))
        // Returning empty completes the inner stream without an error, keeping the outer trigger
        // subscription alive.
        return Observable.empty()
    }

    private fun startCountdown(journey: AVAJourney): Observable<Long> {
        val info = journey.journeyInfo
        // With remainTime 3, ticks decrement it to 2, 1 and 0; from the fourth tick on the filter
        // drops every tick, but the interval keeps running until switchMap replaces it or the view
        // model is cleared.
        return if (info != null && info.remainTime > 0) {
            Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .filter { hasRemainTime(info, it) }
                .doOnNext { tickJourney(journey, it) }
        } else {
            Observable.empty()
        }
    }

    private fun hasRemainTime(info: JourneyInfo, tick: Long): Boolean {
        // Ignores the tick index and checks the remainTime that tickJourney mutates.
        return info.remainTime > 0
    }

    private fun tickJourney(journey: AVAJourney, tick: Long) {
        // Non-null here because startCountdown builds the ticker only when journeyInfo is present.
        val info = journey.journeyInfo!!
        info.remainTime--
        journeySubject.onNext(journey)
    }

    fun emitRecall() {
        val avaJourney = journeySubject.value
        val journeyInfo = avaJourney?.journeyInfo
        val scene = avaJourney?.scene
        // A recall is offered only while walking with a resolved scene; noBodyPower is true when
        // bodyPower is exactly 0.
        if (journeyInfo != null && journeyInfo.isWalking() && scene != null && avaJourney != null) {
            val param = RecallAvaParam(
                null,
                remainTime = journeyInfo.remainTime,
                avaName = avaJourney.avaCharacter.name,
                walkMap = scene.second.sceneName,
                avaId = avaJourney.avaCharacter.characterId,
                smallSceneId = journeyInfo.smallSceneId,
                noBodyPower = avaJourney.avaCharacter.bodyPower == 0
            )
            recallParam.onNext(param)
        }
    }

    fun onSceneClicked(scene: WalkLocation) {
        val journey = journeySubject.value
        val journeyInfo = journey?.journeyInfo
        // Clicks act only when there is no journey or it is in none of the walking states.
        if (journeyInfo == null || !(journeyInfo.isWalking() || journeyInfo.isOfflineWalking() || journeyInfo.isWalkingDone())) {
            val avaData = AvaManager.cachedAvaData
            val walkInfo = walkInfoByScene[scene]

            // The click event is tracked even when the scene has no info, with an empty VALUE.
            BiTracker.trackEventWithParams(
                "CLICK", "map_page",
                "TYPE" to "click_location",
                "VALUE" to (walkInfo?.sceneId ?: "")
            )

            // Needs both stored scene info and cached Ava data; it mutates the stored WalkInfo
            // before emitting it.
            if (walkInfo != null && avaData != null) {
                walkInfo.avaId = avaData.characterId
                walkInfo.avatar = avaData.titleThumb
                walkInfo.totalEnergy = avaData.bodyPower
                walkInfoUpdates.onNext(walkInfo)
            }
        }
    }

    fun publishCharacter() {
        // Emits nothing when no Ava data is cached.
        AvaManager.cachedAvaData?.let {
            characterUpdates.onNext(it)
        }
    }

    private fun onMarketEntry(entry: MarketEntryInfo) {
        // Late subscribers to marketEntry receive the last entry stored here.
        marketEntrySubject.onNext(entry)
    }
}
