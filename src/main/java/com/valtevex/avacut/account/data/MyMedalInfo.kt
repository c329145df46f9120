/*
 * Holds one medal's fields, filled by Gson from the serialized names, and lets the object be sent
 * through an Android Parcel. writeToParcel and MedalInfoCreator have to write and read the fields
 * in exactly the same order, or every later field is read wrongly. isWear is nullable, so it gets
 * a presence flag, and a null value survives the round trip. The wear state is changed in place by
 * setWorn and unsetWear, and isWorn reads it back only for owned medals.
 */
package com.valtevex.avacut.account.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyMedalInfo(
    @SerializedName("medal_id")
    var medalId: String? = "",                  // 勋章ID
    @SerializedName("title")
    var title: String? = "",                    // 勋章名称
    @SerializedName("possess_pic")
    var possessPic: String? = "",               // 勋章封面(拥有状态)
    @SerializedName("pic")
    var pic: String? = "",                      // 勋章封面(未拥有状态)
    @SerializedName("description")
    var description: String? = "",              // 勋章的描述
    @SerializedName("has_own")
    var hasOwn: Int = 0,                        // 是否拥有该勋章 0未拥有 1拥有
    @SerializedName("is_wear")
    var isWear: Int? = 0,                       // 是否佩戴该勋章 0未戴 1有戴
    @SerializedName("icon")
    var icon: String? = "",                     // 勋章图标
    @SerializedName("jump_url")
    var jumpUrl: String? = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyMedalInfo> = MedalInfoCreator()
    }

    fun setWorn() {
        isWear = 1
    }

    fun unsetWear() {
        isWear = 0
    }

    /**
     * Wearing only counts when the medal is owned: hasOwn=0 with isWear=1 still gives false.
     */
    fun isWorn() = isOwned() && isWear == 1

    fun isOwned() = hasOwn == 1

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MyMedalInfo(id=$medalId, name=$title, coverLight=$possessPic, coverDark=$pic, desc=$description, isGet=$hasOwn, isWear=$isWear, icon=$icon, jumpUrl=$jumpUrl)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(medalId)
        out.writeString(title)
        out.writeString(possessPic)
        out.writeString(pic)
        out.writeString(description)
        out.writeInt(hasOwn)
        // A null isWear is written as the flag 0 with no value after it; otherwise the flag 1 is
        // followed by the value, so isWear=1 writes 1, 1.
        if (isWear == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(isWear!!)
        }
        out.writeString(icon)
        out.writeString(jumpUrl)
    }

    class MedalInfoCreator : Parcelable.Creator<MyMedalInfo> {
        /**
         * Reads follow writeToParcel's order one for one; adding a field means changing both sides
         * at the same position.
         */
        override fun createFromParcel(parcel: Parcel): MyMedalInfo {
            val medalId = parcel.readString()
            val title = parcel.readString()
            val coverLight = parcel.readString()
            val coverDark = parcel.readString()
            val desc = parcel.readString()
            val isGet = parcel.readInt()
            var isWear: Int? = null
            // With flag 0, isWear is passed to the constructor as an explicit null, so it does not
            // fall back to the default 0.
            if (parcel.readInt() != 0) {
                isWear = parcel.readInt()
            }
            val icon = parcel.readString()
            val jumpUrl = parcel.readString()

            return MyMedalInfo(
                medalId,
                title,
                coverLight,
                coverDark,
                desc,
                isGet,
                isWear,
                icon,
                jumpUrl
            )
        }

        override fun newArray(size: Int): Array<MyMedalInfo?> {
            return arrayOfNulls(size)
        }
    }
}
