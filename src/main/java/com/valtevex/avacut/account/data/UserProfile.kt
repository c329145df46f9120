/*
 * Holds a user's profile as parsed by Gson and sends it through Android Parcels between
 * components. genderText turns the numeric gender code into a localized label on each read.
 * writeToParcel and UserProfileCreator share a strict field order. The nullable gender and
 * medalList are each preceded by a presence flag, and the medal list also carries its size, so
 * that null and empty values both come back as they were sent.
 */
package com.valtevex.avacut.account.data

import android.os.Parcel
import android.os.Parcelable
import app.util.ResourceUtils
import com.valtevex.avacut.account.R
import com.valtevex.avacut.medal.MedalInfo
import com.google.gson.annotations.SerializedName

data class UserProfile(
    @SerializedName("nickname") var nickname: String? = "",  // 用户昵称
    @SerializedName("user_id") var userId: String? = "",     // 用户ID
    @SerializedName("sign") var sign: String? = "",          // 用户个性签名
    @SerializedName("avatar") var avatar: String? = "",      // 用户头像路径
    @SerializedName("gender") var gender: Int? = 2,          // 用户性别 0男1女2保密(默认保密)
    @SerializedName("birthday") var birthday: String? = "",  // 用户生日
    @SerializedName("email") var email: String? = "",        // 用户的邮箱地址
    @SerializedName("phone") var phone: String? = "",        // 用户手机号码
    @SerializedName("phone_area") var phoneArea: String? = "",   // 手机区号
    @SerializedName("avacut_id") var avacutId: String? = "", // avacut_id
    @SerializedName("fans") var fans: Int = 0,              // 粉丝数量
    @SerializedName("following") var following: Int = 0,    // 关注数量
    @SerializedName("is_block") var isBlock: Int = 0,       // 是否被用户拉黑
    @SerializedName("status") var status: Int = 0,          // 与该用户的关注与被关注状态
    @SerializedName("medal_list") var medalList: List<MedalInfo>? = null,   // 勋章列表
    @SerializedName("likes") var likes: Int = 0             // 点赞数目

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfile> = UserProfileCreator()
    }

    /**
     * The label is resolved again on every access. Code 0 maps to male and 1 to female; 2, null or
     * any other number falls to the secret label.
     */
    val genderText: String
        get() = when (gender) {
            0 -> ResourceUtils.getString2(R.string.user_gender_male)
            1 -> ResourceUtils.getString2(R.string.user_gender_female)
            else -> ResourceUtils.getString2(R.string.user_gender_secret)
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "UserProfile(userName=$nickname, userId=$userId, userDesc=$sign, avaIcon=$avatar, userGender=$gender, userBirthday=$birthday, email=$email, phone=$phone, phoneArea=$phoneArea, avacutId=$avacutId, followerNum=$fans, followingNum=$following, isBlock=$isBlock, followStates=$status, medalList=$medalList, avaLikes=$likes)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(nickname)
        out.writeString(userId)
        out.writeString(sign)
        out.writeString(avatar)
        // A null gender writes only the flag 0; a present value writes 1 followed by the value,
        // for example 1, 2 for the default.
        if (gender == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(gender!!)
        }
        out.writeString(birthday)
        out.writeString(email)
        out.writeString(phone)
        out.writeString(phoneArea)
        out.writeString(avacutId)
        out.writeInt(fans)
        out.writeInt(following)
        out.writeInt(isBlock)
        out.writeInt(status)
        // The list is written as the flag, then its size, then each medal through writeParcelable,
        // which also records the element's class. Two medals write 1, 2, medal, medal; an empty
        // list writes 1, 0, while null writes only 0.
        if (medalList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(medalList!!.size)
            medalList!!.forEach { medal ->
                out.writeParcelable(medal, flags)
            }
        }
        // likes is written last and must also be read last, after the medal block.
        out.writeInt(likes)
    }

    class UserProfileCreator : Parcelable.Creator<UserProfile> {
        /**
         * The suppression covers the cast at the end, where a list that may hold nulls is typed as
         * a List<MedalInfo>.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): UserProfile {
            val userName = parcel.readString()
            val userId = parcel.readString()
            val userDesc = parcel.readString()
            val userIcon = parcel.readString()
            // With flag 0, gender stays an explicit null rather than the constructor default of 2.
            var userGender: Int? = null
            if (parcel.readInt() != 0) {
                userGender = parcel.readInt()
            }
            val userBirthday = parcel.readString()
            val email = parcel.readString()
            val phone = parcel.readString()
            val phoneArea = parcel.readString()
            val avacutId = parcel.readString()
            val followerNum = parcel.readInt()
            val followingNum = parcel.readInt()
            val isBlock = parcel.readInt()
            val followStates = parcel.readInt()
            // The list stays null only when the flag is 0, so an empty list written as 1, 0 comes
            // back as an empty ArrayList.
            var medalList: ArrayList<MedalInfo?>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                medalList = ArrayList<MedalInfo?>(size)
                for (i in 0 until size) {
                    // 读到的空元素也保留在列表中
                    medalList.add(parcel.readParcelable<MedalInfo>(UserProfile::class.java.classLoader))
                }
            }
            val avaLikes = parcel.readInt()

            return UserProfile(
                userName,
                userId,
                userDesc,
                userIcon,
                userGender,
                userBirthday,
                email,
                phone,
                phoneArea,
                avacutId,
                followerNum,
                followingNum,
                isBlock,
                followStates,
                medalList as List<MedalInfo>?,
                avaLikes
            )
        }

        /**
         * Returns an all-null array of the requested length; Android fills it when it reads typed
         * arrays.
         */
        override fun newArray(size: Int): Array<UserProfile?> {
            return arrayOfNulls(size)
        }
    }
}
