package editor

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.sydelia.video.editor.VideoDraftManager
import cn.sydelia.video.engine.core.data.DPVideoData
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
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.UUID

/**
 * The video editor's state: the video being edited (opened from a template or a draft, as VideoEditorParams in the
 * launch extras), the scene being edited, and saving it as a local draft through VideoDraftManager.
 * Previewing and compiling belong to the video engine, which is not part of this program.
 */
class VideoEditorViewModel(private val params: VideoEditorParams) : ViewModel() {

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
        fun selectScene(scene: DPSceneTrackData?) {
            selectedScene = scene
        }

        /** Sets the caption of the selected scene; force only asks the preview to redraw it again. */
        fun updateCaption(caption: DPSceneTrackData.Action.Caption, force: Boolean) {
            val scene = selectedScene ?: return
            val action = scene.action ?: DPSceneTrackData.Action().also { scene.action = it }
            action.caption = caption
        }

        /** Moves the scene at one timeline position to another; the scenes then play one after the other in the new order. */
        fun moveScene(fromPosition: Int, toPosition: Int) {
            val ordered = scenes().toMutableList()
            ordered.add(toPosition, ordered.removeAt(fromPosition))
            relayout(ordered)
        }

        /** A scene trimmed on the timeline to a new length (ms); the scenes after it move along. */
        fun changeSceneDuration(scene: DPSceneTrackData, duration: Long) {
            scene.outPoint = scene.inPoint + duration
            relayout(scenes())
        }

        fun saveDraft() {
            save().subscribe({}, LogUtils::e)
        }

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
            val copy = scene.deepCopy().apply { trackId = UUID.randomUUID().toString() }
            params.videoData.tracks.add(copy)
            val ordered = scenes().filter { it !== copy }.toMutableList()
            ordered.add(ordered.indexOf(scene) + 1, copy)
            relayout(ordered)
        }

        fun deleteScene() {
            val scene = selectedScene ?: return
            params.videoData.tracks.remove(scene)
            selectedScene = null
            relayout(scenes())
        }
    }

    inner class Output {
        fun loadingState(): Observable<Boolean> = loadingSubject

        /** The scenes as timeline clips, sent again after each change of the scene order or length. */
        fun videoImages(): Observable<List<VideoClipInfo>> = clipsSubject

        fun exitEditor(): Observable<Unit> = exitSubject
    }

    val editorData = EditorData()
    val input = Input()
    val output = Output()

    val videoQuality: VideoQualityInfo = params.videoQualityInfo ?: VideoQualityInfo()

    private var selectedScene: DPSceneTrackData? = null

    private val cameraEditOperator = CameraEditOperator()

    /** The local draft id: the draft the editor was opened on, else a new one made by the first save. */
    private var draftId: String = params.editDraftUuid ?: UUID.randomUUID().toString()

    private val loadingSubject = BehaviorSubject.createDefault(false)
    private val exitSubject = PublishSubject.create<Unit>()
    private val clipsSubject = BehaviorSubject.createDefault(clips())

    fun getCameraEditOperator() = cameraEditOperator

    /** The scenes in timeline order. */
    private fun scenes() = params.videoData.tracks.filterIsInstance<DPSceneTrackData>().sortedBy { it.index }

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
        clipsSubject.onNext(clips())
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
