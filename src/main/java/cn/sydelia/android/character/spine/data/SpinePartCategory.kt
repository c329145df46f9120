/*
 * Describes a part category by type, part and template ints, plus an optional set of rejected ids.
 * It can be read by Gson, Java serialization or an Android Parcel. The parcel layout is three
 * ints, then a presence flag, then, when the flag is set, a count followed by that many ids.
 * Equality and hashing use only type, part and template.
 */
package cn.sydelia.android.character.spine.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SpinePartCategory(
    @SerializedName("type")
    var type: Int,
    @SerializedName("part")
    var part: Int,
    @SerializedName("template")
    var template: Int,
    @SerializedName("reject")
    var reject: Set<Int>? = null
) : Serializable, Parcelable {
    companion object {
        const val TYPE_BASE = -1;
        const val TYPE_HEAD = 0;
        const val TYPE_BODY = 1;
        const val OLD_VERSION = -100;

        @JvmField
        val CREATOR: Parcelable.Creator<SpinePartCategory> =
            object : Parcelable.Creator<SpinePartCategory> {
                override fun createFromParcel(parcel: Parcel): SpinePartCategory {
                    val type = parcel.readInt()
                    val part = parcel.readInt()
                    val template = parcel.readInt()
                    var reject: Set<Int>? = null
                    // The flag mirrors writeToParcel, where 0 means reject was null. Any other
                    // value means a count and ids follow, so the reads must stay in the same order
                    // as the writes.
                    if (parcel.readInt() != 0) {
                         val size = parcel.readInt()
                        // LinkedHashSet keeps the ids in parcel order. For example, the stream 1,
                        // 2, 3, 5 after the three ints yields reject {3, 5}.
                        reject = LinkedHashSet()
                        for(i in 0 until size) {
                            reject.add(parcel.readInt())
                        }
                    }
                    return SpinePartCategory(type, part, template, reject)
                }

                override fun newArray(size: Int): Array<SpinePartCategory?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * reject is ignored here, so categories that differ only in their reject sets are equal and
     * also share a hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SpinePartCategory

        if (type != other.type) return false
        if (part != other.part) return false
        if (template != other.template) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + part
        result = 31 * result + template
        return result
    }

    override fun describeContents(): Int {
        // 0 means no special content such as file descriptors is written to the parcel.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(part)
        parcel.writeInt(template)
        // For reject {3, 5}, this branch writes 1, 2, 3, 5 after the three ints, and a null reject
        // writes a single 0.
        if (reject == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(reject!!.size)
            for (id in reject!!) {
                parcel.writeInt(id)
            }
        }
    }
}
