/*
 * Backs a single video detail screen with RxJava subjects: view events arrive through
 * playerEvents, and uiBindings exposes subjects and mapped streams for the view to render. The
 * item saved under "data" seeds the screen, and its id is pushed into videoIdSubject, which starts
 * a network fetch whose result replaces the shown VideoInfo, like count and liked flag.
 * playerStateSubject carries the loading state (Empty, Error, Dismissed), which player callbacks,
 * retries and the fetch's error handling all share. Like clicks, the auto-hiding play button and
 * analytics events run through chains built in init, each bound to the view model's lifetime with
 * untilCleared.
 */
package com.valtevex.avacut.videoreader

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import api.VideoReaderApi
import errors.BillingErrorMessages
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.utils.NumberFormatUtils
import com.valtevex.avacut.video.reader.data.VideoInfo
import com.valtevex.avacut.video.reader.data.VideoReaderItem
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker
import com.evneren.gugu.common.player.PlayerCache
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import feedback.LoadingState
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import app.api.ApiProvider
import java.util.concurrent.TimeUnit

class VideoReaderViewModel(
    private val savedStateHandle: SavedStateHandle
) : SubjectViewModel(),
    InputOutput<VideoReaderView, VideoReaderObservables> {
    private val repository by lazy { ApiProvider.getApi(VideoReaderApi::class.java) }
    /**
     * Drives playButtonVisible and starts false, so the play button stays hidden until a tap or a
     * togglePlay call shows it.
     */
    private val controlsVisibleSubject = BehaviorSubject.createDefault(false)
    /**
     * Replays the latest VideoInfo to each new subscriber; videoDataObservable is this same
     * subject, so every uiBindings mapping sees each value pushed here.
     */
    private val videoInfoSubject = BehaviorSubject.create<VideoInfo>()
    private val videoDataObservable: BehaviorSubject<VideoInfo> = videoInfoSubject
    private val likedSubject = BehaviorSubject.create<Boolean>()
    /**
     * Both the fetch and the like chain push here; the like chain updates only this and
     * likedSubject, never videoInfoSubject.
     */
    private val _likeNumSubject = BehaviorSubject.create<Int>()
    private val playingSubject = BehaviorSubject.create<Boolean>()
    private val likeClickSubject = io.reactivex.subjects.PublishSubject.create<Unit>()
    /**
     * Feeds the switchMap in init: true starts the 3-second auto-hide timer, false shows the play
     * button at once with no timer.
     */
    private val controlsHiddenSubject = io.reactivex.subjects.PublishSubject.create<Boolean>()
    private val videoInfoRefreshSubject = io.reactivex.subjects.PublishSubject.create<VideoInfo>()
    /**
     * Has no initial value. loadVideo reads it to decide whether a failed fetch should be posted
     * as an error.
     */
    private val playerStateSubject = BehaviorSubject.create<LoadingState>()
    /**
     * Keeps no values, so an id sent before init subscribes is lost; each id received starts one
     * loadVideo.
     */
    private val videoIdSubject = io.reactivex.subjects.PublishSubject.create<String>()
    /**
     * Set by togglePlay. While true, resume does not resume playing and onTap does not
     * show controls.
     */
    private var isHidden: Boolean = false
    /**
     * Set from the saved item in init; trackScreenView sets its selected flag and loadVideo
     * replaces its videoInfo.
     */
    var currentItem: VideoReaderItem? = null
    /**
     * Read once from the saved item, or an empty string if none is saved; used as ITEM_ID in
     * analytics.
     */
    val videoId by lazy {
        savedStateHandle.get<VideoReaderItem>("data")?.videoId ?: ""
    }
    private var isResumed: Boolean = false

    private fun trackScreenView() {
        if (!isResumed) {
            return
        }
        // isSelected makes the SCREEN_VIEW event fire at most once per item, and only while
        // resumed. Both resume and loadVideo call this, so whichever meets the conditions
        // first sends it.
        val currentItem = currentItem ?: return
        if (currentItem.selected) {
            return
        }
        currentItem.selected = true
        // isAllowCreateSame == 1 marks a template; anything else is reported as a work.
        val isTemplate = currentItem.videoInfo?.isAllowCreateSame == 1
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW",
            "template_detail",
            "TYPE" to if (isTemplate) "is_template" else "is_work",
            "ITEM_ID" to videoId
        )
    }

    private fun hideControls() {
        controlsHiddenSubject.onNext(false)
    }

    private fun showControls() {
        controlsHiddenSubject.onNext(true)
    }

    /**
     * Builds a new map on every call, so no event shares its parameters with another.
     */
    private fun biParams(): MutableMap<String, String> {
        return mutableMapOf("ITEM_CATEGORY" to "template", "ITEM_ID" to videoId)
    }

    override fun getInput() = playerEvents
    override fun getOutput() = uiBindings

    val playerEvents: VideoReaderView = object : VideoReaderView {
        // Re-sends the current id so loadVideo fetches again. Error is reset to Empty because
        // loadVideo posts a failure only while the state is Empty; without that reset, a failed
        // retry would show nothing.
        override fun retry() {
            currentItem?.videoId?.let {
                videoIdSubject.onNext(it)
                if (playerStateSubject.value is LoadingState.Error) {
                    // 出错重试要清除Error
                    playerStateSubject.onNext(LoadingState.Empty)
                }
            }
        }

        // While in Error, it retries and returns without resuming playback. Once the player is
        // ready (Dismissed), the screen-view event can be sent, because isResumed is now true.
        override fun resume() {
            LogUtils.i("handleResume")
            isResumed = true
            when (playerStateSubject.value) {
                is LoadingState.Error -> {
                    retry()
                    return
                }

                is LoadingState.Dismissed -> {
                    trackScreenView()
                }

                else -> {
                    // ignore
                }
            }
            if (!isHidden) {
                playingSubject.onNext(true)
            }
        }

        override fun pause() {
            // Until resume sets this back, trackScreenView does nothing.
            isResumed = false
            LogUtils.i("handlePause")
            playingSubject.onNext(false)
        }

        // After Dismissed, resume can track the screen view, and later fetch failures are no
        // longer posted because the state is no longer Empty.
        override fun onReady() {
            playerStateSubject.onNext(LoadingState.Dismissed)
        }

        // Holds PLAY_COMPLETE to one report per view model. onEnded itself has no guard.
        private var playCompleteReported = false
        override fun onEnded() {
            BiTracker.trackEvent(
                "PLAY_COMPLETE",
                "template_detail",
                biParams()
            )
        }

        override fun onError(it: Throwable) {
            // When the playlist is stuck, the cached entry for playUrl is removed from PlayerCache
            // so the next load does not reuse it.
            if (it.cause is HlsPlaylistTracker.PlaylistStuckException) {
                currentItem?.videoInfo?.let { videoInfo ->
                    val uri = Uri.parse(videoInfo.playUrl)
                    PlayerCache.removeCachedUri(uri)
                }
            }
            // Posting Error lets toastEvents show the message and makes the next resume call
            // retry.
            val description = BillingErrorMessages.getDescription(it)
            playerStateSubject.onNext(LoadingState.Error(description, it))
        }

        // muted true pauses and shows the play button with no timer; false plays and hides the
        // play button 3 seconds later.
        override fun togglePlay(muted: Boolean) {
            isHidden = muted
            playingSubject.onNext(!muted)
            if (!isHidden) {
                showControls()
            } else {
                hideControls()
            }
        }

        // Each loop counts as an end of playback, but only the first loop reaches onEnded.
        override fun onLoop() {
            if (playCompleteReported) {
                return
            }
            onEnded()
            playCompleteReported = true
        }

        override fun like() {
            likeClickSubject.onNext(Unit)
        }

        // Ignored while hidden or when the button is already visible. Otherwise it shows the
        // button and, through showControls, hides it again 3 seconds later.
        override fun onTap() {
            if (!isHidden) {
                val visibility = controlsVisibleSubject.value
                if (visibility != true) {
                    controlsVisibleSubject.onNext(true)
                    showControls()
                }
            }
        }
    }

    /**
     * Outputs that map to strings replace a missing author, description or cover with an empty
     * string, so the view gets no null.
     */
    val uiBindings: VideoReaderObservables = object : VideoReaderObservables {
        override fun avatarUrl(): Observable<String> {
            return videoDataObservable.map { it.author?.avatar ?: "" }
        }

        override fun toastEvents(): Observable<LoadingState> {
            return playerStateSubject
        }

        override fun playingState(): Observable<Boolean> {
            return playingSubject
        }

        override fun playButtonVisible(): Observable<Boolean> {
            return controlsVisibleSubject
        }

        override fun authorName(): Observable<String> {
            return videoDataObservable.map { it.author?.nickname ?: "" }
        }

        override fun likeGroupVisible(): Observable<Boolean> {
            // Uses the same test as the template check in trackScreenView: the like group shows
            // only when isAllowCreateSame is 1.
            return videoDataObservable.map { it.isAllowCreateSame == 1 }
        }

        override fun videoDesc(): Observable<String> {
            return videoDataObservable.map { it.desc ?: "" }
        }

        override fun videoSource(): Observable<VideoSourceInfo> {
            return videoDataObservable.map { it.toSourceInfo() }
        }

        override fun likeNumText(): Observable<String> {
            return _likeNumSubject.map { NumberFormatUtils.formatCompactCount(it) }
        }

        override fun coverUrl(): Observable<String> {
            return videoDataObservable.map {
                ImageUrlProvider.DEFAULT.getOriginalPath(it.coverUrl) ?: ""
            }
        }

        override fun templateRequests(): Observable<VideoInfo> {
            return videoInfoRefreshSubject
        }

        override fun likedState(): Observable<Boolean> {
            return likedSubject
        }
    }

    init {
        // Subscribed before the saved item is read below, or the id sent there would be lost.
        // loadVideo turns a failure into an empty stream, so this chain stays alive for retries.
        videoIdSubject.flatMap {
            loadVideo(it)
        }.compose(untilCleared()).subscribe()
        // Shows the saved item at once if it carries a videoUrl; otherwise sets Empty and waits
        // for the fetch. In both cases its id is sent for a fresh fetch.
        Observable.just(savedStateHandle)
            .map { savedState ->
                savedState.get<VideoReaderItem>("data")!!
            }.flatMap { readerItem ->
                currentItem = readerItem
                val videoInfo = readerItem.videoInfo
                videoIdSubject.onNext(readerItem.videoId)
                if (videoInfo != null && !videoInfo.videoUrl.isNullOrEmpty()) {
                    Observable.just(videoInfo)
                } else {
                    // Setting Empty here also lets loadVideo post an error if this fetch fails.
                    playerStateSubject.onNext(LoadingState.Empty)
                    Observable.empty()
                }
            }.doOnNext { videoInfo ->
                videoInfoSubject.onNext(videoInfo)
                _likeNumSubject.onNext(videoInfo.likeNum)
                likedSubject.onNext(videoInfo.hasLike == 1)
            }
            .doOnError {
                LogUtils.e(it)
            }
            .compose(untilCleared()).subscribe()

        // Captured by the chain: set when a request starts and cleared in doFinally, so clicks
        // made during a request are dropped.
        var likeProcessing = false
        likeClickSubject
            .filter { !likeProcessing }
            .withLatestFrom(videoDataObservable) { _, videoInfo -> videoInfo }
            .filter { video ->
                video.hasLike == 0
            }.flatMap { video ->
                val hasLike = video.hasLike == 0
                likeProcessing = true
                val action = if (!hasLike) 2 else 1
                // Sent before the request, so it is logged whether or not the request succeeds.
                BiTracker.trackEvent(
                    "LIKE",
                    "template_detail",
                    biParams()
                )
                // Runs on the io scheduler and changes the shared VideoInfo object in place; only
                // the like count and the liked state are re-emitted.
                repository.like(video.videoId, action).subscribeOn(Schedulers.io()).map {
                    // Flips 0 and 1, assuming only those values. For example, hasLike 0 and
                    // likeNum 41 become 1 and 42.
                    video.hasLike = 1 - video.hasLike
                    if (video.hasLike == 1) {
                        video.likeNum++
                    } else {
                        video.likeNum--
                    }
                    _likeNumSubject.onNext(video.likeNum)
                    likedSubject.onNext(video.hasLike == 1)
                }
                    .onErrorReturn {
                        ToastUtils.show(BillingErrorMessages.getDescription(it))
                        LogUtils.e(it)
                    }
                    .doFinally {
                        likeProcessing = false
                    }
            }
            .compose(untilCleared()).subscribe()

        // switchMap drops any pending timer when a new value arrives, so the button hides 3
        // seconds after the latest true.
        controlsHiddenSubject.switchMap { hidden ->
            if (hidden) {
                Observable.timer(3, TimeUnit.SECONDS)
                    .take(1)
                    .doOnNext {
                        controlsVisibleSubject.onNext(false)
                    }
            } else {
                controlsVisibleSubject.onNext(true)
                Observable.empty()
            }
        }.compose(untilCleared()).subscribe()
    }

    /**
     * Fetches on the io scheduler, stamps the result with the requested id and pushes it into
     * currentItem and the subjects. A failure is logged and ends as an empty stream. It is posted
     * only while the state is Empty, so it leaves Dismissed, Error or an unset state unchanged.
     */
    private fun loadVideo(videoId: String): ObservableSource<VideoInfo> {
        return repository.getVideoInfo(videoId).subscribeOn(Schedulers.io()).doOnNext { videoInfo ->
            currentItem?.videoInfo = videoInfo
            videoInfo.videoId = videoId
            videoInfoSubject.onNext(videoInfo)
            likedSubject.onNext(videoInfo.hasLike == 1)
            _likeNumSubject.onNext(videoInfo.likeNum)
            // Sends the screen view now if the screen is already resumed; otherwise resume sends
            // it once the player is ready.
            trackScreenView()
        }.onErrorResumeNext(io.reactivex.functions.Function<Throwable, ObservableSource<VideoInfo>> {
            LogUtils.e(it)
            if (playerStateSubject.value is LoadingState.Empty) {
                val description = BillingErrorMessages.getDescription(it)
                playerStateSubject.onNext(LoadingState.Error(description, it))
            }
            Observable.empty()
        })
    }

    private fun VideoInfo.toSourceInfo(): VideoSourceInfo {
        // When fopFlag is 0 and the author's userId equals AccountProvider.getToken(), an existing
        // local file is played with no key.
        if (fopFlag == 0 && author?.id == AccountProvider.getToken()) {
            val localFile = SupporterHolder.supporter.findVideoFile(videoId)
            if (localFile != null && localFile.exists()) {
                val uri = Uri.fromFile(localFile)
                return VideoSourceInfo(uri.toString())
            }
        }
        // For remote playback, the key is hlsKey without its first 5 and last 11 characters; a
        // hlsKey shorter than 16 characters makes substring throw.
        return VideoSourceInfo(playUrl, hlsKey.substring(5, hlsKey.length - 11))
    }
}
