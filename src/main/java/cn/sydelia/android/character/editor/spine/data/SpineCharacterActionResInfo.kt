/*
 * Holds one action entry parsed by Gson using the SerializedName keys, and can be passed as a
 * Parcelable or written with Java serialization. Related part ids arrive grouped as head and body
 * lists in relativeParts. The matching part objects come only from cachedRelativeParts, which
 * other code must fill before getRelativePartInfos returns anything. toSpineCharacterPart needs
 * category to be set first. writeToParcel and CREATOR.createFromParcel must handle fields in the
 * same order, and each nullable nested value is preceded by an int flag, 0 for null and 1 for
 * present.
 */
package cn.sydelia.android.character.editor.spine.data

import android.os.Parcel
import android.os.Parcelable
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab
import cn.sydelia.android.character.spine.data.SpineCharacterPart
import cn.sydelia.android.character.spine.data.SpinePartCategory
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The generated equals, hashCode and copy cover only the constructor parameters. packageId,
 * isBiShown, category and cachedRelativeParts are body properties, so they are left out of those
 * methods and also out of the parcel layout, and they return to their defaults after a parcel
 * round trip.
 */
data class SpineCharacterActionResInfo(
    // 动作服务器id
    @SerializedName("action_id")
    var id: String? = null,
    // 原始服务器id
    @SerializedName("map_action_id")
    var mapActionId: String? = null,
    // 动作英文名字
    @SerializedName("name")
    var name: String? = null,
    // 动作名字（字符串）
    @SerializedName("show_name")
    var groupShowName: String? = null,
    // 动作组缩略图
    @SerializedName("image")
    var groupThumb: String? = null,
    // spine动画数据文件
    @SerializedName("zip_url")
    var dataUrl: String? = null,
    // 动作音效
    @SerializedName("video_url_woman")
    var actionWomanMusicUrl: String? = null,
    // 动作音效
    @SerializedName("video_url_man")
    var actionManMusicUrl: String? = null,
    // 情感语音文件id
    @SerializedName("voice_title")
    var sentiment: String? = null,
    // 动作缩略图
    @SerializedName("action_image")
    var actionThumb: String? = null,
    // 动作名字（字符串）
    @SerializedName("action_show_name")
    var actionShowName: String? = null,
    // 表情缩略图
    @SerializedName("expression_image")
    var phizThumb: String? = null,
    // 表情名字（字符串）
    @SerializedName("expression_show_name")
    var phizShowName: String? = null,
    @SerializedName("version")
    var bodyVersion: Int = 1,
    @SerializedName("runtime_version")
    var minSupportRuntimeVersion: Int = 0,
    @SerializedName("block_list")
    var blockList: List<SpineCharacterPartResInfo>? = null,
    // 动作是否使用中
    @SerializedName("status")
    var status: Int,
    // 音效是否使用中
    @SerializedName("action_status")
    var actionStatus: Int,
    //表情是否使用中
    @SerializedName("expression_status")
    var expressionStatus: Int,
    @SerializedName("hand_block_item")
    var handPartRes: SpineCharacterPartResInfo? = null,
    @SerializedName("replaceable_props")
    var relativeParts: RelativePartInfo? = null
) : Parcelable, Serializable {
    @SerializedName("__package_id")
    var packageId: String? = null

    // Transient marks the backing field as a JVM transient field, so Java serialization skips it,
    // and Gson also skips transient fields by default.
    @SerializedName("___bi_show")
    @Transient
    var isBiShown = false

    @SerializedName("__category")
    var category: SpinePartCategory? = null

    var cachedRelativeParts: List<SpineCharacterPartResInfo>? = null

    // Returns the ids straight from relativeParts, or an empty list when it is null. For Group,
    // body ids come before head ids, so head [1, 2] with body [3] gives [3, 1, 2].
    fun getRelativePartIds(tab: SpineMenuTab): List<Long> {
        val r = relativeParts ?: return emptyList()
        return when (tab) {
            SpineMenuTab.Group -> r.bodyIds + r.headIds
            SpineMenuTab.Phiz -> r.headIds
            SpineMenuTab.Action -> r.bodyIds
        }
    }


    // Works only from cachedRelativeParts and returns null when the cache is unset, where
    // getRelativePartIds returns an empty list instead. Phiz keeps entries whose categoryType is 0
    // and Action keeps those whose categoryType is 1.
    fun getRelativePartInfos(tab: SpineMenuTab): List<SpineCharacterPartResInfo>? {
        return when (tab) {
            SpineMenuTab.Group -> cachedRelativeParts
            SpineMenuTab.Phiz -> cachedRelativeParts?.filter { it.categoryType == 0 }
            SpineMenuTab.Action -> cachedRelativeParts?.filter { it.categoryType == 1 }
        }
    }

    // Counts from the id lists, not from the cache, so this can be above zero while
    // getRelativePartInfos still returns null.
    fun getRelativePartSize(tab: SpineMenuTab): Int {
        val r = relativeParts ?: return 0
        return when (tab) {
            SpineMenuTab.Group -> r.size
            SpineMenuTab.Phiz -> r.headSize
            SpineMenuTab.Action -> r.bodySize
        }
    }

    // Returns false when relativeParts is null or the lists chosen for the tab are null or empty.
    fun hasRelativeParts(tab: SpineMenuTab): Boolean {
        return getRelativePartSize(tab) > 0
    }

    // Throws IllegalArgumentException with "no set category" when category was never assigned. A
    // null id is passed on as an empty string.
    fun toSpineCharacterPart(): SpineCharacterPart {
        val category = requireNotNull(category) { "no set category" }
        return SpineCharacterPart(
            id ?: "", packageId, 2, category, dataUrl, bodyVersion, minSupportRuntimeVersion
        )
    }

    // head and body may each be null. The getters below turn null into an empty list or a zero
    // count, so callers never have to check.
    data class RelativePartInfo(
        @SerializedName("head")
        var head: List<Long>?,
        @SerializedName("body")
        var body: List<Long>?
    ) : Parcelable, Serializable {
        /**
         * Adds the two counts, so two head ids and three body ids give 5.
         */
        val size: Int get() = headSize + bodySize
        val headIds get() = head ?: emptyList<Long>()
        val headSize get() = head?.size ?: 0
        val bodyIds get() = body ?: emptyList<Long>()
        val bodySize get() = body?.size ?: 0

        override fun describeContents(): Int {
            return 0
        }

        /**
         * For head and then body, writes a flag int, then the list size, then one long per id.
         * This keeps a null list apart from an empty one.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            val head = this.head
            if (head == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(head.size)
                for (l in head) {
                    dest.writeLong(l)
                }
            }
            val body = this.body
            if (body == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(body.size)
                for (l in body) {
                    dest.writeLong(l)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RelativePartInfo> =
                object : Parcelable.Creator<RelativePartInfo> {
                    override fun newArray(size: Int): Array<RelativePartInfo?> {
                        return arrayOfNulls(size)
                    }

                    override fun createFromParcel(`in`: Parcel): RelativePartInfo {
                        // Reads in the same order writeToParcel wrote. A 0 flag gives null, and
                        // otherwise len longs are read into a new mutable list.
                        val head: MutableList<Long>? = if (`in`.readInt() == 0) {
                            null
                        } else {
                            val len = `in`.readInt()
                            MutableList(len) { `in`.readLong() }
                        }
                        val body: MutableList<Long>? = if (`in`.readInt() == 0) {
                            null
                        } else {
                            val len = `in`.readInt()
                            MutableList(len) { `in`.readLong() }
                        }
                        return RelativePartInfo(head, body)
                    }
                }
        }


    }

    override fun describeContents(): Int {
        return 0
    }

    // The thirteen strings go first, in constructor order, because createFromParcel passes its
    // reads positionally into the constructor.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(mapActionId)
        dest.writeString(name)
        dest.writeString(groupShowName)
        dest.writeString(groupThumb)
        dest.writeString(dataUrl)
        dest.writeString(actionWomanMusicUrl)
        dest.writeString(actionManMusicUrl)
        dest.writeString(sentiment)
        dest.writeString(actionThumb)
        dest.writeString(actionShowName)
        dest.writeString(phizThumb)
        dest.writeString(phizShowName)

        dest.writeInt(bodyVersion)
        dest.writeInt(minSupportRuntimeVersion)
        // Writes a presence flag and a count, then lets each element write itself. The reading
        // side rebuilds each element through SpineCharacterPartResInfo.CREATOR, so both sides must
        // agree on the element format.
        val cardItemList = this.blockList
        if (cardItemList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(cardItemList.size)
            for (c in cardItemList) {
                c.writeToParcel(dest, flags)
            }
        }
        // These three status ints sit after blockList and before the hand part, matching the
        // constructor positions they are read back into.
        dest.writeInt(this.status)
        dest.writeInt(this.actionStatus)
        dest.writeInt(this.expressionStatus)
        // The hand part and relativeParts each write a presence flag before their own nested data.
        val handPartRes = this.handPartRes
        if (handPartRes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            handPartRes.writeToParcel(dest, flags)
        }
        val relativeParts = this.relativeParts
        if (relativeParts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            relativeParts.writeToParcel(dest, flags)
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpineCharacterActionResInfo> =
            object : Parcelable.Creator<SpineCharacterActionResInfo> {
                override fun newArray(size: Int): Array<SpineCharacterActionResInfo?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(`in`: Parcel): SpineCharacterActionResInfo {
                    // Arguments are positional and evaluated left to right, so each read lines up
                    // with one constructor parameter. Reordering a parameter without changing
                    // writeToParcel as well would shift every later value.
                    val item = SpineCharacterActionResInfo(
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readInt(),
                        `in`.readInt(),
                        if (`in`.readInt() == 0) {
                            null
                        } else {
                            val len = `in`.readInt()
                            // Sized to len up front, then filled by reading exactly len nested
                            // parts from the parcel.
                            ArrayList<SpineCharacterPartResInfo>(len).apply {
                                for (i in 0 until len) {
                                    this.add(
                                        SpineCharacterPartResInfo.CREATOR.createFromParcel(
                                            `in`
                                        )
                                    )
                                }
                            }
                        },
                        `in`.readInt(),
                        `in`.readInt(),
                        `in`.readInt(),
                        if (`in`.readInt() == 0) {
                            null
                        } else {
                            // Reads the nested hand part only when its flag was 1, which consumes
                            // exactly what handPartRes.writeToParcel wrote.
                            SpineCharacterPartResInfo.CREATOR.createFromParcel(`in`)
                        },
                        if (`in`.readInt() == 0) {
                            null
                        } else {
                            // Reads relativeParts last because writeToParcel writes it last. The
                            // body properties are not restored here and keep their defaults.
                            RelativePartInfo.CREATOR.createFromParcel(`in`)
                        },
                    )

                    return item
                }
            }
    }
}
