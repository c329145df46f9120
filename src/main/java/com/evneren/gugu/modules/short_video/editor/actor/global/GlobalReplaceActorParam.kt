/*
 * Carries an optional aside config, a list of character configs and a voice-adding flag into the
 * global actor replacement flow, packed for Android's Parcelable mechanism. writeToParcel and
 * CREATOR.createFromParcel must keep exactly the same field order, because the parcel stores
 * values in sequence and has no field names.
 */
package com.evneren.gugu.modules.short_video.editor.actor.global

import android.os.Parcel
import android.os.Parcelable

import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig

data class GlobalReplaceActorParam(
    val asideConfig: DPVideoGlobalConfig.AsideConfig? = null,
    val characterConfigs: List<DPVideoGlobalConfig.CharacterConfig> = emptyList(),
    val canAddVoice: Boolean = true
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0 or 1 marker records whether an aside config follows, so the reader knows
        // whether to parse one.
        if (asideConfig == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            asideConfig.writeToParcel(out, flags)
        }
        // The count goes before the elements so the reader knows how many to read and can size its
        // list; an empty list writes only 0.
        out.writeInt(characterConfigs.size)
        for (value in characterConfigs) {
            value.writeToParcel(out, flags)
        }
        out.writeInt(if (canAddVoice) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GlobalReplaceActorParam> {
        override fun createFromParcel(parcel: Parcel): GlobalReplaceActorParam {
            val hasAside = parcel.readInt() != 0
            val aside = if (hasAside) {
                DPVideoGlobalConfig.AsideConfig.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val size = parcel.readInt()
            val characterConfigs = ArrayList<DPVideoGlobalConfig.CharacterConfig>(size)
            for (i in 0 until size) {
                characterConfigs.add(DPVideoGlobalConfig.CharacterConfig.CREATOR.createFromParcel(parcel))
            }
            // The flag is read last, as it was written; reading fields in any other order would
            // shift every value after it.
            val canAddVoice = parcel.readInt() != 0
            return GlobalReplaceActorParam(aside, characterConfigs, canAddVoice)
        }

        override fun newArray(size: Int): Array<GlobalReplaceActorParam?> {
            return arrayOfNulls(size)
        }
    }
}
