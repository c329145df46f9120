/*
 * Holds one voice setting that Gson maps from JSON keys and that also passes between Android
 * components as a Parcelable. writeToParcel and CREATOR must use the same field order: two ints,
 * then four strings, then the last int. The closed flag is kept as an int, and closeVoice and
 * isVoiceClose convert it to and from a Boolean.
 */
package cn.sydelia.video.engine.core.data.voice

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DPVoiceStyle(
    /** 是否被关闭 */
    @SerializedName("close")
    var isClose: Int = 0,

    /** 平台 */
    @SerializedName("platform")
    var platform: Int = 1,

    /** 声音id */
    @SerializedName("voice_id")
    var voiceId: String? = null,

    /** 心情 */
    @SerializedName("mood")
    var mood: String? = null,

    /** 声音名字 */
    @SerializedName("name")
    var name: String? = null,

    /** sdk params */
    @SerializedName("sdk_param")
    var sdkParam: String? = null,

    /** 效果 */
    @SerializedName("effect")
    var effect: Int = 0
) : Serializable, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in constructor order so createFromParcel can pass its reads straight to the
     * constructor; adding a field means changing both sides.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(isClose)
        out.writeInt(platform)
        out.writeString(voiceId)
        out.writeString(mood)
        out.writeString(name)
        out.writeString(sdkParam)
        out.writeInt(effect)
    }

    fun closeVoice(isClose: Boolean) {
        this.isClose = if (isClose) 1 else 0
    }

    /**
     * Only the value 1 counts as closed, so any other stored number, such as 2 from JSON, reads as
     * open.
     */
    fun isVoiceClose(): Boolean {
        return isClose == 1
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DPVoiceStyle> = object : Parcelable.Creator<DPVoiceStyle> {

            override fun createFromParcel(parcel: Parcel): DPVoiceStyle {
                return DPVoiceStyle(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<DPVoiceStyle?> {
                return arrayOfNulls(size)
            }
        }

        const val PLATFORM_ALI = 1

        const val PLATFORM_MS = 2
    }
}
