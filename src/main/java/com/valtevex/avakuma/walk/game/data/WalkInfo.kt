/*
 * Holds one walk scene read from JSON by Gson through the @SerializedName keys, plus three mutable
 * fields that carry no JSON key annotation, and passes it between Android components as a
 * Parcelable. The private Parcel constructor and writeToParcel share one wire format. They must
 * list the fields in the same order, with the same 0/1 null flags. The reward list nests
 * WalkPrizeInfo records in that class's own format. hasEnoughEnergy compares the scene's
 * energyCost with the separately assignable totalEnergy.
 */
package com.valtevex.avakuma.walk.game.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Two parameters have no default, so Kotlin generates no no-argument constructor. Gson then
 * allocates the object without running any constructor. The defaults below apply only to direct
 * Kotlin calls, and fields absent from the JSON stay null.
 */
data class WalkInfo(
        @SerializedName("small_scene_id")
        val sceneId: String?,
        @SerializedName("small_scene_name")
        val sceneName: String?,
        @SerializedName("small_scene_desc")
        val introduction: String? = "",
        @SerializedName("small_scene_img")
        val sceneImg: String? = "",
        @SerializedName("journey_time")
        val timeCost: String? = "",
        @SerializedName("use_power")
        val energyCost: Int? = 0,
        @SerializedName("story_ids")
        val storyIds: List<String>? = null,
        @SerializedName("reward_obj")
        val rewardObjList: List<WalkPrizeInfo>? = null,
        var totalEnergy: Int? = 0,
        var avatar: String? = "",
        var avaId: String? = ""
) : Parcelable {

    /**
     * The comparison runs only when both energyCost and totalEnergy are non-null. If either is
     * null, the scene counts as affordable. Example: totalEnergy 8 and cost 8 give 0 >= 0, so
     * true; totalEnergy 5 and cost 8 give -3, so false.
     */
    val hasEnoughEnergy: Boolean
        get() {
            energyCost?.also { cost ->
                totalEnergy?.also {
                    return (it - cost >= 0)
                }
            }
            return true
        }

    /**
     * Reads values in exactly the order writeToParcel writes them, and Kotlin's left-to-right
     * argument evaluation keeps the reads in step. Each nullable Int arrives as a flag (0 means
     * null), followed by the value only when the flag is non-zero.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.createStringArrayList(),
            {
                // The immediately invoked lambda lets a multi-step read sit in an argument
                // position. The layout is a flag, then a count, then that many WalkPrizeInfo
                // records.
                val flag = parcel.readInt()
                when (flag) {
                    0 -> null
                    else -> {
                        val count = parcel.readInt()
                        ArrayList<WalkPrizeInfo>(count).apply {
                            // With count 0 the range 0..-1 is empty, so an empty list results,
                            // which stays distinct from the null written as flag 0.
                            for (ix in 0..count - 1) {
                                add(WalkPrizeInfo.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                }
            }(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sceneId)
        parcel.writeString(sceneName)
        parcel.writeString(introduction)
        parcel.writeString(sceneImg)
        parcel.writeString(timeCost)
        energyCost.also {
            when (it) {
                null -> {
                    parcel.writeInt(0)
                }
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                }
            }
        }
        // writeStringList and createStringArrayList encode a null list themselves, so no extra
        // flag precedes the story ids.
        parcel.writeStringList(storyIds)
        rewardObjList.also {
            when (it) {
                null -> {
                    parcel.writeInt(0)
                }
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(it.size)
                    it.forEach { elem ->
                        elem.writeToParcel(parcel, flags)
                    }
                }
            }
        }
        totalEnergy.also {
            when (it) {
                null -> {
                    parcel.writeInt(0)
                }
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                }
            }
        }
        parcel.writeString(avatar)
        parcel.writeString(avaId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WalkInfo> = object : Parcelable.Creator<WalkInfo> {
            override fun createFromParcel(parcel: Parcel) = WalkInfo(parcel)

            override fun newArray(size: Int): Array<WalkInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * Compares all eleven properties, including the var fields totalEnergy, avatar and avaId.
     * Changing one of those after using the object as a hash key or set member breaks lookup,
     * because hashCode below hashes the same fields, with null contributing 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WalkInfo) return false

        if (sceneId != other.sceneId) return false
        if (sceneName != other.sceneName) return false
        if (introduction != other.introduction) return false
        if (sceneImg != other.sceneImg) return false
        if (timeCost != other.timeCost) return false
        if (energyCost != other.energyCost) return false
        if (storyIds != other.storyIds) return false
        if (rewardObjList != other.rewardObjList) return false
        if (totalEnergy != other.totalEnergy) return false
        if (avatar != other.avatar) return false
        if (avaId != other.avaId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sceneId?.hashCode() ?: 0
        result = 31 * result + (sceneName?.hashCode() ?: 0)
        result = 31 * result + (introduction?.hashCode() ?: 0)
        result = 31 * result + (sceneImg?.hashCode() ?: 0)
        result = 31 * result + (timeCost?.hashCode() ?: 0)
        result = 31 * result + (energyCost?.hashCode() ?: 0)
        result = 31 * result + (storyIds?.hashCode() ?: 0)
        result = 31 * result + (rewardObjList?.hashCode() ?: 0)
        result = 31 * result + (totalEnergy?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (avaId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WalkInfo(sceneId=$sceneId, sceneName=$sceneName, introduction=$introduction, sceneImg=$sceneImg, timeCost=$timeCost, energyCost=$energyCost, storyIds=$storyIds, rewardObjList=$rewardObjList, totalEnergy=$totalEnergy, avatar=$avatar, avaId=$avaId)"
    }
}
