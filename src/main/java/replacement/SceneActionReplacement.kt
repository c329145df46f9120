package replacement

import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import cn.sydelia.video.engine.core.data.voice.DPVoiceStyle

/**
 * The actions of a video whose speaker or voice is replaced, with the global config before and after.
 */
object SceneActionReplacement {

    /**
     * One action of [scene]: its character and TTS voice style before and after the replacement.
     */
    data class ReplacedAction(
        val scene: DPSceneTrackData,
        val action: DPSceneTrackData.Action,
        val oldVoiceStyleForTTS: DPVoiceStyle?,
        val oldChar: DPSceneTrackData.Action.Character?,
        val newVoiceStyleForTTS: DPVoiceStyle?,
        val newChar: DPSceneTrackData.Action.Character?
    )

    data class Result(
        val actions: List<ReplacedAction>,
        val oldConfig: DPVideoGlobalConfig,
        val newConfig: DPVideoGlobalConfig
    )
}
