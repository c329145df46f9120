/*
 * Copies voice settings between VoiceParam and the engine's DPVoiceStyle, in both directions. It
 * also applies a VoiceParam to a character or aside config.
 */
@file:JvmName("VoiceParamKt")

package com.evneren.gugu.data.model.short_video.editor.entry

import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.voice.DPVoiceStyle

fun DPVoiceStyle.setVoiceParam(param: VoiceParam) {
    this.platform = param.voicePlatform
    this.isClose = param.voiceParamClose
    this.name = param.voiceName
    this.sdkParam = param.voice
    this.voiceId = param.voiceId
}

/**
 * Null engine strings become empty strings, because VoiceParam's properties are non-null.
 */
fun DPVoiceStyle.toVoiceParam(): VoiceParam {
    return VoiceParam(
        this.sdkParam ?: "",
        this.name ?: "",
        this.voiceId ?: "",
        this.platform,
        this.isClose
    )
}

fun DPVideoGlobalConfig.CharacterConfig.setVoiceParam(param: VoiceParam) {
    // A default style is created first when none exists, so the copy below is not skipped. Fields
    // that VoiceParam lacks keep their constructor values.
    if (voice == null) this.voice = DPVoiceStyle(0, 1, "", "", "", "")
    this.voice?.setVoiceParam(param)
}

fun DPVideoGlobalConfig.AsideConfig.setVoiceParam(param: VoiceParam) {
    if (voice == null) this.voice = DPVoiceStyle(0, 1, "", "", "", "")
    this.voice?.setVoiceParam(param)
}
