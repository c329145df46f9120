package simplemode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.modules.short_video.editor.simple.data.SimpleCaptionItem
import editor.VideoEditorViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The editor's simple (basic) mode: the captions of the scenes as a list, and "more", which opens the full editor
 * over it until back returns to the simple mode.
 */
class SimpleModeViewModel(private val editorData: VideoEditorViewModel.EditorData) : ViewModel() {

    class Factory(private val editorData: VideoEditorViewModel.EditorData) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SimpleModeViewModel(editorData) as T
    }

    /** true while the full editor is open over the simple mode. */
    private val moreOpen = BehaviorSubject.createDefault(false)

    inner class Actions {
        fun openMore() = moreOpen.onNext(true)

        /** Closes what the simple mode opened over itself. */
        fun dismiss() {
            if (moreOpen.value == true) moreOpen.onNext(false)
        }
    }

    inner class Input {
        fun goBack() = actions.dismiss()
    }

    inner class Output {
        fun canGoBack() = editorData.isBasicMode && moreOpen.value == true

        fun moreOpenChanges(): Observable<Boolean> = moreOpen.distinctUntilChanged()
    }

    /** The scenes' captions, in scene order. */
    inner class CaptionStore {
        private val list = BehaviorSubject.createDefault(read())

        fun listChanges(): Observable<List<SimpleCaptionItem>> = list

        fun refresh() = list.onNext(read())

        private fun read() = scenes().mapIndexedNotNull { i, scene ->
            scene.action?.caption?.let { SimpleCaptionItem(scene.trackId, it.text.orEmpty(), scene.bg?.url.orEmpty(), i, i) }
        }
    }

    private val actions = Actions()
    private val captionStore = CaptionStore()
    val input = Input()
    val output = Output()

    fun getActions() = actions

    fun getCaptionStore() = captionStore

    /** Whether the video has captions to edit. */
    fun isCaptionEnabled(): Boolean = scenes().any { it.action?.caption != null }

    private fun scenes() = editorData.videoData?.tracks.orEmpty().filterIsInstance<DPSceneTrackData>().sortedBy { it.index }
}
