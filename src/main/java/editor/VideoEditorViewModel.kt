package editor

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.sydelia.video.editor.VideoDraftManager
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.data.model.short_video.daft.DraftExtendData
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import com.evneren.gugu.modules.short_video.data.DraftJsonLoader
import com.evneren.gugu.modules.short_video.data.VideoConstants
import com.evneren.gugu.modules.short_video.data.VideoEditorParams
import com.evneren.gugu.modules.short_video.data.VideoQualityInfo
import com.evneren.gugu.modules.short_video.data.deepCopy
import com.evneren.gugu.modules.short_video.editor.main.data.VideoClipInfo
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import android.os.Parcel
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.video.engine.core.data.track.DPAudioTrackData
import com.evneren.gugu.data.model.short_video.editor.entry.TransitionInfo
import com.evneren.gugu.modules.short_video.data.MovieEditSource
import com.evneren.gugu.modules.short_video.editor.actor.global.GlobalReplaceActorParam
import com.evneren.gugu.modules.short_video.editor.audio.record.AudioFileInfo
import com.evneren.gugu.modules.short_video.editor.script.SceneScriptEditResult
import com.evneren.gugu.modules.short_video.replaceactor.ISceneReplaceActorDataDriver
import android.graphics.PointF
import musiclist.MusicSelection
import preview.PreviewRenderer
import preview.VideoCompiler
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.UUID

/**
 * The video editor's state: the video being edited (opened from a template or a draft, as VideoEditorParams in the
 * launch extras), the scene being edited, and saving it as a local draft through VideoDraftManager.
 * Previewing and compiling belong to the video engine, which is not part of this program.
 */
class VideoEditorViewModel(internal val params: VideoEditorParams) : ViewModel() {

