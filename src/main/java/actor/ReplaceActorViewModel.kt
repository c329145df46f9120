package actor

import android.media.MediaPlayer
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.api.ApiProvider
import cn.sydelia.android.character.select.CharacterResourceData
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.modules.short_video.data.VideoEditorParams
import com.evneren.gugu.modules.short_video.data.createCharacter
import com.evneren.gugu.modules.short_video.data.getCharacterConfigsInScenes
import com.evneren.gugu.modules.short_video.replaceactor.ReplaceActorActivity
import com.evneren.gugu.modules.short_video.replaceactor.data.MovieActorHolder
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceInfo
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceSelectApi
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceSelectApi.Companion.getVoiceUrl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import viewstate.ViewState

/**
 * The movie replace-actor screen (ReplaceActorActivity): one row per actor the video's scenes use. A picked character
 * replaces the selected row's actor, a picked voice becomes its voice (and is auditioned), and next applies every row
 * to the video (loading a picked character's full data first) and hands the video on to the editor. The editor sends
 * the user here while the video holds actors it can't show (SP or dynamic characters): next waits until each is replaced.
 */
class ReplaceActorViewModel(private val params: VideoEditorParams?) : ViewModel() {

    class Factory(owner: SavedStateRegistryOwner, defaultArgs: Bundle?) :
        AbstractSavedStateViewModelFactory(owner, defaultArgs) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            ReplaceActorViewModel(handle.get<VideoEditorParams>(ReplaceActorActivity.EXTRA_DATA)) as T
    }

    /** What next hands on: the video with its actors replaced (null when the screen had no video). */
    class Result(private val params: VideoEditorParams?) {
        fun videoEditorParams(): VideoEditorParams? = params
    }

    private val items = BehaviorSubject.create<List<MovieActorHolder>>()
    private val load = PublishSubject.create<ViewState>()
    private val state = BehaviorSubject.create<ViewState>()
    private val navigate = PublishSubject.create<Result>()
    private val updates = PublishSubject.create<MovieActorHolder>()
    private var work: Disposable? = null
    private var audition: Disposable? = null
    private var player: MediaPlayer? = null
    private var auditioned: MovieActorHolder? = null

    inner class UiState {
        val selectedIds: Observable<Set<String>> = items.map { list -> list.mapNotNull { it.replacement?.id }.toSet() }

        fun actorItems(): Observable<List<MovieActorHolder>> = items
        fun loadState(): Observable<ViewState> = load
        fun navigateToEditor(): Observable<Result> = navigate
        fun replaceCount(): Observable<Int> = items.map { list -> list.count { it.replacement != null } }
        fun nextEnabled(): Observable<Boolean> = items.map { list -> list.none { it.replacement == null && it.original.needsReplace() } }
        fun stateful(): Observable<ViewState> = state
        fun actorUpdates(): Observable<MovieActorHolder> = updates
    }

    inner class Actions {
        fun selectActor(item: MovieActorHolder, position: Int) =
            update { h -> if (h.selected != (h.index == item.index)) h.copy(selected = h.index == item.index) else h }

        fun selectCharacter(data: CharacterResourceData) = update { h -> if (h.selected) h.copy(replacement = data) else h }

        fun clearActor(item: MovieActorHolder) =
            update { h -> if (h.index == item.index) h.copy(replacement = null).apply { resetVoice() } else h }

        fun selectVoice(voice: VoiceInfo) {
            update { h -> if (h.selected) h.copy(voice = voice) else h }
            items.value?.firstOrNull { it.selected }?.let { audition(it) }
        }

        fun pause() = stopAudition()

        fun cancelLoading() {
            work?.dispose()
            work = null
        }

        /** Applies every row to the video (each holder's performReplace), then the scenes' actions follow their actor. */
        fun nextStep() {
            val params = params ?: return
            val holders = items.value.orEmpty()
            stopAudition()
            work?.dispose()
            load.onNext(ViewState.Empty)
            work = Observable.fromIterable(holders)
                .concatMap { h -> h.performReplace().map { h to it } }
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ replaced ->
                    replaced.forEach { (h, config) -> applyToScenes(params.videoData, h, config) }
                    load.onNext(ViewState.Content)
                    navigate.onNext(Result(params))
                }, { load.onNext(ViewState.Error(it)) })
        }
    }

    val uiState = UiState()
    val actions = Actions()

    init {
        if (params == null) {
            state.onNext(ViewState.Error(IllegalArgumentException("no video")))
        } else {
            val holders = params.videoData.getCharacterConfigsInScenes().mapIndexed { i, config ->
                MovieActorHolder(null, config, i, selected = i == 0).apply { resetVoice() }
            }
            items.onNext(holders)
            state.onNext(if (holders.isEmpty()) ViewState.Empty else ViewState.Content)
        }
    }

    private fun update(change: (MovieActorHolder) -> MovieActorHolder) {
        items.onNext(items.value.orEmpty().map(change))
    }

    private fun DPVideoGlobalConfig.CharacterConfig.needsReplace() =
        data?.type == "sp_character" || data?.type == "dynamic_character"

    private fun applyToScenes(data: DPVideoData, holder: MovieActorHolder, config: DPVideoGlobalConfig.CharacterConfig) {
        data.tracks.filterIsInstance<DPSceneTrackData>().mapNotNull { it.action }
            .filter { it.character?.id == holder.originalCharacterId }
            .forEach { action ->
                if (holder.replacement != null) action.character = config.createCharacter(action.character?.state ?: 0)
                if (!holder.voice.isUndefined) config.voice?.let { action.voice?.style = it.copy() }
            }
    }

    /** Plays the voice's audition in the holder's row: Loading, Playing, then Normal when it ends or is stopped. */
    private fun audition(holder: MovieActorHolder) {
        stopAudition()
        val voice = holder.voice
        if (!voice.isValid) return
        auditioned = holder
        setVoiceState(holder, VoiceInfo.VoiceState.Loading)
        audition = ApiProvider.getApi(VoiceSelectApi::class.java).getVoiceUrl(voice.id ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ url ->
                val mediaPlayer = MediaPlayer()
                player = mediaPlayer
                try {
                    mediaPlayer.setDataSource(url)
                    mediaPlayer.setOnPreparedListener {
                        it.start()
                        setVoiceState(holder, VoiceInfo.VoiceState.Playing)
                    }
                    mediaPlayer.setOnCompletionListener { stopAudition() }
                    mediaPlayer.setOnErrorListener { _, _, _ -> stopAudition(); true }
                    mediaPlayer.prepareAsync()
                } catch (e: Exception) {
                    stopAudition()
                }
            }, { stopAudition() })
    }

    private fun stopAudition() {
        audition?.dispose()
        audition = null
        player?.release()
        player = null
        val holder = auditioned ?: return
        auditioned = null
        setVoiceState(holder, VoiceInfo.VoiceState.Normal)
    }

    private fun setVoiceState(holder: MovieActorHolder, voiceState: VoiceInfo.VoiceState) {
        holder.voice.state = voiceState
        updates.onNext(holder)
    }

    override fun onCleared() {
        stopAudition()
        work?.dispose()
    }
}
