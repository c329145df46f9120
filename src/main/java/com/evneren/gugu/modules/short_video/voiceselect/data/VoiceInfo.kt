/*
 * Models one selectable voice that Gson reads from JSON and that moves between components as a
 * Parcelable, and converts to and from the editor's VoiceParam. sdkType covers three cases: -1
 * means the voice is switched off, 0 means undefined and any positive value is a usable voice.
 * isSelected and state are display flags kept outside the constructor, so they are neither
 * parcelled nor compared by equals.
 */
package com.evneren.gugu.modules.short_video.voiceselect.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evneren.gugu.data.model.short_video.editor.entry.VoiceParam

data class VoiceInfo(
    @SerializedName("id")
    var id: String?,
    @SerializedName("code")
    var code: String?,
    @SerializedName("voice_name")
    var name: String?,
    @SerializedName("voice_type")
    var sdkType: Int,
    @SerializedName("voice_url")
    var voiceUrl: String? = null,
    var categoryId: String? = null
) : Parcelable {
    var isSelected = false
    var state: VoiceState = VoiceState.Normal

    /**
     * Two voices are equal when id, code, name, sdkType and categoryId match. voiceUrl is ignored,
     * so the same voice with or without a fetched audition URL compares equal. hashCode uses the
     * same five fields, which keeps it consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as VoiceInfo

        if (id != other.id) return false
        if (code != other.code) return false
        if (name != other.name) return false
        if (sdkType != other.sdkType) return false
        if (categoryId != other.categoryId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + sdkType
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        return result
    }

    val isClosed: Boolean
        get() = sdkType == -1

    val isUndefined: Boolean
        get() = sdkType == 0

    val isValid: Boolean
        get() = sdkType > 0

    /**
     * A null id, code or name is passed on as an empty string, and sdkType is passed unchanged, so
     * CLOSED maps to platform -1.
     */
    fun toVoiceParam() =
        VoiceParam(code ?: "", name ?: "", id ?: "", sdkType)

    /**
     * The field order here must match createFromParcel exactly: three strings, then an int, then
     * two more strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(code)
            writeString(name)
            writeInt(sdkType)
            writeString(voiceUrl)
            writeString(categoryId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "VoiceInfo(id=$id, code=$code, name=$name, sdkType=$sdkType, voiceUrl=$voiceUrl, categoryId=$categoryId)"
    }

    companion object {
        val CLOSED = VoiceInfo("", "", "", -1)

        fun fromVoiceParam(param: VoiceParam): VoiceInfo {
            // A param whose voiceParamClose is 1 maps to CLOSED, whatever its other fields hold.
            // Otherwise voiceId, voice, voiceName and voicePlatform fill id, code, name and
            // sdkType, and voiceUrl and categoryId stay null.
            return if (param.voiceParamClose == 1) {
                CLOSED
            } else {
                VoiceInfo(param.voiceId, param.voice, param.voiceName, param.voicePlatform)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VoiceInfo> = object : Parcelable.Creator<VoiceInfo> {
            override fun createFromParcel(parcel: Parcel): VoiceInfo {
                return VoiceInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<VoiceInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    enum class VoiceState {
        Normal, Loading, Playing
    }
}
