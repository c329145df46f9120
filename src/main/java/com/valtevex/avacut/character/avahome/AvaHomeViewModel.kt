/*
 * Connects a character home screen to its data: view events arrive through the AvaHomeMediaView
 * input, and results leave through many Rx subjects exposed by the AvaHomeDataSource output. The
 * init block wires streams from AvaManager, MarketInfoRepository, the banner API and resume events
 * into those subjects. Each of those streams is bound to the ViewModel's lifetime with
 * untilCleared. onPlay marks a journey check as pending and refetches the character, and each
 * character result then feeds updateJourneyState, which may start a free journey and fetch again.
 * onMediaProgress renders the current Spine character to a PNG file, retries on failure and emits
 * the path as a share event.
 */
package com.valtevex.avacut.character.avahome

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import app.talvirix.AvaCharacterInfo
import app.character3.CharacterManagerSupporter
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import com.valtevex.avacut.common.banner.HomeBannerInfo
import cn.sydelia.android.character.spine.utils.SpineCharacterRenderer
import cn.sydelia.android.character.spine.utils.SpineDataLoader
import com.valtevex.avacut.character.ava.manager.AvaManager
import com.valtevex.avacut.chat.flashchat.FlashChatManager
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.component.rx.NullableWrap
import com.evneren.lib.app.component.rx.retryWithDelay
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.market.MarketEntryInfo
import app.market.MarketInfoRepository
import app.provider.ProviderRegistry
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * Input and output are two fixed anonymous objects, so every caller of getInput or getOutput
 * shares the same subjects.
 */
class AvaHomeViewModel : SubjectViewModel(), InputOutput<AvaHomeMediaView, AvaHomeDataSource> {

    /**
     * Behavior subjects replay their latest value to new subscribers; the publish subjects below
     * deliver only events raised after subscription.
     */
    private val characterDataSubject = BehaviorSubject.create<SpineCharacterNode>()
    private val avaCharacterSubject = BehaviorSubject.create<AvaCharacterInfo>()
    private val titleSubject = BehaviorSubject.create<String>()
    private val characterIdSubject = BehaviorSubject.create<String>()

    private val shareCharacterSubject = PublishSubject.create<AvaCharacterInfo>()
    private val journeyStateSubject = BehaviorSubject.create<Boolean>()
    private val selectedCharacterSubject = PublishSubject.create<AvaCharacterInfo>()
    private val resumeSubject = PublishSubject.create<Boolean>()

    private val journeyCharacterIdSubject = PublishSubject.create<String>()

    private val nfcEnabledSubject = BehaviorSubject.create<Boolean>()
    private val medalIconSubject = BehaviorSubject.create<String>()
    private val bubbleVisibleSubject = BehaviorSubject.create<Boolean>()
    private val bubbleTypeSubject = BehaviorSubject.create<AvaHomeBubbles.BubbleTitle>()
    private val marketEntrySubject = BehaviorSubject.create<MarketEntryInfo>()
    private val shareSubject = PublishSubject.create<Pair<MediaKind, CharacterInfo>>()
    private val loginSubject = PublishSubject.create<CharacterInfo>()
    private val countSubject = BehaviorSubject.createDefault(0)
    private val bannerListSubject = BehaviorSubject.createDefault(emptyList<HomeBannerInfo>())
    private val refreshSubject = PublishSubject.create<Unit>()

    /**
     * Holds the current character reload subscription, so a newer reload or onPause can cancel an
     * older one still in flight.
     */
    private var disposable: Disposable? = null
    /**
     * True only between onPlay and onPause; character results update the journey state only while
     * it is set.
     */
    private var checkJourneyPending = false

    init {
        // switchMap cancels a free-journey start that is still in flight when a newer character id
        // arrives. The fetched character is not consumed here.
        journeyCharacterIdSubject
            .compose(untilCleared())
            .switchMap(::loadCharacterTitle)
            .subscribe()

        MarketInfoRepository.fetch()
            .compose(untilCleared())
            .doOnNext(::emitMarketEntry)
            .subscribe()

        AvaManager.spineDataObservable
            .compose(untilCleared())
            .doOnNext(::emitCharacterData)
            .subscribe()

        // Only resume events carrying true reach the config load, and each emission of the tracked
        // observable refreshes the title and character id.
        resumeSubject
            .compose(untilCleared())
            .filter(::isTruthy)
            .flatMap(::loadAvaHomeConfig)
            .doOnNext(::applyAvatarConfig)
            .subscribe()

        AvaManager.characterObservable
            .compose(untilCleared())
            .doOnNext(::handleAvaCharacterResult)
            .subscribe()

        // Each loading pair is dropped when its second value is true; otherwise the bubble is
        // visible when the first value is false. For example, (false, false) shows the bubble, and
        // (true, false) hides it.
        AvaManager.loadingObservable
            .compose(untilCleared())
            .filter(::isSecondNotTrue)
            .map(::isFirstNotTrue)
            .doOnNext(::emitBubbleVisibleFlag)
            .subscribe()

        // startWith loads banners once at construction; each refresh reloads them, and switchMap
        // drops a response that a newer refresh has made stale.
        refreshSubject
            .startWith(Unit)
            .switchMap(::loadBannerList)
            .compose(untilCleared())
            .doOnNext(::emitBannerList)
            .subscribe()
    }

