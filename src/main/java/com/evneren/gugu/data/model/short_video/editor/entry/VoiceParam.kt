/*
 * Describes one selectable TTS voice, with Gson keys for network data and hand-written Parcelable
 * support so it can pass between Android components. toDPVoiceStyle turns it into the engine's
 * style object. CREATOR must read the fields in the same order that writeToParcel writes them.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import android.os.Parcel
import android.os.Parcelable
import cn.sydelia.video.engine.core.data.voice.DPVoiceStyle
import com.google.gson.annotations.SerializedName

data class VoiceParam(
    @SerializedName("code")
    var voice: String = "",
    @SerializedName("voice_name")
    var voiceName: String = "",
    @SerializedName("id")
    var voiceId: String = "",
    @SerializedName("voice_type")
    var voicePlatform: Int = 0, //自定义TTS平台标识
    var voiceParamClose: Int = 0


) : Parcelable {

    /**
     * Passes the fields by position, with an empty string fourth and 0 last. Each call returns a
     * new engine object that does not share state with this instance.
     */
    fun toDPVoiceStyle(): DPVoiceStyle {
        return DPVoiceStyle(
            voiceParamClose,
            voicePlatform,
            voiceId,
            "",
            voiceName,
            voice,
            0
        )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoiceParam> = object : Parcelable.Creator<VoiceParam> {
            override fun createFromParcel(source: Parcel): VoiceParam {
                // The !! calls throw if the parcel holds a null string. writeToParcel only writes
                // non-null Strings, because these properties are non-null.
                return VoiceParam(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<VoiceParam?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must stay as three strings (voice, voiceName, voiceId) and then two ints
     * (voicePlatform, voiceParamClose). Any change here has to be made in createFromParcel as
     * well.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(voice)
        dest.writeString(voiceName)
        dest.writeString(voiceId)
        dest.writeInt(voicePlatform)
        dest.writeInt(voiceParamClose)
    }

}
