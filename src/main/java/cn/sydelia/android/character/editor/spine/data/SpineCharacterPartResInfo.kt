/*
 * Models one character part as read from JSON through Gson and converts it to and from
 * SpineCharacterPart. Its Parcelable support is written by hand: writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order, including the presence
 * flag for the nullable reject set and the nested action list. Small predicates turn the integer
 * flags mark, hasBuy, packageType and source into booleans. Companion factories build a
 * placeholder "default" part or rebuild the resource info from an existing SpineCharacterPart.
 */
package cn.sydelia.android.character.editor.spine.data

import android.os.Parcel
import android.os.Parcelable
import cn.sydelia.android.character.spine.data.SpineCharacterPart
import cn.sydelia.android.character.spine.data.SpinePartCategory
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The id is filled from either the "block_id" or the "action_id" JSON key. The class is both
 * Parcelable and Serializable. The body properties biShown and relativeActionName are not written
 * to the parcel, so after a parcel round trip they come back false and null.
 */
data class SpineCharacterPartResInfo(
    @SerializedName(value = "block_id", alternate = ["action_id"])
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("show_name")
    var showName: String? = null,
    @SerializedName("image")
    var thumb: String? = null,
    @SerializedName("category_type")
    var categoryType: Int = 0,
    @SerializedName("block_key")
    var partType: Int = 0,
    @SerializedName("model_type")
    var templateType: Int = 0,
    @SerializedName("key_reject")
    var rejectType: Set<Int>? = null,
    @SerializedName("zip_url")
    var dataUrl: String? = null,
    @SerializedName("action")
    var actions: List<SpineCharacterActionResInfo> = emptyList(),
    @SerializedName("package_id")
    var packageId: String? = null,
    @SerializedName("package_image")
    var packageThumb: String? = null,
    @SerializedName("package_name")
    var packageName: String? = null,
    @SerializedName("package_type")
    var packageType: Int = 1,
    @SerializedName("price")
    var price: Int = 0,
    @SerializedName("price_type")
    var priceType: Int = 0,
    @SerializedName("has_buy")
    var hasBuy: Int = 0, // 1 if has buy
    @SerializedName("change_colour_flag")
    var isAllowTinyColor: Int = 0,
    @SerializedName("customize_HSL_flag")
    var isAllowHSLColor: Int = 0,
    @SerializedName("block_version")
    var bodyVersion: Int = 1,
    @SerializedName("runtime_version")
    var minSupportRuntimeVersion: Int = 0,
    @SerializedName("suit_id")
    var suitId: String? = null,
    @SerializedName("suit_username")
    var suitUserName: String? = null,
    @SerializedName("suit_source")
    var source: Int = 1,
    @SerializedName("mark")
    var mark: Int = 0,// 0:无标，1:免费标 2:vip标 3:新品标 4:new标
    @SerializedName("lock_tips")
    var lockTips: String? = null,
    @SerializedName("template_id")
    var bodyTemplateId: String? = null,
    @SerializedName("is_template")
    var isTemplate: Int = 0,    // 是否是模板定制, 1-是, 0-不是

    // 捏脸后扩展的字段
    @SerializedName("is_customize_block")
    var isCustomPart: Int = 0,  // 是否是捏脸定制, 1-是, 0-不是

    @SerializedName("customize_block_id")
    var customPartId: String? = "",

    @SerializedName("customize_pic")
    var customImageUrl: String? = null,
) : Parcelable, Serializable {

    /**
     * 该部件是否已经被展示
     */
    @Transient
    var biShown = false

    /**
     * 相对动作名称
     */
    var relativeActionName: String? = null

    /**
     * 获取部件分类
     */
    val spinePartCategory: SpinePartCategory
        get() = SpinePartCategory(categoryType, partType, templateType, rejectType)

    // Matches the placeholder id that createDefault assigns.
    fun isDefault(): Boolean {
        return id == "default"
    }

    // source defaults to 1, and only the value 2 counts as coming from a user.
    fun isFromUser() = source == 2

    // Compares only category, part and template types. rejectType is ignored, and a null other is
    // never the same category.
    fun isSameSpinePartCategory(other: SpineCharacterPartResInfo?): Boolean {
        other ?: return false
        return categoryType == other.categoryType &&
                partType == other.partType &&
                templateType == other.templateType
    }

    // The mark codes follow the comment on the mark field: 3 is the new-product mark, 4 is the new
    // mark.
    fun newLabel() = mark == 3

    fun newGet() = mark == 4

    // 是否免费
    fun freeLabel() = mark == 1

    // 是否需要支付
    fun needPay(): Boolean {
        // Payment is needed unless the part is already bought (hasBuy == 1) or packageType is 1,
        // which is the default. For example, hasBuy 0 with packageType 2 gives true, while hasBuy
        // 1 with packageType 2 gives false.
        return hasBuy != 1 && packageType != 1
    }

    // The label shows for the free, new-product and new marks (1, 3, 4). It stays hidden for no
    // mark (0) and the vip mark (2).
    fun showLabel() = mark == 1 || mark == 3 || mark == 4

    fun equalsToPart(part: SpineCharacterPart?): Boolean {
        part ?: return false
        // A null or empty custom id on either side becomes "0", so no customization matches no
        // customization. For example, part.customClothingId null and customPartId "" (the field
        // default) both become "0", and the match then depends only on the ids.
        val customId = part.customClothingId.takeIf { !it.isNullOrEmpty() } ?: "0"
        val id = customPartId.takeIf { !it.isNullOrEmpty() } ?: "0"
        return part.id == this.id && customId == id
    }

    fun toSpineCharacterPart(): SpineCharacterPart {
        // A null id becomes an empty string. The third constructor argument is always 1.
        // relativeActionName is carried over, so a part that came from createFromPart keeps it.
        val part = SpineCharacterPart(
            this.id ?: "",
            packageId,
            1,
            this.spinePartCategory,
            this.dataUrl,
            this.bodyVersion,
            this.minSupportRuntimeVersion,
            this.customPartId,
            this.customImageUrl,

            relativeActionName
        )
        return part
    }

    // Returns 0 because no file descriptors are written.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(showName)
        dest.writeString(thumb)
        dest.writeInt(categoryType)
        dest.writeInt(partType)
        dest.writeInt(templateType)
        // A leading 0 or 1 records whether the set is null, because a count alone could not tell
        // null from empty. When it is present, the size and then each element follow.
        if (rejectType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rejectType!!.size)
            rejectType!!.forEach {
                dest.writeInt(it)
            }
        }
        dest.writeString(dataUrl)
        // The count goes first so the reader knows how many nested SpineCharacterActionResInfo
        // records to read back with its CREATOR.
        dest.writeInt(actions.size)
        actions.forEach {
            it.writeToParcel(dest, flag)
        }
        dest.writeString(packageId)
        dest.writeString(packageThumb)
        dest.writeString(packageName)
        dest.writeInt(packageType)
        dest.writeInt(price)
        dest.writeInt(priceType)
        dest.writeInt(hasBuy)

        dest.writeInt(isAllowTinyColor)
        dest.writeInt(isAllowHSLColor)
        dest.writeInt(bodyVersion)
        dest.writeInt(minSupportRuntimeVersion)
        dest.writeString(suitId)
        dest.writeString(suitUserName)
        dest.writeInt(source)
        dest.writeInt(mark)
        dest.writeString(lockTips)
        dest.writeString(bodyTemplateId)
        dest.writeInt(isTemplate)
        dest.writeInt(isCustomPart)
        dest.writeString(customPartId)
        dest.writeString(customImageUrl)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SpineCharacterPartResInfo> =
            object : Parcelable.Creator<SpineCharacterPartResInfo> {
                override fun createFromParcel(source: Parcel): SpineCharacterPartResInfo {
                    // Starts from the constructor defaults and overwrites each field in the exact
                    // order writeToParcel used. Adding or moving a field on one side without the
                    // other shifts every later read.
                    val part = SpineCharacterPartResInfo()
                    part.id = source.readString()
                    part.name = source.readString()
                    part.showName = source.readString()
                    part.thumb = source.readString()
                    part.categoryType = source.readInt()
                    part.partType = source.readInt()
                    part.templateType = source.readInt()

                    if (source.readInt() == 0) {
                        part.rejectType = null
                    } else {
                        val len = source.readInt()
                        // A LinkedHashSet keeps the elements in the order they were written.
                        val rejectType = LinkedHashSet<Int>(len)
                        repeat(len) {
                            rejectType.add(source.readInt())
                        }
                        part.rejectType = rejectType
                    }
                    part.dataUrl = source.readString()
                    val size = source.readInt()
                    val actions = ArrayList<SpineCharacterActionResInfo>(size)
                    repeat(size) {
                        val action =
                            SpineCharacterActionResInfo.CREATOR.createFromParcel(source)
                        actions.add(action)
                    }
                    part.actions = actions
                    part.packageId = source.readString()
                    part.packageThumb = source.readString()
                    part.packageName = source.readString()
                    part.packageType = source.readInt()
                    part.price = source.readInt()
                    part.priceType = source.readInt()
                    part.hasBuy = source.readInt()

                    part.isAllowTinyColor = source.readInt()
                    part.isAllowHSLColor = source.readInt()
                    part.bodyVersion = source.readInt()
                    part.minSupportRuntimeVersion = source.readInt()
                    part.suitId = source.readString()
                    part.suitUserName = source.readString()
                    part.source = source.readInt()
                    part.mark = source.readInt()
                    part.lockTips = source.readString()
                    part.bodyTemplateId = source.readString()
                    part.isTemplate = source.readInt()

                    part.isCustomPart = source.readInt()
                    part.customPartId = source.readString()
                    part.customImageUrl = source.readString()
                    return part
                }

                // Returns an array of nulls, as the Parcelable.Creator contract requires.
                override fun newArray(size: Int): Array<SpineCharacterPartResInfo?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * The "default" id makes isDefault return true. Other fields keep their defaults,
         * including packageType 1, so needPay is false for this placeholder.
         */
        fun createDefault(bodyPartType: Int): SpineCharacterPartResInfo {
            val part = SpineCharacterPartResInfo(
                id = "default",
                name = "",
                showName = "",
                thumb = "",
                partType = bodyPartType,
                actions = emptyList(),
                packageId = "",
            )
            return part
        }

        /**
         * Reverses toSpineCharacterPart: category fields, url, versions and custom clothing data
         * are copied back. Display and price fields keep their defaults, and actions stay empty.
         */
        fun createFromPart(part: SpineCharacterPart): SpineCharacterPartResInfo {
            val res = SpineCharacterPartResInfo(
                id = part.id,
                packageId = part.packageId,
                categoryType = part.category.type,
                partType = part.category.part,
                rejectType = part.category.reject,
                templateType = part.category.template,
                dataUrl = part.url,
                actions = emptyList(),
                bodyVersion = part.version,
                minSupportRuntimeVersion = part.minSupportRuntimeVersion,
                customImageUrl = part.customClothingImg,
                customPartId = part.customClothingId,
            )
            // relativeActionName is not a constructor parameter, so it is assigned after
            // construction.
            res.relativeActionName = part.relativeAction
            return res
        }
    }
}