    private fun emitCharacterData(c: SpineCharacterNode) {
        characterDataSubject.onNext(c)
    }

    private fun isTruthy(it: Boolean) = it

    /**
     * The resume flag is ignored; only the emission timing of trackObservable matters.
     */
    private fun loadAvaHomeConfig(it: Boolean): ObservableSource<Unit> {
        return CharacterManagerSupporter.proxy
            .trackObservable.map { Unit }
    }

    private fun applyAvatarConfig(it: Unit) {
        titleSubject.onNext(CharacterManagerSupporter.proxy.source)
        // A null character id is published as an empty string, because subjects cannot carry null.
        characterIdSubject.onNext(CharacterManagerSupporter.proxy.characterId ?: "")
    }

    /**
     * A null result only switches NFC off; the character, journey and medal subjects keep their
     * last values.
     */
    private fun handleAvaCharacterResult(j: NullableWrap<AvaCharacterInfo>) {
        val info = j.value
        LogUtils.d("ava character observe")
        if (info != null) {
            avaCharacterSubject.onNext(info)
            journeyStateSubject.onNext(info.journeyInfo != null)
            nfcEnabledSubject.onNext(info.buttons?.nfc == 1)
            medalIconSubject.onNext(info.medalList?.firstOrNull()?.icon ?: "")

        } else {
            nfcEnabledSubject.onNext(false)
        }
        // The journey state is evaluated only while the screen is playing, and a null result then
        // sets it to false.
        if (checkJourneyPending) {
            updateJourneyState(j)
        }
    }

    private fun isSecondNotTrue(it: Pair<*, Boolean>) = !it.second

    private fun isFirstNotTrue(it: Pair<Boolean, *>) = !it.first

    private fun emitBubbleVisibleFlag(b: Boolean) {
        bubbleVisibleSubject.onNext(b)
    }

    /**
     * Errors become an empty list, so a failed request cannot end the outer switchMap chain and
     * later refreshes still work.
     */
    private fun loadBannerList(it: Unit): Observable<List<HomeBannerInfo>> {
        return ApiProvider.getApi(AvaHomeApi::class.java).getBannerList("-1").onErrorReturn(::emptyBannerFallback)
            .subscribeOn(Schedulers.io())
    }

    private fun emitBannerList(list: List<HomeBannerInfo>) {
        bannerListSubject.onNext(list)
    }

    /**
     * Starts the journey on the io scheduler, then refetches the character. Errors are logged and
     * end as empty, which keeps the journey-id stream alive for later ids.
     */
    private fun loadCharacterTitle(it: String): Observable<NullableWrap<AvaCharacterInfo>> {
        return ApiProvider.getApi(AvaHomeApi::class.java).startJourneyForFree(it)
            .subscribeOn(Schedulers.io())
            .flatMap { fetchMyCharacter(it) }
            .onErrorResumeNext { it: Throwable ->
                handleLoadError(it)
            }
    }

    private fun emitMarketEntry(b: MarketEntryInfo) {
        marketEntrySubject.onNext(b)
    }

    /**
     * The Boolean from startJourneyForFree is ignored; the character is refetched either way.
     */
    private fun fetchMyCharacter(it: Boolean): Observable<NullableWrap<AvaCharacterInfo>> {
        return AvaManager.fetchMyCharacter()
    }

    private fun applyTitleThumb(kind: MediaKind, s: String) {
        // Both character data and cached Ava data are required. If either is missing, the thumb
        // path is dropped without emitting a share event.
        val c = characterDataSubject.value ?: return
        val d: CharacterInfo = AvaManager.cachedAvaData?.asCharacter() ?: return
        // Attaches the current Spine data and the saved image path before the pair is published as
        // a share event.
        d.characterData = c
        d.titleThumb = s
        shareSubject.onNext(kind to d)
    }

