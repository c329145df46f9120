/*
 * Describes one image chosen for a post: its local file, its upload path and its size. It can be
 * passed between Android components as a Parcelable. generatePath builds a new remote path from
 * the upload prefix and a generated name and stores it in path. The parcel constructor must read
 * fields in the same order that writeToParcel writes them.
 */
package com.valtevex.avacut.square.post.publish.data

import android.os.Parcel
import android.os.Parcelable
import com.valtevex.avacut.upload.UploadManager2
import com.google.gson.annotations.SerializedName
import java.io.File
import naming.NameGenerator

data class PublishImageInfo(
  @SerializedName("file") var file: File?,
  @SerializedName("path") var path: String = "",
  var width: Int = 0,
  var height: Int = 0
) : Parcelable {

  fun generatePath(): String {
    // jpg is used only when file is null. A file name without a dot gives an empty extension.
    val ext = file?.extension ?: "jpg"
    path = "${UploadManager2.uploadPathPrefix}post/image/${NameGenerator.generate()}.$ext"
    return path
  }

  constructor(parcel: Parcel) : this(
    parcel.readSerializable() as File?,
    parcel.readString()!!,
    parcel.readInt(),
    parcel.readInt()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeSerializable(file)
    parcel.writeString(path)
    parcel.writeInt(width)
    parcel.writeInt(height)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun toString(): String {
    return "PublishImageInfo(filePath=$file, path=$path, width=$width, height=$height)"
  }

  companion object CREATOR : Parcelable.Creator<PublishImageInfo> {
    override fun createFromParcel(parcel: Parcel): PublishImageInfo {
      return PublishImageInfo(parcel)
    }

    override fun newArray(size: Int): Array<PublishImageInfo?> {
      return arrayOfNulls(size)
    }
  }
}
