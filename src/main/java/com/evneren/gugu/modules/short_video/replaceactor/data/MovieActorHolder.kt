/*
 * Pairs one original character config from the video's global config with an optional replacement
 * resource and a chosen voice. performReplace applies the voice, then copies the replacement's
 * fields into that same original object in place. When the replacement carries only a node without
 * MetaData, it first loads the full detail through the resource API. resetVoice rebuilds the voice
 * choice from the original's current voice param.
 */
package com.evneren.gugu.modules.short_video.replaceactor.data

import cn.sydelia.android.character.select.CharacterResourceData
import cn.sydelia.android.creation.core.meta.MetaData
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import com.evneren.gugu.data.model.short_video.editor.entry.setVoiceParam
import com.evneren.gugu.data.model.short_video.editor.entry.toVoiceParam
import com.evneren.gugu.modules.short_video.data.getCharacterType
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceInfo
import resource.CharacterResourceApi
import io.reactivex.Observable

data class MovieActorHolder(
    val replacement: CharacterResourceData?,
    val original: DPVideoGlobalConfig.CharacterConfig,
    val index: Int,
    var selected: Boolean = false,
    var voice: VoiceInfo = VoiceInfo.CLOSED
) {
    val originalCharacterId: String = original.id ?: ""

    /**
     * Equality and hash use only index, so holders at the same index are equal whatever their
     * replacement or voice.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != this.javaClass) return false
        other as MovieActorHolder
        return index == other.index
    }

    override fun hashCode(): Int {
        return index
    }

    /** 替换演员执行 */
    fun performReplace(): Observable<DPVideoGlobalConfig.CharacterConfig> {
        // 更换声音
        if (!voice.isUndefined) {
            // The voice is applied even without a replacement, and an undefined voice leaves it
            // untouched; closing sets isClose only if the original already has a voice object.
            if (voice.isClosed) {
                original.voice?.isClose = 1
            } else {
                original.setVoiceParam(voice.toVoiceParam())
            }
        }
        val replacement = this.replacement
            ?: return Observable.just(original)

        original.name = replacement.name ?: ""
        original.thumb = replacement.thumb ?: ""
        original.avatar = replacement.icon ?: ""
        original.voice?.mood = "General"

        original.sex = replacement.sexValue

        val characterData = replacement.data as? MetaData
        // In the loading branch, original is changed only once the returned Observable is
        // subscribed.
        val result = if (characterData != null) {
            original.data = characterData
            original.id = replacement.resolveCharacterId()
            original.type = getCharacterType(original.data)
            Observable.just(original)
        } else {
            // 替换角色只给的是缩略节点数据
            Observable.just(replacement)
                .flatMap { resourceNode ->
                    val resourceApi = CharacterResourceApi.of(resourceNode.type)
                    resourceApi.loadDetail(resourceNode)
                }
                .map { node ->
                    original.data = node.data as? MetaData
                    original.type = getCharacterType(original.data)
                    // This map returns Unit, so the next map re-emits original.
                    original.id = node.resolveCharacterId()
                }
                .map { original }
        }
        return result
    }

    fun resetVoice() {
        voice = original.voice?.toVoiceParam()?.run {
            // This empty VoiceInfo is also used when the original has no voice at all.
            if (voice.isNullOrEmpty() || voiceParamClose == 0) {
                VoiceInfo("", "", "", 0)
            } else {
                VoiceInfo.fromVoiceParam(this)
            }
        } ?: VoiceInfo("", "", "", 0)
    }
}
