/*
 * Holds the outcome of a global actor replacement, made up of per-character results and an
 * optional new aside voice, and turns it into edits for a video. applyTo builds an updated global
 * config from the current one. It then walks the scene tracks that have an action and collects one
 * replaced action wherever a character or the aside voice changes. Parcel writing and reading
 * mirror each other: the character count, each character, a presence marker, then the aside voice.
 */
package com.evneren.gugu.modules.short_video.editor.actor.global

import android.os.Parcel
import android.os.Parcelable

import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData

import com.evneren.gugu.data.model.short_video.editor.entry.VoiceParam

import replacement.SceneActionReplacement

data class GlobalReplaceResult(
    val characters: List<CharacterReplaceResult>,
    var asideVoice: VoiceParam?
) : Parcelable {

    /**
     * Builds the updated global config and the per-scene action replacements for the given video.
     */
    fun applyTo(videoData: DPVideoData): SceneActionReplacement.Result {
        // When the video has no global config, a default one is used as the base, and that same
        // object is returned as the old config.
        val config = videoData.globalConfig ?: DPVideoGlobalConfig()
        // Removed characters are dropped, and the rest keep their replacement if they have one,
        // otherwise their origin; for example, [A removed, B→C, D unchanged] gives [C, D].
        val targetCharacters = characters.filter { !it.isRemove }.map { it.replacement ?: it.origin }
        val replacedAsideConfig = asideVoice?.let {
            DPVideoGlobalConfig.AsideConfig(it.toDPVoiceStyle())
        }
        val newConfig = config.copy(
            targetCharacters,
            replacedAsideConfig ?: config.aside
        )
        // Only removed or replaced characters are keyed by their origin id, so actions of
        // unchanged characters find no entry and are skipped.
        val characterRemapping = characters.filter { it.isRemove || it.replacement != null }.associateBy { it.origin.id }
        // The aside voice from the new config, which may be the old one if no new voice was
        // chosen, is passed to every character replacement.
        val asideVoiceStyle = newConfig.aside?.voice
        
        val actions = videoData.tracks.mapNotNull {
            if (it is DPSceneTrackData) {
                it
            } else {
                null
            }
        }.mapNotNull {
            val action = it.action ?: return@mapNotNull null
            action to it
        }.mapNotNull { (action, data) ->
            val current = action.character
            if (current != null) {
                val result = characterRemapping[current.id] ?: return@mapNotNull null
                result.buildReplacedAction(data, action, asideVoiceStyle)
            } else {
                // Actions without a character are only replaced when a new aside voice was chosen,
                // and they keep their current voice style as the old value.
                if (asideVoice != null) {
                    SceneActionReplacement.ReplacedAction(
                        data,
                        action,
                        action.voice?.style,
                        null,
                        asideVoice?.toDPVoiceStyle(),
                        null
                    )
                } else {
                    null
                }
            }
        }.toList()
        return SceneActionReplacement.Result(actions, config, newConfig)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(characters.size)
        for (value in characters) {
            value.writeToParcel(out, flags)
        }
        if (asideVoice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The !! is needed because asideVoice is a var, which Kotlin cannot smart-cast after
            // the null check.
            asideVoice!!.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GlobalReplaceResult> {
        @JvmStatic
        val EMPTY = GlobalReplaceResult(
            characters = emptyList(),
            asideVoice = null
        )

        override fun createFromParcel(parcel: Parcel): GlobalReplaceResult {
            val size = parcel.readInt()
            val result = ArrayList<CharacterReplaceResult>(size)
            for (i in 0 until size) {
                result.add(CharacterReplaceResult.CREATOR.createFromParcel(parcel))
            }
            val hasVoice = parcel.readInt() != 0
            val asideVoice = if (hasVoice) {
                VoiceParam.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            return GlobalReplaceResult(result, asideVoice)
        }

        override fun newArray(size: Int): Array<GlobalReplaceResult?> {
            return arrayOfNulls(size)
        }
    }
}
