/*
 * Holds a user record that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel and RelationUserInfoCreator.createFromParcel must handle the fields in
 * the same order. The medal list is written as a presence flag, then a size, then each MedalInfo.
 * equals and hashCode both cover all eight properties.
 */
package com.valtevex.avacut.relation.data

import android.os.Parcel
import android.os.Parcelable
import com.valtevex.avacut.medal.MedalInfo
import com.google.gson.annotations.SerializedName

class RelationUserInfo(
    @SerializedName(
        value = "user_id", alternate = ["id"]
    ) val userId: String?,
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("sign") val desc: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("status") var status: Int,
    @SerializedName("medal_list") val medalList: List<MedalInfo>? = null,
    @SerializedName("fans") val followerNum: Int = 0,
    @SerializedName("following") val followingNum: Int = 0,
) : Parcelable {
    
    /**
     * The write order is userId, avatar, desc, nickname, status, medal block, followerNum,
     * followingNum; createFromParcel reads in this order, so any added field must go at the same
     * position in both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeString(avatar)
        out.writeString(desc)
        out.writeString(nickname)
        out.writeInt(status)
        // A leading flag keeps null and empty apart: null writes only 0, while an empty list
        // writes 1 then a size of 0, and reads back as an empty list rather than null.
        if (medalList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(medalList.size)
            medalList.forEach {
                // Each medal writes itself, and the reader rebuilds it with MedalInfo.CREATOR, so
                // the two MedalInfo methods must stay in step with each other.
                it.writeToParcel(out, flags)
            }
        }
        out.writeInt(followerNum)
        out.writeInt(followingNum)
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    /**
     * Because status is a var and is part of both equals and hashCode, changing it changes
     * equality and the hash of an existing instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RelationUserInfo) return false
        
        if (userId != other.userId) return false
        if (avatar != other.avatar) return false
        if (desc != other.desc) return false
        if (nickname != other.nickname) return false
        if (status != other.status) return false
        if (medalList != other.medalList) return false
        if (followerNum != other.followerNum) return false
        if (followingNum != other.followingNum) return false
        
        return true
    }
    
    /**
     * Folds the fields with the multiplier 31, and nulls count as 0. For example, all fields null
     * or zero gives 0, and followingNum = 1 with everything else zero gives 1.
     */
    override fun hashCode(): Int {
        var result = userId?.hashCode() ?: 0
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (nickname?.hashCode() ?: 0)
        result = 31 * result + status
        result = 31 * result + (medalList?.hashCode() ?: 0)
        result = 31 * result + followerNum
        result = 31 * result + followingNum
        return result
    }
    
    override fun toString(): String {
        return "RelationUserInfo(userId=$userId, avatar=$avatar, desc=$desc, nickname=$nickname, status=$status, medalList=$medalList, followerNum=$followerNum, followingNum=$followingNum)"
    }
    
    class RelationUserInfoCreator : Parcelable.Creator<RelationUserInfo> {
        override fun createFromParcel(parcel: Parcel): RelationUserInfo {
            val userId = parcel.readString()
            val avatar = parcel.readString()
            val desc = parcel.readString()
            val nickname = parcel.readString()
            val status = parcel.readInt()
            // A flag of 0 means the list was null when written; any other value means a size and
            // that many medals follow.
            val medalList = if (parcel.readInt() == 0) {
                null
            } else {
                val listSize = parcel.readInt()
                // The capacity is preset to the written size, so adding listSize medals needs no
                // resizing.
                val list = ArrayList<MedalInfo>(listSize)
                repeat(listSize) {
                    list.add(MedalInfo.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val followerNum = parcel.readInt()
            val followingNum = parcel.readInt()
            return RelationUserInfo(
                userId = userId,
                avatar = avatar,
                desc = desc,
                nickname = nickname,
                status = status,
                medalList = medalList,
                followerNum = followerNum,
                followingNum = followingNum,
            )
        }
        
        override fun newArray(size: Int): Array<RelationUserInfo?> {
            return arrayOfNulls(size)
        }
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RelationUserInfo> = RelationUserInfoCreator()
    }
    
}
