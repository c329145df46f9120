/*
 * Carries the outcome of replacing or removing one character, and is parcelable so it can travel
 * in an Intent. buildReplacedAction turns it into a replacement for one scene action, checking
 * isRemove first. writeToParcel and CharacterCreator must write and read the same fields in the
 * same order: origin, then a presence flag with an optional replacement, then the remove flag.
 */
package com.evneren.gugu.modules.short_video.editor.actor.global

import android.os.Parcel
import android.os.Parcelable

import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig.CharacterConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData.Action
import cn.sydelia.video.engine.core.data.voice.DPVoiceStyle

import com.evneren.gugu.modules.short_video.data.createCharacter

import replacement.SceneActionReplacement

/**
 * 角色替换或移除的return数据
 */
data class CharacterReplaceResult(
    val origin: CharacterConfig,
    /**
     * 可为空
     */
    val replacement: CharacterConfig?,
    /**
     * true为移除操作，false为替换操作
     */
    val isRemove: Boolean
) : Parcelable {

    /**
     * 创建替换后的动作
     *
     * @param scene 动作所在场景
     * @param action 原始动作
     * @param oldVoiceStyleForQuickReplace 移除操作时使用的语音
     */
    fun buildReplacedAction(
        scene: DPSceneTrackData,
        action: Action,
        oldVoiceStyleForQuickReplace: DPVoiceStyle?
    ): SceneActionReplacement.ReplacedAction =
        SceneActionReplacement.ReplacedAction(
            scene = scene,
            action = action,
            oldVoiceStyleForTTS = action.voice?.style,
            oldChar = action.character,
            newVoiceStyleForTTS = when {
                // A removal ignores replacement even when it is non-null and uses the fallback
                // voice passed in. A replacement uses the new character's voice, or keeps the
                // action's own voice when there is none.
                isRemove -> oldVoiceStyleForQuickReplace
                else -> replacement?.voice ?: action.voice?.style
            },
            newChar = when {
                // A removal yields no character. Otherwise the new character keeps the old
                // action's state, or 0 when the action had no character, and a null replacement
                // also yields null.
                isRemove -> null
                else -> replacement?.let { it.createCharacter(action.character?.state ?: 0) }
            }
        )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        origin.writeToParcel(parcel, flags)
        if (replacement == null) {
            // The 0 or 1 flag tells createFromParcel whether a CharacterConfig follows before it
            // tries to read one.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            replacement.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isRemove) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CharacterReplaceResult> = CharacterCreator()
    }

    class CharacterCreator : Parcelable.Creator<CharacterReplaceResult> {
        override fun createFromParcel(parcel: Parcel): CharacterReplaceResult =
            CharacterReplaceResult(
                CharacterConfig.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else CharacterConfig.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<CharacterReplaceResult?> =
            arrayOfNulls(size)
    }
}
