package voice

import android.media.MediaPlayer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceCategory
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceInfo
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceSelectApi
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceSelectApi.Companion.getVoiceUrl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import viewstate.ViewState

/**
 * The voice picker of VoiceSelectActivity and its category pages: loads the voice categories, pages
 * each category's voices, plays a voice's audition on tap (Loading, then Playing, back to Normal when
 * it ends or is reset), and hands the chosen voice (or the closed voice) back as a [VoicePick].
 */
class VoiceSelectViewModel(private val characterId: String? = null) : ViewModel() {

    class Factory(private val characterId: String?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = VoiceSelectViewModel(characterId) as T
    }

    /** The chosen voice, for the character the screen was opened for. */
    class VoicePick(val voice: VoiceInfo, val characterId: String?)

    interface Streams {
        fun categories(): Observable<List<VoiceCategory>>
        fun state(): Observable<ViewState>
        fun pick(): Observable<VoicePick>
        fun loading(): Observable<Boolean>
        /** Emits a voice whenever its state or selection changes, so its row can be redrawn. */
        fun voiceChanged(): Observable<VoiceInfo>
    }

    interface Commands {
        fun retry()
        fun reset()
        fun clear()
        fun play(voice: VoiceInfo)
        fun pick(voice: VoiceInfo)
        fun loadVoices(category: VoiceCategory, page: Int): Observable<List<VoiceInfo>>
    }

    private val api: VoiceSelectApi by lazy { ApiProvider.getApi(VoiceSelectApi::class.java) }
    private val categories = BehaviorSubject.create<List<VoiceCategory>>()
    private val state = BehaviorSubject.createDefault<ViewState>(ViewState.Loading)
    private val picks = PublishSubject.create<VoicePick>()
    private val loading = PublishSubject.create<Boolean>()
    private val changes = PublishSubject.create<VoiceInfo>()
    private val disposables = CompositeDisposable()
    private var playing: VoiceInfo? = null
    private var playRequest: Disposable? = null
    private var player: MediaPlayer? = null

    private val streams = object : Streams {
        override fun categories(): Observable<List<VoiceCategory>> = categories
        override fun state(): Observable<ViewState> = state
        override fun pick(): Observable<VoicePick> = picks
        override fun loading(): Observable<Boolean> = loading
        override fun voiceChanged(): Observable<VoiceInfo> = changes
    }

    private val commands = object : Commands {
        override fun retry() = loadCategories()

        override fun reset() = stopPlaying()

        override fun clear() {
            stopPlaying()
            picks.onNext(VoicePick(VoiceInfo.CLOSED, characterId))
        }

        override fun play(voice: VoiceInfo) {
            // Tapping the voice that is playing (or loading) stops it.
            val same = playing == voice
            stopPlaying()
            if (same) return
            playing = voice
            voice.isSelected = true
            setState(voice, VoiceInfo.VoiceState.Loading)
            playRequest = api.getVoiceUrl(voice.id ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ url -> startPlayer(voice, url) }, { stopPlaying() })
        }

        override fun pick(voice: VoiceInfo) {
            stopPlaying()
            // A voice the server no longer offers is not handed back.
            loading.onNext(true)
            disposables.add(api.checkVoicesIsInvalid(voice.id ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loading.onNext(false) }
                .subscribe({ invalid ->
                    if (voice.id !in invalid.split(',')) picks.onNext(VoicePick(voice, characterId))
                }, { }))
        }

        override fun loadVoices(category: VoiceCategory, page: Int): Observable<List<VoiceInfo>> =
            api.getVoiceList(category.id ?: "", page, PAGE_SIZE)
                .map { list -> list.onEach { it.categoryId = category.id } }
    }

    init {
        loadCategories()
    }

    fun streams(): Streams = streams

    fun commands(): Commands = commands

    private fun loadCategories() {
        state.onNext(ViewState.Loading)
        disposables.add(api.getVoiceCategoryList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                categories.onNext(it)
                state.onNext(if (it.isEmpty()) ViewState.Empty else ViewState.Content)
            }, { state.onNext(ViewState.Error(it)) }))
    }

    private fun startPlayer(voice: VoiceInfo, url: String) {
        if (playing != voice) return
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setDataSource(url)
            mediaPlayer.setOnPreparedListener {
                it.start()
                setState(voice, VoiceInfo.VoiceState.Playing)
            }
            mediaPlayer.setOnCompletionListener { stopPlaying() }
            mediaPlayer.setOnErrorListener { _, _, _ -> stopPlaying(); true }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            stopPlaying()
        }
    }

    private fun setState(voice: VoiceInfo, voiceState: VoiceInfo.VoiceState) {
        voice.state = voiceState
        changes.onNext(voice)
    }

    private fun stopPlaying() {
        playRequest?.dispose()
        playRequest = null
        player?.release()
        player = null
        val voice = playing ?: return
        playing = null
        voice.isSelected = false
        setState(voice, VoiceInfo.VoiceState.Normal)
    }

    override fun onCleared() {
        stopPlaying()
        disposables.dispose()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