    /**
     * Names the file from a random UUID joined with ".png" and shortened by the text provider,
     * then places it under the server directory. The renderer draws a square w by w canvas, 1024
     * by default. Errors are logged and passed on.
     */
    private fun captureCharacterThumb(
        c: SpineCharacterNode,
        f: Float,
        w: Float = 1024f
    ): Observable<File> {
        val tp = ProviderRegistry.requireTextProvider()
        val uuid = UUID.randomUUID().toString()
        val url = tp.mergeText(uuid, ".png")
        val filePath = FileUtils.createChildFile(
            FileUtils.getServerDir(),
            ProviderRegistry.requireTextProvider().shortenText(url)
        )

        return SpineDataLoader.getCurrent().load(c)
            .flatMap { capturer -> captureToFile(w, f, filePath, capturer) }
            .doOnError { logCaptureError(it) }
    }

    private fun captureToFile(
        w: Float,
        f: Float,
        filePath: File,
        capturer: SpineCharacterRenderer
    ): Observable<File> {
        capturer.setSize(w, w)
        return capturer.renderWithDelay(f)
            .map {
                saveThumbBitmap(filePath, it)
            }
    }

    private fun saveThumbBitmap(
        filePath: File,
        thumbBitmap: Bitmap
    ): File {
        // use closes the stream even when compress throws. PNG is lossless, so the quality value
        // 80 has no effect.
        val ok = FileOutputStream(filePath).use {
            thumbBitmap.compress(
                Bitmap.CompressFormat.PNG,
                80,
                it
            )
        }
        // A false return from compress becomes an error, so the retry in buildShareTitleFlow also
        // covers failed writes.
        if (!ok) throw IOException("save title image failed")
        return filePath
    }

    private fun logCaptureError(e: Throwable) {
        LogUtils.e(e)
    }

    private fun captureAndReturnPath(
        c: SpineCharacterNode,
        f: Float
    ): Observable<String> {
        return captureCharacterThumb(c, f).map(::getTitleImagePath)
    }

    private fun getTitleImagePath(titleImage: File) = titleImage.absolutePath

    private fun emptyBannerFallback(it: Throwable) = emptyList<HomeBannerInfo>()

    /**
     * Returning empty instead of an error completes the inner stream quietly.
     */
    private fun handleLoadError(e: Throwable): Observable<NullableWrap<AvaCharacterInfo>> {
        LogUtils.e(e)
        return Observable.empty()
    }

    /**
     * If the fetch fails, the cached character is emitted in its place; with no cache, the
     * original error is passed on.
     */
    private fun fallbackToCachedCharacter(it: Throwable): Observable<NullableWrap<AvaCharacterInfo>> {
        LogUtils.e(it)
        return AvaManager.cachedAvaData
            ?.let {
                Observable.just(NullableWrap(it))
            }
            ?: Observable.error(it)
    }

    private val eventListener = object : AvaHomeMediaView {
        override fun onPlay() {
            // The flag is set before the reload starts, so the reload's result is checked for
            // journey state.
            checkJourneyPending = true
            resumeSubject.onNext(true)
            reloadAvaCharacter()

            FlashChatManager.refreshJoinedGroups()
        }

        override fun onPause() {
            checkJourneyPending = false
            // Passing null disposes any character reload still in flight.
            replaceDisposable(null)
            resumeSubject.onNext(false)
        }

        override fun onStop() {
            publishBubbleTip()
        }

        override fun onMediaProgress(
            shareType: MediaKind,
            f: Float
        ) {
            // Each progress report starts a new capture and disposes the previous one if it has
            // not finished.
            buildShareTitleFlow(f)
                .doOnNext { applyTitleThumb(shareType, it) }
                .compose(untilCleared())
                .subscribe()
                .let(::replaceProgressDisposable)
        }

        // Does nothing until a character has been received; otherwise the character goes to the
        // stream returned by getTagList.
        override fun onSave() {
            val ava = avaCharacterSubject.value ?: return
            shareCharacterSubject.onNext(ava)
        }

        // Publishes to the stream returned by getFilterList; updateJourneyState also calls this
        // when a journey's time has run out.
        override fun onShare() {
            val ava = avaCharacterSubject.value ?: return
            selectedCharacterSubject.onNext(ava)
        }

        override fun onClose() {
            reloadAvaCharacter()
        }

        private var progressDisposable: Disposable? = null
        private fun replaceProgressDisposable(d: Disposable?) {
            progressDisposable?.takeUnless { it.isDisposed }
                ?.dispose()
            progressDisposable = d
        }
    }

