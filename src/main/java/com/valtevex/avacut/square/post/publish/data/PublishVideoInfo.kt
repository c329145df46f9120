/*
 * Carries one video chosen for a post: its cover, id, local file path, remote URL, local cover
 * file and optional size. It is Parcelable so it can be passed between components. writeToParcel
 * and the parcel constructor handle the fields in the same order. Each nullable size is written as
 * a presence flag, followed by the value only when the flag is 1.
 */
package com.valtevex.avacut.square.post.publish.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.File

data class PublishVideoInfo(
  @SerializedName("cover") var cover: String?,
  @SerializedName("video_id") val videoId: String?,
  @SerializedName("video_file_path") val videoFilePath: String? = "",
  @SerializedName("video_url") var videoUrl: String? = "",
  val localCoverFile: File? = null,
  val width: Int? = 0,
  val height: Int? = 0
) : Parcelable {
  /**
   * Reads the fields in writeToParcel's order. For each size, a flag of 0 means null; any other
   * flag means the next int is the value.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readSerializable() as File?,
    if (parcel.readInt() == 0) null else parcel.readInt(),
    if (parcel.readInt() == 0) null else parcel.readInt()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(cover)
    parcel.writeString(videoId)
    parcel.writeString(videoFilePath)
    parcel.writeString(videoUrl)
    parcel.writeSerializable(localCoverFile)
    // A width of 720 is written as 1 then 720, and a null width as a single 0, which matches the
    // flag check in the parcel constructor.
    if (width == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(width!!)
    }
    if (height == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(height!!)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun toString(): String {
    return "PublishVideoInfo(cover=$cover, videoId=$videoId, videoFilePath=$videoFilePath, videoUrl=$videoUrl, localCoverFile=$localCoverFile, width=$width, height=$height)"
  }

  companion object CREATOR : Parcelable.Creator<PublishVideoInfo> {
    override fun createFromParcel(parcel: Parcel): PublishVideoInfo {
      return PublishVideoInfo(parcel)
    }

    override fun newArray(size: Int): Array<PublishVideoInfo?> {
      return arrayOfNulls(size)
    }
  }
}
