package editor

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The editor preview's play position over the video's length (ms): it advances while playing and stops at the end.
 * The engine's renderer draws the frame at this position.
 */
class PlaybackClock(private val length: () -> Long) {

    var position = 0L
        private set

    private var ticker: Disposable? = null
    private val playing = BehaviorSubject.createDefault(false)
    private val progress = PublishSubject.create<Pair<Long, Long>>()

    fun playingChanges(): Observable<Boolean> = playing.distinctUntilChanged()

    /** (position, length); position -1 when only the length is told. */
    fun progressChanges(): Observable<Pair<Long, Long>> = progress

    fun play() {
        if (ticker != null) return
        if (position >= length()) position = 0L
        playing.onNext(true)
        ticker = Observable.interval(STEP_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                position = minOf(position + STEP_MS, length())
                progressNow()
                if (position >= length()) pause()
            }
    }

    fun pause() {
        ticker?.dispose()
        ticker = null
        playing.onNext(false)
    }

    fun togglePlay() = if (ticker != null) pause() else play()

    fun seekTo(time: Long, fromUser: Boolean) {
        position = time.coerceIn(0L, length())
        progressNow()
    }

    fun progressNow() = progress.onNext(position to length())

    private companion object {
        const val STEP_MS = 40L
    }
}
