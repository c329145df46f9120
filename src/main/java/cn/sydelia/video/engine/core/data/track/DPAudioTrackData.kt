/*
 * Models one audio clip on an editing timeline and moves it between processes with Parcel, or
 * through Gson using the SerializedName keys. The outer class holds timeline positions, trim
 * points, the source url, duration and volume. A nested MusicInfo describes the source track and
 * may carry one EffectInfo. Parcel writing and reading must mirror each other field by field, with
 * an int flag before every optional nested value. newOneForCopy clones a clip under a new id.
 */
package cn.sydelia.video.engine.core.data.track

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import androidx.core.net.toFile
import naming.NameGenerator

import java.io.File
import java.io.Serializable

class DPAudioTrackData(
    /**
     * 素材唯一id
     */
    @SerializedName("track_id")
    override var trackId: String = NameGenerator.getRandomInt(),
    /**
     * 在轨道中的索引
     */
    @SerializedName("index")
    override var index: Int = 0,
    /**
     * 在轴中的位置
     */
    @SerializedName("in_point")
    override var inPoint: Long = 0,
    /**
     * 在轴中的结束点
     */
    @SerializedName("out_point")
    override var outPoint: Long = 0,
    /**
     * 原文件裁剪点
     */
    @SerializedName("trim_in")
    var trimIn: Long = 0,
    /**
     * 原文件结束点
     */
    @SerializedName("trim_out")
    var trimOut: Long = 0,
    /**
     * 文件
     */
    @SerializedName("url")
    var url: String? = "",
    /**
     * 时长
     */
    @SerializedName("duration")
    var duration: Long = 0L,

    @SerializedName("music_info") var musicInfo: MusicInfo? = null,

    @SerializedName("volume") var volume: Float? = 1f,
) : DPTrackData {

    /**
     * Fixed to TYPE (1) and never written to the Parcel, so a restored clip gets it back from this
     * initializer rather than from the stream.
     */
    @SerializedName("type")
    override val type: Int = TYPE

    companion object {
        /**
         * Also the default value of MusicInfo.type.
         */
        const val TYPE = 1

        // 一般TYPE
        const val AUDIO_TYPE_RECORD = 4 // 录音
        const val AUDIO_TYPE_EXTRACT = 5 // 提取音频

        @JvmField
        val CREATOR: Parcelable.Creator<DPAudioTrackData> = object : Parcelable.Creator<DPAudioTrackData> {
            override fun createFromParcel(parcel: Parcel): DPAudioTrackData {
                // Reads values back in exactly writeToParcel's order. The first string is trackId,
                // which writeToParcel always writes from a non-null String, so the !! holds for
                // parcels made here. Each optional value is read only after its flag int; 0 means
                // null and no payload follows.
                return DPAudioTrackData(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readLong(), // duration

                    if (parcel.readInt() == 0) null else MusicInfo.createFromParcel(parcel), // musicInfo

                    if (parcel.readInt() == 0) null else parcel.readFloat(), // volume
                )
            }

            override fun newArray(size: Int): Array<DPAudioTrackData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Not written to the Parcel, not set by newOneForCopy and not a constructor value, so it
     * returns to -1 on every restore or copy.
     */
    var _trackIndex: Int = -1 // 音频轨道的索引

    /**
     * Writes eight fixed values. Then, for musicInfo and for volume, it writes a 1 followed by the
     * payload, or a lone 0 when the value is null. Any added or reordered field must change
     * createFromParcel the same way. type and _trackIndex are not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trackId)
        parcel.writeInt(index)
        parcel.writeLong(inPoint)
        parcel.writeLong(outPoint)
        parcel.writeLong(trimIn)
        parcel.writeLong(trimOut)
        parcel.writeString(url)
        parcel.writeLong(duration)

        musicInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run { parcel.writeInt(0) }

        volume?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    val isLocalFile: Boolean
        get() = url?.startsWith("file://") ?: false

    val localFile: File?
        get() = if (isLocalFile) {
            url?.let { Uri.parse(it).toFile() }
        } else null

    /**
     * The copy gets a fresh trackId from the constructor default, index 0 and _trackIndex -1.
     * Positions, trims, url, duration and volume are copied. musicInfo is rebuilt, so editing the
     * copy's MusicInfo or EffectInfo leaves this clip's untouched.
     */
    fun newOneForCopy(): DPAudioTrackData {
        return DPAudioTrackData().also {
            it.inPoint = inPoint
            it.outPoint = outPoint
            it.trimIn = trimIn
            it.trimOut = trimOut
            it.url = url
            it.duration = duration
            it.volume = volume
            it.musicInfo = musicInfo?.let { info ->
                MusicInfo(
                    id = info.id,
                    name = info.name,
                    url = info.url,
                    type = info.type,
                    voiceEffect = info.voiceEffect?.copy()
                )
            }
        }
    }

    fun provideEditInfo(): EditInfo {
        // Passes values by position: trimIn, trimOut, inPoint, outPoint, then index.
        return EditInfo(trimIn, trimOut, inPoint, outPoint, index)
    }


    // 单条的音频信息
    class MusicInfo(
        @SerializedName("id")
        var id: String? = "",

        @SerializedName("name")
        var name: String? = "",

        @SerializedName("url")
        var url: String? = "",

        @SerializedName("type")
        var type: Int = TYPE,

        //  音效
        @SerializedName("effect")
        var voiceEffect: EffectInfo? = null,
    ) : Serializable, Parcelable {

        val isLocalFile: Boolean
            get() = url?.startsWith("file://") ?: false

        /**
         * type 4 marks a recording and 5 an extracted audio track; the default type 1 matches
         * neither check.
         */
        val isRecordType: Boolean
            get() = type == AUDIO_TYPE_RECORD

        val isExtractType: Boolean
            get() = type == AUDIO_TYPE_EXTRACT

        val localFile: File?
            get() = if (isLocalFile) {
                url?.let { Uri.parse(it).toFile() }
            } else null

        /**
         * Uses the same flag scheme as the outer class: a 1 followed by the EffectInfo fields, or
         * a lone 0 when voiceEffect is null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(url)
            parcel.writeInt(type)
            voiceEffect?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: run {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MusicInfo> {
            /**
             * Called directly by the outer reader once its flag says a MusicInfo follows. It reads
             * id, name, url, type and the flagged effect in write order.
             */
            override fun createFromParcel(parcel: Parcel): MusicInfo {
                return MusicInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else EffectInfo.createFromParcel(parcel), // voiceEffect
                )
            }

            override fun newArray(size: Int): Array<MusicInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * As a data class, its copy() gives newOneForCopy an independent EffectInfo with the same id
     * and name.
     */
    data class EffectInfo(
        @SerializedName("id")
        var id: String? = "",

        @SerializedName("name")
        var name: String? = ""
    ) : Serializable, Parcelable {

        /**
         * Both strings may be null; createFromParcel reads them back in this same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<EffectInfo> {
            override fun createFromParcel(parcel: Parcel): EffectInfo {
                return EffectInfo(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<EffectInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
