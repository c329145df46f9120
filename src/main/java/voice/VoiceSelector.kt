package voice

import app.api.ApiProvider
import com.evneren.gugu.data.model.short_video.editor.entry.VoiceParam
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceSelectApi
import io.reactivex.Observable

/**
 * Picks voices for the video editor from the backend's character voice list.
 */
object VoiceSelector {

    /**
     * One voice, at random, from the male and female voice lists: the narration (aside) voice of a
     * video that has none yet. Errors when the backend lists no voice.
     */
    fun randomAsideVoice(): Observable<VoiceParam> {
        return ApiProvider.getApi(VoiceSelectApi::class.java).getVideoVoiceList()
            .map { (it.manList.orEmpty() + it.womanList.orEmpty()).random() }
    }
}
