/*
 * Holds one music track for the short-video editor, filled from JSON through the Gson field names
 * and passed between Android components as a Parcelable. The isLocalMusic flag decides how paths
 * resolve. A local track treats cover and songUrl as file paths and gets new keys from
 * QiniuPathUtil. A remote track resolves songUrl under the music directory and uses it directly as
 * its key. writeToParcel and CREATOR must keep the same field order.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import android.os.Parcel
import android.os.Parcelable
import com.evneren.gugu.modules.short_video.data.FileUtil
import com.google.gson.annotations.SerializedName
import com.evneren.gugu.modules.short_video.data.QiniuPathUtil
import java.io.File

data class ShortMusic(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("song_name")
    var songName: String = "",
    @SerializedName("song_time")
    var songTime: Int = 0,
    @SerializedName("cover")
    var cover: String = "",
    @SerializedName("song_url")
    var songUrl: String = "",
    @SerializedName("nick_name")
    var nickName: String = "",
    @SerializedName("download_state")
    var downloadState: MusicDownloadState = MusicDownloadState.INIT,//音乐下载状态
    @SerializedName("category_id")
    var categoryId: String = "",
    @SerializedName("type")
    var type: Int = 1,
    var isLocalMusic: Boolean = false
) : Parcelable {

    /**
     * Non-null only for a local track whose cover path points to an existing file; a remote track
     * always yields null.
     */
    private val coverFile: File?
        get() {
            if (isLocalMusic) {
                val file = File(cover)
                if (file.exists()) return file
            }
            return null
        }

    /**
     * The key is generated by QiniuPathUtil rather than taken from the cover string, and it is
     * null whenever coverFile is null.
     */
    val coverQiniuPath: String?
        get() {
            if (coverFile != null) {
                return QiniuPathUtil.coverKey(QiniuPathUtil.coverPrefix())
            }
            return null
        }

    /**
     * For a remote track, songUrl is treated as a name relative to the music directory.
     */
    val songFile: File
        get() = if (isLocalMusic) File(songUrl) else FileUtil.joinPath(FileUtil.getMusicDir(), songUrl)

    /**
     * A remote track reuses songUrl unchanged as its key.
     */
    val songQiniuPath: String
        get() = if (isLocalMusic) QiniuPathUtil.songKey(QiniuPathUtil.musicPrefix()) else songUrl

    override fun describeContents(): Int  = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(songName)
        out.writeInt(songTime)
        out.writeString(cover)
        out.writeString(songUrl)
        out.writeString(nickName)
        // The enum is written by its name so createFromParcel can restore it with valueOf.
        out.writeString(downloadState.name)
        out.writeString(categoryId)
        out.writeInt(type)
        // The boolean is stored as an int, with 1 for true and 0 for false.
        out.writeInt(if (isLocalMusic) 1 else 0)
    }

    /**
     * Because the companion object is named CREATOR and implements the Creator, it is exposed as
     * the static CREATOR field that Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<ShortMusic> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them, and asserts each string
         * non-null with !!.
         */
        override fun createFromParcel(parcel: Parcel): ShortMusic = ShortMusic(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            MusicDownloadState.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<ShortMusic?> = arrayOfNulls(size)
    }
}
