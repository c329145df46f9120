/*
 * A character part decoded from JSON through Gson's SerializedName keys. It can also be passed
 * across Android parcels through CharacterPartCreator and writeToParcel, which must agree on field
 * order. Its identity, used by equals and hashCode, covers only some of its fields, so two parts
 * can be equal while differing in category, version, minimum runtime version or relativeAction.
 */
package cn.sydelia.android.character.spine.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Kotlin callers that omit arguments get version 1, minSupportRuntimeVersion 0 and null for the
 * optional strings.
 */
data class SpineCharacterPart(
        @SerializedName("pid") var id: String,
        @SerializedName("package") var packageId: String?,
        @SerializedName("type") var type: Int,
        @SerializedName("category") var category: SpinePartCategory,
        @SerializedName("url") var url: String? = null,
        @SerializedName("v") var version: Int = 1,
        @SerializedName("min_rv") var minSupportRuntimeVersion: Int = 0,
        @SerializedName("cid") var customClothingId: String? = null,// 自定义换装 ID
        @SerializedName("cimg") var customClothingImg: String? = null,// 自定义换装图片
        @SerializedName("action") var relativeAction: String? = null, // 装扮对应的相对动作
) : SpineCharacterData, Serializable, Parcelable {
        companion object {
                /**
                 * These are the known values of type. Nothing here checks that type holds one of
                 * them.
                 */
                const val TYPE_BASE = 0
                const val TYPE_RES_PART = 1
                const val TYPE_ANIMATION = 2

                @JvmField
                val CREATOR: Parcelable.Creator<SpineCharacterPart> = CharacterPartCreator()
        }

        class CharacterPartCreator : Parcelable.Creator<SpineCharacterPart> {
                /**
                 * Reads the values in the order writeToParcel writes them. Category is read in
                 * place through SpinePartCategory.CREATOR rather than as a nested parcelable, and
                 * a null id throws through !!.
                 */
                override fun createFromParcel(parcel: Parcel): SpineCharacterPart {
                        return SpineCharacterPart(
                                parcel.readString()!!,
                                parcel.readString(),
                                parcel.readInt(),
                                SpinePartCategory.CREATOR.createFromParcel(parcel),
                                parcel.readString(),
                                parcel.readInt(),
                                parcel.readInt(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                        )
                }

                override fun newArray(size: Int): Array<SpineCharacterPart?> = arrayOfNulls(size)
        }

        // 只比较 id、packageId、type、url 与自定义换装信息
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as SpineCharacterPart

                // This replaces the data class's generated equals, while copy, toString and
                // componentN still cover every field.
                if (id != other.id) return false
                if (packageId != other.packageId) return false
                if (type != other.type) return false
                if (url != other.url) return false
                if (customClothingId != other.customClothingId) return false
                if (customClothingImg != other.customClothingImg) return false

                return true
        }

        /**
         * Hashes exactly the fields equals compares, using 0 for nulls, so equal parts always hash
         * alike.
         */
        override fun hashCode(): Int {
                var result = id.hashCode()
                result = 31 * result + (packageId?.hashCode() ?: 0)
                result = 31 * result + type
                result = 31 * result + (url?.hashCode() ?: 0)
                result = 31 * result + (customClothingId?.hashCode() ?: 0)
                result = 31 * result + (customClothingImg?.hashCode() ?: 0)
                return result
        }

        override fun describeContents(): Int = 0

        /**
         * This order is the contract with CharacterPartCreator, so adding or moving a field needs
         * the same change there. Category writes its own fields inline, with no class-name header.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(id)
                out.writeString(packageId)
                out.writeInt(type)
                category.writeToParcel(out, flags)
                out.writeString(url)
                out.writeInt(version)
                out.writeInt(minSupportRuntimeVersion)
                out.writeString(customClothingId)
                out.writeString(customClothingImg)
                out.writeString(relativeAction)
        }
}