    /** Builds the view model from the editor's launch extras, where "param" (VideoEditorActivity.EXTRA_PARAM) holds the params. */
    class Factory(context: Context, private val extras: Bundle?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val params = extras?.getParcelable<VideoEditorParams>("param")
                ?: throw IllegalArgumentException("the editor was opened without its params")
            return VideoEditorViewModel(params) as T
        }
    }

    inner class EditorData {
        val videoData: DPVideoData? get() = params.videoData

        var title: String = ""

        /** The video's length in ms: where its last scene ends. */
        val duration: Long get() = scenes().maxOfOrNull { it.outPoint } ?: 0L

        val isBasicMode: Boolean get() = params.editMode == VideoConstants.EDIT_MODE_BASIC
    }

    inner class Input {
        internal val model get() = this@VideoEditorViewModel

        fun selectScene(scene: DPSceneTrackData?) {
            selectedScene = scene
            selectedIndexSubject.onNext(scene?.let { scenes().indexOf(it) } ?: -1)
            menuSubject.onNext(if (scene == null && currentTab != TabAction.MusicTab) MenuState.HiddenMenu else menuFor(currentTab))
        }

        /** Sets the caption of the selected scene; force only asks the preview to redraw it again. */
        fun updateCaption(caption: DPSceneTrackData.Action.Caption, force: Boolean) {
            val scene = captionScene ?: selectedScene ?: return
            val action = scene.action ?: DPSceneTrackData.Action().also { scene.action = it }
            action.caption = caption
        }

        /** Moves the scene at one timeline position to another; the scenes then play one after the other in the new order. */
        fun moveScene(fromPosition: Int, toPosition: Int) {
            record()
            val ordered = scenes().toMutableList()
            ordered.add(toPosition, ordered.removeAt(fromPosition))
            relayout(ordered)
        }

        /** A scene trimmed on the timeline to a new length (ms); the scenes after it move along. */
        fun changeSceneDuration(scene: DPSceneTrackData, duration: Long) {
            record()
            scene.outPoint = scene.inPoint + duration
            relayout(scenes())
        }

        fun saveDraft() {
            save().subscribe({}, LogUtils::e)
        }

        fun selectTab(tab: TabAction) {
            currentTab = tab
            menuSubject.onNext(menuFor(tab))
        }

        /** Puts an empty caption on the scene being edited (the selected one, else the one playing) and opens it for editing. */
        fun addCaption() {
            val scene = selectedScene ?: sceneAt(player.position) ?: scenes().firstOrNull() ?: return
            pause()
            val caption = DPSceneTrackData.Action.Caption("", null)
            editCaption(scene, caption)
        }

        /** Leaves the caption as it was before the edit began. */
        fun closeCaptionEdit() {
            val scene = captionScene
            if (scene != null && scene.action?.caption?.text.isNullOrEmpty()) {
                scene.action?.caption = captionBefore
            }
            captionScene = null
            captionConfirmedSubject.onNext(true)
        }

        fun selectAction(action: DPSceneTrackData.Action?, clearRects: Boolean) {
            selectedAction = action
            if (clearRects) drawRectsSubject.onNext(emptyList())
        }

        /** Opens the transition menu between two scenes, on the transition the later scene starts with. */
        fun addTransition(pre: DPSceneTrackData?, next: DPSceneTrackData?) {
            pause()
            transitionScene = next ?: return
            val current = next.transition
            val info = TransitionInfo(current?.id, null, null, current?.url,
                    (current?.duration ?: (TransitionInfo.DEFAULT_TRANSITION_DURATION * 1000).toLong()) / 1000f)
            transitionBefore = current
            transitionMenuSubject.onNext(info to next.inPoint.toFloat())
        }

        fun previewTransition(transition: TransitionInfo) {
            transitionScene?.transition = transition.toTransition()
        }

        fun confirmTransition(pre: TransitionInfo?, next: TransitionInfo?) {
            val scene = transitionScene ?: return
            scene.transition = transitionBefore
            record()
            scene.transition = (next ?: pre)?.toTransition()
            transitionScene = null
            changed()
        }

        fun cancelTransition() {
            transitionScene?.transition = transitionBefore
            transitionScene = null
        }

        /** A new scene after the last one, with the last scene's background and template and no action. */
        fun addScene() {
            record()
            val last = scenes().lastOrNull()
            val scene = DPSceneTrackData(trackId = UUID.randomUUID().toString(), index = scenes().size,
                    inPoint = last?.outPoint ?: 0L, outPoint = (last?.outPoint ?: 0L) + (last?.let { it.outPoint - it.inPoint } ?: VideoConstants.MIN_VIDEO_DURATION_MS.toLong()),
                    template = last?.template?.deepCopy(), bg = last?.bg?.deepCopy())
            params.videoData.tracks.add(scene)
            relayout(scenes())
        }

        fun play() = player.play()

        fun pause() = player.pause()

        fun seekTo(position: Long, shouldPlay: Boolean) {
            player.seekTo(position, false)
            if (shouldPlay) player.play()
        }

        /** Undo: the video as it was before the last edit. */
        fun revert() {
            if (undo.isEmpty()) return
            redo.add(snapshot())
            restore(undo.removeAt(undo.size - 1))
        }

        /** Redo: the edit undone last. */
        fun resume() {
            if (redo.isEmpty()) return
            undo.add(snapshot())
            restore(redo.removeAt(redo.size - 1))
        }

        /** The picked song as a music track, from the order (ms) it was picked at to its out point. */
        fun addMusic(selection: MusicSelection) {
            record()
            val music = selection.music
            val inPoint = selection.order
            val outPoint = if (selection.outPoint > inPoint) selection.outPoint else editorData.duration
            params.videoData.tracks.add(DPAudioTrackData(inPoint = inPoint, outPoint = outPoint, trimIn = 0,
                    trimOut = outPoint - inPoint, url = music.songUrl, duration = music.songTime * 1000L,
                    musicInfo = DPAudioTrackData.MusicInfo(music.id, music.songName, music.songUrl)))
            audioChanged()
        }

        /** The audio extracted from a video, as a track starting at the play position. */
        fun addExtractedAudio(info: AudioFileInfo?) {
            info ?: return
            record()
            val start = player.position
            params.videoData.tracks.add(DPAudioTrackData(inPoint = start, outPoint = start + info.duration, trimIn = 0,
                    trimOut = info.duration, url = info.file.absolutePath, duration = info.duration,
                    musicInfo = DPAudioTrackData.MusicInfo("", info.name, info.file.absolutePath, DPAudioTrackData.AUDIO_TYPE_EXTRACT)))
            audioChanged()
        }

        fun replaceBackground(path: String, coverPath: String, isLocal: Boolean) {
            val scene = selectedScene ?: return
            record()
            scene.bg = DPSceneTrackData.Bg(path, if (isLocal) 1 else 0)
            changed()
        }

        fun replaceAllBackground(path: String, coverPath: String, isLocal: Boolean) {
            record()
            scenes().forEach { it.bg = DPSceneTrackData.Bg(path, if (isLocal) 1 else 0) }
            changed()
        }

        /** The scenes as the script editor left them, with its cast. */
        fun applySceneScript(result: SceneScriptEditResult) {
            record()
            params.videoData.tracks.removeAll { it is DPSceneTrackData }
            params.videoData.tracks.addAll(result.newScenesList)
            val config = params.videoData.globalConfig ?: DPVideoGlobalConfig()
            params.videoData.globalConfig = config.copy(result.characterConfigs, config.aside)
            relayout(scenes())
        }

        /** The selected scene's actions as the replace-actor screen returned them. */
        fun applySceneReplaceActor(result: ISceneReplaceActorDataDriver.ReplaceResult) {
            val scene = selectedScene ?: return
            record()
            scene.action = result.actions.firstOrNull()
            val config = params.videoData.globalConfig ?: DPVideoGlobalConfig()
            params.videoData.globalConfig = config.copy(result.characters, result.asideConfig)
            changed()
        }

        /** The selected scene's character takes the picked pose (action and sentiment). */
        fun replaceCharacterAction(character: SpineCharacter, emotion: String) {
            val current = selectedScene?.action?.character ?: return
            record()
            current.data = SpineCharacterNode(character)
            current.actionName = emotion
            changed()
        }

        /** Shows a scene template on the scene being edited (isOver: the preview is done). */
        fun previewTemplate(template: DPSceneTrackData.Template, isOver: Boolean) {
            templateScene?.template = template
        }

        fun applyTemplate(template: DPSceneTrackData.Template) {
            val scene = templateScene ?: return
            scene.template = templateBefore
            record()
            scene.template = template
            templateScene = null
            changed()
        }

        /** The template goes on every scene; videoTemplate is the video template it came from. */
        fun applyTemplateToAll(template: DPSceneTrackData.Template, videoTemplate: String?) {
            templateScene?.template = templateBefore
            record()
            scenes().forEach { it.template = template.deepCopy() }
            templateScene = null
            changed()
        }

        fun cancelSceneTemplate() {
            templateScene?.template = templateBefore
            templateScene = null
        }

        /** The selected music track's volume, kept. */
        fun confirmVolume(volume: Float) {
            val track = selectedAudio ?: return
            track.volume = volumeBefore ?: track.volume
            record()
            track.volume = volume
            audioChanged()
        }

        /** The selected music track's volume, heard while the slider moves. */
        fun changeVolume(volume: Float) {
            val track = selectedAudio ?: return
            if (volumeBefore == null) volumeBefore = track.volume
            track.volume = volume
        }

        fun setVideoQuality(info: VideoQualityInfo) {
            videoQuality.pixRate = info.pixRate
            videoQuality.bitRate = info.bitRate
            videoQuality.fps = info.fps
            videoQuality.qualityType = info.qualityType
        }

        /** Renders the video (the engine's compiler) and sends its cover when done. */
        fun startCompile() {
            pause()
            compile?.dispose()
            compile = VideoCompiler(params.videoData, videoQuality).compile()
                    .subscribeOn(Schedulers.io())
                    .subscribe({ compileFinishedSubject.onNext(it) }, { LogUtils.e(it); compileCanceledSubject.onNext(true) })
        }

        fun closePublish() {
            compile?.dispose()
            compile = null
        }

        fun retryLoad() = load()

        fun onViewStart() {}

        fun onViewStop() = player.pause()

        fun onViewResume() {}

        fun onViewPause() {}

        /** Leaves the editor, saving the draft first when asked to. */
        fun exit(save: Boolean) {
            if (save) {
                save().subscribe({ exitSubject.onNext(Unit) }, LogUtils::e)
            } else {
                exitSubject.onNext(Unit)
            }
        }
    }

    /** Edits of the selected scene from the scene menu. */
    inner class CameraEditOperator {
        /** Puts a copy of the selected scene right after it. */
        fun copyScene() {
            val scene = selectedScene ?: return
            record()
            val copy = scene.deepCopy().apply { trackId = UUID.randomUUID().toString() }
            params.videoData.tracks.add(copy)
            val ordered = scenes().filter { it !== copy }.toMutableList()
            ordered.add(ordered.indexOf(scene) + 1, copy)
            relayout(ordered)
        }

        fun updateVideoQuality(info: VideoQualityInfo) = input.setVideoQuality(info)

        /** Opens the replace-actor screen on the selected scene's action and the video's cast. */
        fun replaceCharacter() {
            val scene = selectedScene ?: return
            val config = params.videoData.globalConfig
            sceneReplaceActorSubject.onNext(ISceneReplaceActorDataDriver.ReplaceParam(listOfNotNull(scene.action),
                    config?.aside, config?.characters.orEmpty()))
        }

        fun deleteCharacter() {
            val action = selectedScene?.action ?: return
            if (action.character == null) return
            record()
            action.character = null
            changed()
        }

        /** Opens the pose picker on the selected scene's spine character. */
        fun editPose() {
            val node = selectedScene?.action?.character?.data as? SpineCharacterNode ?: return
            characterActionSubject.onNext(node.character)
        }

        /** Opens the cast (voices and characters of the whole video). */
        fun openCharacterSetting() {
            val config = params.videoData.globalConfig
            globalReplaceSubject.onNext(GlobalReplaceActorParam(config?.aside, config?.characters.orEmpty()))
        }

        /** Opens the scene template list on the selected scene. */
        fun editCameraStyle() {
            val scene = selectedScene ?: return
            input.pause()
            templateScene = scene
            templateBefore = scene.template
            sceneTemplateSubject.onNext(true to scene)
        }

        fun deleteScene() {
            val scene = selectedScene ?: return
            record()
            params.videoData.tracks.remove(scene)
            selectedScene = null
            relayout(scenes())
        }
    }

    inner class Output {
        fun initLoadState(): Observable<InitLoadState> = loadStateSubject

        /** true: the caption edit ended and the menu may close; false: the caption was refused. */
        fun captionConfirmed(): Observable<Boolean> = captionConfirmedSubject

        /** The caption to edit, whether its spoken voice is off, and the longest its animations may last (ms). */
        fun captionEdit(): Observable<Triple<Any, Any, Any>> = captionEditSubject

        fun publishClosed(): Observable<Unit> = publishClosedSubject

        fun compileCanceled(): Observable<Boolean> = compileCanceledSubject

        /** The cover of the compiled video. */
        fun compileFinished(): Observable<String> = compileFinishedSubject

        /** The selected scene's position on the timeline, -1 for none. */
        fun selectedSceneIndex(): Observable<Int> = selectedIndexSubject

        fun menuState(): Observable<MenuState> = menuSubject

        fun sceneTemplateSelect(): Observable<Pair<Boolean, DPSceneTrackData>> = sceneTemplateSubject

        fun sceneReplaceActor(): Observable<ISceneReplaceActorDataDriver.ReplaceParam> = sceneReplaceActorSubject

        /** (can undo, can redo) */
        fun undoRedoState(): Observable<Pair<Boolean, Boolean>> = undoRedoSubject

        /** The selected action's outline in 720x1280 frame points, from the engine's renderer. */
        fun drawRects(): Observable<List<PointF>> = drawRectsSubject

        fun globalReplaceActor(): Observable<GlobalReplaceActorParam> = globalReplaceSubject

        /** The transition to edit and where (ms) on the timeline it sits. */
        fun transitionMenu(): Observable<Pair<TransitionInfo, Float>> = transitionMenuSubject

        fun playingState(): Observable<Boolean> = player.playingChanges()

        /** (position, length) in ms while playing; position -1 when only the length changed. */
        fun playProgress(): Observable<Pair<Long, Long>> = player.progressChanges()

        fun characterActionSelect(): Observable<SpineCharacter> = characterActionSubject

        fun loadingState(): Observable<Boolean> = loadingSubject

        /** The scenes as timeline clips, sent again after each change of the scene order or length. */
        fun videoImages(): Observable<List<VideoClipInfo>> = clipsSubject

        fun exitEditor(): Observable<Unit> = exitSubject
    }

    val editorData = EditorData()
    val input = Input()
    val output = Output()

    val videoQuality: VideoQualityInfo = params.videoQualityInfo ?: VideoQualityInfo()

    internal var selectedScene: DPSceneTrackData? = null

    private val cameraEditOperator = CameraEditOperator()

    /** The local draft id: the draft the editor was opened on, else a new one made by the first save. */
    private var draftId: String = params.editDraftUuid ?: UUID.randomUUID().toString()

    private val loadingSubject = BehaviorSubject.createDefault(false)
    private val exitSubject = PublishSubject.create<Unit>()
    private val clipsSubject = BehaviorSubject.createDefault(clips())

    fun getCameraEditOperator() = cameraEditOperator

    val source: MovieEditSource get() = params.from

    private var currentTab: TabAction = TabAction.SceneTab
    private var selectedAction: DPSceneTrackData.Action? = null
    private var selectedAudio: DPAudioTrackData? = null
    private var volumeBefore: Float? = null
    internal var captionScene: DPSceneTrackData? = null
    private var captionBefore: DPSceneTrackData.Action.Caption? = null
    private var transitionScene: DPSceneTrackData? = null
    private var transitionBefore: DPSceneTrackData.Transition? = null
    private var templateScene: DPSceneTrackData? = null
    private var templateBefore: DPSceneTrackData.Template? = null
    private var compile: Disposable? = null
    private var loading: Disposable? = null

    /** Snapshots (parcelled video data) before each edit, for undo and redo. */
    private val undo = ArrayList<ByteArray>()
    private val redo = ArrayList<ByteArray>()

    private val loadStateSubject = BehaviorSubject.create<InitLoadState>()
    internal val captionConfirmedSubject = PublishSubject.create<Boolean>()
    private val captionEditSubject = PublishSubject.create<Triple<Any, Any, Any>>()
    private val publishClosedSubject = PublishSubject.create<Unit>()
    private val compileCanceledSubject = PublishSubject.create<Boolean>()
    internal val publishClosed get() = publishClosedSubject
    internal val compileCanceled get() = compileCanceledSubject
    private val compileFinishedSubject = PublishSubject.create<String>()
    private val selectedIndexSubject = BehaviorSubject.createDefault(-1)
    private val menuSubject = BehaviorSubject.createDefault<MenuState>(MenuState.HiddenMenu)
    private val sceneTemplateSubject = PublishSubject.create<Pair<Boolean, DPSceneTrackData>>()
    private val sceneReplaceActorSubject = PublishSubject.create<ISceneReplaceActorDataDriver.ReplaceParam>()
    private val undoRedoSubject = BehaviorSubject.createDefault(false to false)
    private val drawRectsSubject = PublishSubject.create<List<PointF>>()
    private val globalReplaceSubject = PublishSubject.create<GlobalReplaceActorParam>()
    private val transitionMenuSubject = PublishSubject.create<Pair<TransitionInfo, Float>>()
    private val characterActionSubject = PublishSubject.create<SpineCharacter>()

    /** The preview's play clock over the video's length. */
    private val player = PlaybackClock { editorData.duration }

    fun getPlayer() = player

    fun getPlayState() = player

    init {
        load()
    }

    /** Opens the video: a make-same or character video needs at least one scene, a script-editor one (fresh or its draft) may start empty; the engine's preview renderer then shows it. */
    private fun load() {
        loading?.dispose()
        loadStateSubject.onNext(InitLoadState.Loading)
        loading = Observable.fromCallable {
            if (scenes().isEmpty() && params.from != MovieEditSource.FROM_SCRIPT_EDITOR) throw IllegalStateException("the video has no scene")
            InitLoadState.Loaded(InitLoadState.LoadResult(PreviewRenderer(), params)) as InitLoadState
        }
            .subscribeOn(Schedulers.io())
            .onErrorReturn { InitLoadState.Error(it, it.message.orEmpty()) }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { state ->
                loadStateSubject.onNext(state)
                if (state is InitLoadState.Loaded) {
                    clipsSubject.onNext(clips())
                    player.progressNow()
                }
            }
    }

    private fun menuFor(tab: TabAction): MenuState = when (tab) {
        TabAction.SceneTab -> MenuState.SceneMenu(selectedScene != null)
        TabAction.CharacterTab -> selectedScene?.action?.character.let { MenuState.CharacterMenu(it != null, it?.data is SpineCharacterNode) }
        TabAction.MusicTab -> selectedAudio.let { MenuState.MusicMenu(it != null, it?.musicInfo?.isRecordType == true, it != null) }
        TabAction.TextTab -> MenuState.HiddenMenu
    }

    /** The scene the time (ms) falls in: a scene holds its start, not its end. */
    private fun sceneAt(time: Long) = scenes().firstOrNull { time >= it.inPoint && time < it.outPoint }

    internal fun editCaption(scene: DPSceneTrackData, caption: DPSceneTrackData.Action.Caption) {
        captionScene = scene
        captionBefore = scene.action?.caption
        val action = scene.action ?: DPSceneTrackData.Action().also { scene.action = it }
        action.caption = caption
        captionEditSubject.onNext(Triple(caption, scene.action?.voice?.style?.isVoiceClose() == true, scene.outPoint - scene.inPoint))
    }

    private fun snapshot(): ByteArray {
        val parcel = Parcel.obtain()
        try {
            params.videoData.writeToParcel(parcel, 0)
            return parcel.marshall()
        } finally {
            parcel.recycle()
        }
    }

    private fun restore(bytes: ByteArray) {
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            val data = DPVideoData.CREATOR.createFromParcel(parcel)!!
            params.videoData.globalConfig = data.globalConfig
            params.videoData.tracks.clear()
            params.videoData.tracks.addAll(data.tracks)
        } finally {
            parcel.recycle()
        }
        selectedScene = null
        selectedAudio = null
        selectedIndexSubject.onNext(-1)
        changed()
    }

    private fun TransitionInfo.toTransition() = DPSceneTrackData.Transition(id.orEmpty(), path, (duration * 1000).toLong())

    /** Called before each edit: the video as it is now becomes the undo step. */
    internal fun record() {
        undo.add(snapshot())
        redo.clear()
    }

    internal fun changed() {
        clipsSubject.onNext(clips())
        undoRedoSubject.onNext(undo.isNotEmpty() to redo.isNotEmpty())
        menuSubject.onNext(menuFor(currentTab))
    }

    private fun audioChanged() {
        volumeBefore = null
        changed()
    }

    /** The music tracks in time order. */
    fun audioTracks() = params.videoData.tracks.filterIsInstance<DPAudioTrackData>().sortedBy { it.inPoint }

    fun selectAudio(track: DPAudioTrackData?) {
        selectedAudio = track
        volumeBefore = null
        if (track != null) input.selectTab(TabAction.MusicTab) else menuSubject.onNext(menuFor(currentTab))
    }

    fun selectedAudio() = selectedAudio

    /** Audio track edits from the music menu. */
    fun copyAudio() {
        val track = selectedAudio ?: return
        record()
        val copy = track.newOneForCopy()
        val length = track.outPoint - track.inPoint
        copy.inPoint = track.outPoint
        copy.outPoint = track.outPoint + length
        params.videoData.tracks.add(copy)
        audioChanged()
    }

    fun deleteAudio() {
        val track = selectedAudio ?: return
        record()
        params.videoData.tracks.remove(track)
        selectAudio(null)
        audioChanged()
    }

    /** Cuts the selected track in two at the play position. */
    fun splitAudio() {
        val track = selectedAudio ?: return
        val at = player.position
        if (at <= track.inPoint || at >= track.outPoint) return
        record()
        val tail = track.newOneForCopy()
        tail.inPoint = at
        tail.outPoint = track.outPoint
        tail.trimIn = track.trimIn + (at - track.inPoint)
        tail.trimOut = track.trimOut
        track.outPoint = at
        track.trimOut = track.trimIn + (at - track.inPoint)
        params.videoData.tracks.add(tail)
        audioChanged()
    }

    /** A track moved or trimmed on the timeline: its new place (ms). */
    fun moveAudio(track: DPAudioTrackData, inPoint: Long, outPoint: Long) {
        record()
        track.inPoint = inPoint
        track.outPoint = outPoint
        audioChanged()
    }

    override fun onCleared() {
        loading?.dispose()
        compile?.dispose()
        player.pause()
    }

    /** The scenes in timeline order. */
    internal fun scenes() = params.videoData.tracks.filterIsInstance<DPSceneTrackData>().sortedBy { it.index }

    private fun clips() = scenes().let { list -> list.map { VideoClipInfo(it).apply { isLast = it === list.last() } } }

    /** Numbers the scenes in this order and lays them end to end from 0, each keeping its length. */
    private fun relayout(ordered: List<DPSceneTrackData>) {
        var time = 0L
        ordered.forEachIndexed { i, scene ->
            val length = scene.outPoint - scene.inPoint
            scene.index = i
            scene.inPoint = time
            scene.outPoint = time + length
            time = scene.outPoint
        }
        changed()
    }

    /** Writes the video data next to the other drafts and records the draft as the user's current one. */
    private fun save(): Observable<VideoDraftInfo> {
        return Observable.fromCallable {
            val jsonPath = "video_drafts/$draftId.json"
            DraftJsonLoader.save(params.videoData, FileUtils.getFile(FileUtils.getServerDir(), jsonPath))
            val template = params.videoTemplate
            val info = VideoDraftInfo(
                id = draftId,
                onlineDraftId = params.onlineDraftId ?: "",
                userId = AccountProvider.getUserId().orEmpty(),
                draftName = editorData.title,
                duration = (editorData.duration / 1000).toInt(),
                shotNum = scenes().size,
                draftType = params.draftType,
                videoJsonFilePath = jsonPath,
                modifyTime = System.currentTimeMillis(),
                templateType = template?.type ?: 0,
                videoTemplateId = template?.videoTemplateId.orEmpty(),
                videoTemplateJson = template?.videoJson.orEmpty(),
                scriptTemplateId = template?.scriptTemplateId.orEmpty(),
                scriptTemplateJson = template?.scriptJson.orEmpty(),
                isLocal = true,
                isEditing = true
            )
            info.updateExtendData(DraftExtendData(videoQuality.pixRate, videoQuality.fps, videoQuality.qualityType, params.editMode))
            VideoDraftManager.insertLocalDraft(info)
            info
        }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loadingSubject.onNext(true) }
            .doFinally { loadingSubject.onNext(false) }
    }
}
