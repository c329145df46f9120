package editor

import captionanim.ApplyAllData
import captions.applyCaptionStyle
import captions.setFontSizeValue
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.modules.short_video.editor.actor.global.GlobalReplaceResult

/** Keeps the caption (voiceClose: its spoken voice is off); with applyAll, its font size / word style go to every other caption. */
fun VideoEditorViewModel.Input.confirmCaption(caption: DPSceneTrackData.Action.Caption, data: ApplyAllData?, voiceClose: Boolean) {
    val model = this@confirmCaption.model
    val scene = model.captionScene ?: model.selectedScene
    if (scene != null) {
        model.record()
        val action = scene.action ?: DPSceneTrackData.Action().also { scene.action = it }
        action.caption = caption
        action.voice?.style?.closeVoice(voiceClose)
    }
    if (data != null) {
        model.scenes().mapNotNull { it.action?.caption }.filter { it !== caption }.forEach { other ->
            data.fontSize?.let { other.setFontSizeValue(it.toInt()) }
            data.multiStyle?.let { other.applyCaptionStyle(it.url, it.id) }
        }
    }
    model.captionScene = null
    model.captionConfirmedSubject.onNext(true)
}

/** The cast chosen on the global replace-actor screen, applied to every scene it touches. */
fun VideoEditorViewModel.Input.applyGlobalReplaceActor(result: GlobalReplaceResult) {
    val model = this@applyGlobalReplaceActor.model
    model.record()
    val replaced = result.applyTo(model.params.videoData)
    model.params.videoData.globalConfig = replaced.newConfig
    replaced.actions.forEach { r ->
        r.action.character = r.newChar
        r.newVoiceStyleForTTS?.let { style -> r.action.voice?.style = style }
    }
    model.changed()
}

/** The compile was cancelled by the user (not interrupted). */
fun VideoEditorViewModel.Input.cancelCompile() {
    model.input.closePublish()
    model.compileCanceled.onNext(false)
}

/** The publish screen was left: the editor shows again. */
fun VideoEditorViewModel.Input.leavePublish() {
    model.publishClosed.onNext(Unit)
}

/** A voice recording (length ms) as a track starting at the play position. */
fun VideoEditorViewModel.Input.addRecordedAudio(file: java.io.File, length: Long) {
    val start = model.getPlayer().position
    model.record()
    model.params.videoData.tracks.add(cn.sydelia.video.engine.core.data.track.DPAudioTrackData(inPoint = start, outPoint = start + length,
        trimIn = 0, trimOut = length, url = file.absolutePath, duration = length,
        musicInfo = cn.sydelia.video.engine.core.data.track.DPAudioTrackData.MusicInfo("", file.name, file.absolutePath,
            cn.sydelia.video.engine.core.data.track.DPAudioTrackData.AUDIO_TYPE_RECORD)))
    model.changed()
}

/** Opens the caption of the scene (by track id) in the caption editor. */
fun VideoEditorViewModel.Input.editSceneCaption(sceneId: String) {
    val scene = model.scenes().firstOrNull { it.trackId == sceneId } ?: return
    val caption = scene.action?.caption ?: return
    model.input.pause()
    model.editCaption(scene, caption)
}