    /**
     * Each getter returns a subject directly, so consumers receive whatever that subject emits.
     */
    private val subjectProvider = object : AvaHomeDataSource {
        override fun getRecommendList(): Observable<String> {
            return characterIdSubject
        }

        override fun getNewList(): Observable<MarketEntryInfo> {
            return marketEntrySubject
        }

        override fun getHotList(): Observable<SpineCharacterNode> {
            return characterDataSubject
        }

        override fun getTagList(): Observable<AvaCharacterInfo> {
            return shareCharacterSubject
        }

        override fun getFeaturedList(): Observable<String> {
            return medalIconSubject
        }

        override fun getBannerGroupList(): Observable<Boolean> {
            return bubbleVisibleSubject
        }

        override fun getEventList(): Observable<String> {
            return titleSubject
        }

        // Emits the current login state on each resume carrying true, read at that moment rather
        // than cached.
        override fun getCreatorList(): Observable<Boolean> {
            return resumeSubject.filter { it }.map { AccountProvider.isLoggedIn() }
        }

        override fun getTemplateList(): Observable<CharacterInfo> {
            return loginSubject
        }

        override fun getMusicList(): Observable<Pair<MediaKind, CharacterInfo>> {
            return shareSubject
        }

        override fun getStickerList(): Observable<AvaCharacterInfo> {
            return avaCharacterSubject
        }

        override fun getFilterList(): Observable<AvaCharacterInfo> {
            return selectedCharacterSubject
        }

        override fun getEffectList(): Observable<Int> {
            return countSubject
        }

        override fun getFontList(): Observable<AvaHomeBubbles.BubbleTitle> {
            return bubbleTypeSubject
        }

        override fun getSceneList(): Observable<List<HomeBannerInfo>> {
            return bannerListSubject
        }
    }

    /**
     * Without character data nothing is emitted. Wrapping the capture in flatMap means each retry
     * calls captureAndReturnPath again, so every attempt renders to a new UUID-named file.
     */
    private fun buildShareTitleFlow(f: Float): Observable<String> {
        val c = characterDataSubject.value ?: return Observable.empty()
        return Observable.just(Unit)
            .flatMap { captureAndReturnPath(c, f) }
            .retryWithDelay(500, 2, 1L)
    }

    /**
     * No bubble tip is published until cached Ava data exists.
     */
    private fun publishBubbleTip() {
        AvaManager.cachedAvaData ?: return
        val t = AvaHomeBubbles.currentBubbleTitle()
        bubbleTypeSubject.onNext(t)
    }

    /**
     * Status 1 with no remaining time triggers onShare. Status 3 with bodyPower 0 starts a free
     * journey; for example, character id "abc" is pushed to journeyCharacterIdSubject. Any
     * non-null journey marks the state true, whatever its status.
     */
    private fun updateJourneyState(j: NullableWrap<AvaCharacterInfo>) {
        val ava = j.value
        val journey = ava?.journeyInfo

        if (journey != null) {
            when (journey.status) {
                1 -> {
                    if (journey.remainTime <= 0L) {
                        eventListener.onShare()
                    }
                }
                3 -> {
                    val bodyState = ava.bodyPower
                    if (bodyState == 0) {
                        val id = ava.characterId
                        journeyCharacterIdSubject.onNext(id ?: "")
                    }
                }
            }
            journeyStateSubject.onNext(true)
        } else {
            journeyStateSubject.onNext(false)
        }
    }

    /**
     * Fetches on the io scheduler and falls back to the cached character. The result arrives
     * through AvaManager's observable, not through this subscription.
     */
    private fun reloadAvaCharacter() {
        AvaManager.fetchMyCharacter()
            .onErrorResumeNext { it: Throwable -> fallbackToCachedCharacter(it) }
            .subscribeOn(Schedulers.io())
            .compose(untilCleared())
            .subscribe()
            .let(::replaceDisposable)
    }

    private fun replaceDisposable(t: Disposable?) {
        // The identity check keeps a repeated call from disposing the very subscription it is
        // about to store.
        if (disposable == t) return
        disposable?.takeUnless { it.isDisposed }
            ?.dispose()
        disposable = t
    }

    override fun getInput(): AvaHomeMediaView {
        return eventListener
    }

    override fun getOutput(): AvaHomeDataSource {
        return subjectProvider
    }


    /**
     * Ignores modelClass and always builds an AvaHomeViewModel, relying on an unchecked cast.
     */
    class AvaHomeViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AvaHomeViewModel() as T
        }
    }

}
