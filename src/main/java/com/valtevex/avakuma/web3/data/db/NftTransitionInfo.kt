/*
 * Defines the Room row stored in the nft_transition table and makes it Parcelable so it can be
 * passed between Android components. writeToParcel and createFromParcel must keep the same field
 * order, because a Parcel is read back by position.
 */
package com.valtevex.avakuma.web3.data.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "nft_transition"
)
data class NftTransitionInfo(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    val userId: String,
    var hash: String? = null,
    var walletAddress: String? = null,
    val createTime: Long = System.currentTimeMillis(),
    val data: String? = null,
    val dataType: String? = null,
    val title: String? = null,
    val thumb: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NftTransitionInfo> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(userId)
        out.writeString(hash)
        out.writeString(walletAddress)
        out.writeLong(createTime)
        out.writeString(data)
        out.writeString(dataType)
        out.writeString(title)
        out.writeString(thumb)
    }

    override fun toString(): String {
        return "NftTransitionInfo(id=$id, userId=$userId, hash=$hash, walletAddress=$walletAddress, createTime=$createTime, data=$data, dataType=$dataType, title=$title, thumb=$thumb)"
    }

    class ParcelCreator : Parcelable.Creator<NftTransitionInfo> {
        override fun createFromParcel(parcel: Parcel): NftTransitionInfo {
            // Reads the fields in the exact order they were written, and userId is written from a
            // non-null field, so the non-null assertion holds for parcels made by writeToParcel.
            return NftTransitionInfo(parcel.readLong(), parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<NftTransitionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
