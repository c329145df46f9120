/*
 * Describes an animation template category that Gson reads from title, type and type_id, where
 * type -1 marks the collect category and 1 the all category; it is written to a Parcel as title,
 * type, typeId in that order.
 */
package com.evneren.gugu.modules.short_video.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AnimationTemplateCategory(@SerializedName("title") val title: String,
                                     @SerializedName("type") val type: Int,
                                     @SerializedName("type_id") val typeId: String) : Parcelable {

    val isCollect: Boolean get() = type == TYPE_COLLECT

    val isAll: Boolean get() = type == TYPE_ALL

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(type)
        dest.writeString(typeId)
    }

    override fun describeContents() = 0

    companion object {

        const val TYPE_COLLECT = -1 // 收藏
        const val TYPE_ALL = 1 // 全部

        @JvmField
        val CREATOR: Parcelable.Creator<AnimationTemplateCategory> = object : Parcelable.Creator<AnimationTemplateCategory> {
            override fun createFromParcel(source: Parcel): AnimationTemplateCategory = AnimationTemplateCategory(
                    source.readString()!!,
                    source.readInt(),
                    source.readString()!!
            )
            override fun newArray(size: Int): Array<AnimationTemplateCategory?> = arrayOfNulls(size)
        }
    }
}
