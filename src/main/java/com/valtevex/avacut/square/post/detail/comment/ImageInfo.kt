/*
 * Holds an image attached to a comment: its local file, its upload url, its size and whether it
 * already lives on the server. It can be passed in a Parcel, and the parcel constructor reads the
 * fields in the same order that writeToParcel writes them.
 */
package com.valtevex.avacut.square.post.detail.comment

import android.os.Parcel
import android.os.Parcelable
import com.valtevex.avacut.upload.UploadManager2
import naming.NameGenerator
import java.io.File

data class ImageInfo(
    var imageFile: File,
    var imgUrl: String? = null,
    var isGif: Boolean = false,
    var isFromServer: Boolean = false,
    var flag: Int = 0,
    var width: Int = 0,
    var height: Int = 0
) : Parcelable {
    /**
     * Booleans are stored as ints, and any nonzero value reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as File,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(imageFile)
        parcel.writeString(imgUrl)
        parcel.writeInt(if (isGif) 1 else 0)
        parcel.writeInt(if (isFromServer) 1 else 0)
        parcel.writeInt(flag)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    // builds a new upload path and stores it as imgUrl
    fun createImgUrl(): String {
        // An image already on the server gets "" and keeps its imgUrl. Otherwise every call makes
        // a new name; for a.png the result is the prefix, then "post/image/", the generated name
        // and ".png".
        if (isFromServer) {
            return ""
        }
        val extension = imageFile.extension
        val url = UploadManager2.uploadPathPrefix + "post/image/" + NameGenerator.generate() + "." + extension
        this.imgUrl = url
        return url
    }

    companion object CREATOR : Parcelable.Creator<ImageInfo> {
        override fun createFromParcel(parcel: Parcel): ImageInfo {
            return ImageInfo(parcel)
        }

        override fun newArray(size: Int): Array<ImageInfo?> {
            return arrayOfNulls(size)
        }
    }

}
