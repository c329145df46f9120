package com.valtevex.avacut.square.post

import android.os.Parcelable

import com.valtevex.avacut.medal.MedalInfo
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserInfo(
    @SerializedName("user_id")
    val userId: String? = "",
    @SerializedName("avatar")
    var avatar: String? = "",
    @SerializedName("nickname")
    var nickname: String? = "",
    @SerializedName("is_follow")
    var isFollow: Int = 0,
    var followRequestState: Int = 0,
    @SerializedName("medal_list")
    val medalList: List<MedalInfo>? = null,
    @SerializedName("medal_count")
    val medalCount: Int = 0
) :
    Parcelable {

    companion object
}
