/*
 * Medal title and image URL, mapped by Gson from "title" and "thumb"; both may be null, and it can
 * be passed as Parcelable or Serializable.
 */
package com.evneren.gugu.data.model.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
data class UserMedal(
    @SerializedName("title")
    val title: String?,
    @SerializedName("thumb")
    val imageUrl: String?
) : Parcelable, Serializable
