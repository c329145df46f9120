package editor

import com.evneren.gugu.modules.short_video.data.VideoEditorParams
import preview.PreviewRenderer

/** How far the editor has got with opening its video. */
sealed class InitLoadState {
    object Loading : InitLoadState()

    /** result.previewFrame draws the preview; result.params are the params the editor was opened with. */
    class Loaded(val result: LoadResult) : InitLoadState()

    class Error(val throwable: Throwable, val message: String) : InitLoadState()

    class LoadResult(val previewFrame: PreviewRenderer, val params: VideoEditorParams?)
}

/** The operation menu under the timeline and what it may do now. */
sealed class MenuState {
    object HiddenMenu : MenuState()

    class CharacterMenu(val characterEnabled: Boolean, val actionEnabled: Boolean) : MenuState()

    /** editMode: an audio clip is selected; editTarget: the selected clip may take an effect (a recording). */
    class MusicMenu(val editMode: Boolean, val editTarget: Boolean, val copyEnabled: Boolean) : MenuState()

    class SceneMenu(val bgReplaceEnabled: Boolean) : MenuState()
}

/** The tab chosen under the timeline. */
sealed class TabAction {
    object MusicTab : TabAction()
    object SceneTab : TabAction()
    object CharacterTab : TabAction()
    object TextTab : TabAction()
}
