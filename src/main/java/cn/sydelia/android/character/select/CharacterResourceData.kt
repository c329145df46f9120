/*
 * Holds one character resource: its id, name, images, sex, source `Type`, and two loose payloads.
 * `resolveCharacterId` chooses which id to report based on the runtime type of `data`. The sealed
 * `Type` hierarchy is `Parcelable`, so a source kind can cross Android parcels. Each subclass
 * writes its fields as ints or a string, and its `CREATOR` reads them back in the same order. That
 * order is the only contract between writer and reader.
 */
package cn.sydelia.android.character.select

import android.os.Parcel
import android.os.Parcelable
import cn.sydelia.android.character.select.data.CharacterInfo
import suit.SuitSource

/**
 * 角色基础资源数据
 */
data class CharacterResourceData(
    val id: String?,
    val name: String?,
    val icon: String?,
    val thumb: String?,
    val sex: Int,
    val type: Type,
    var data: Any?,
    var characterOriginData: Any? = null,
    val isPreset: Boolean = false
) {


    /** 便捷：性别字段 → sex */
    val sexValue: Int get() = sex

    /**
     * 数据源类型的密封基类
     */
    sealed class Type : Parcelable {

        /**
         * 无数据源
         */
        object None : Type() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // The 1 is read back and discarded by `createFromParcel`, so the writes and reads
                // stay the same length.
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<None> {
                override fun createFromParcel(parcel: Parcel): None {
                    parcel.readInt()
                    // Returning the singleton keeps identity checks against `None` true after
                    // unparceling.
                    return None
                }

                // Used when the platform reads arrays of this type; the slots start as null.
                override fun newArray(size: Int): Array<None?> = arrayOfNulls(size)
            }
        }

        /**
         * 动态角色
         */
        class ObviVel(
            val characterIndex: Int = 2,
            val enabled: Boolean = true
        ) : Type() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // The write order must match the reads in `CREATOR`: `characterIndex` first, then
                // `enabled`.
                out.writeInt(characterIndex)
                // The boolean travels as an int, and the reader treats any nonzero value as true.
                // For example, 1 becomes true, 0 becomes false, and 5 would also read as true.
                out.writeInt(if (enabled) 1 else 0)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<ObviVel> {
                    override fun createFromParcel(parcel: Parcel): ObviVel {
                        val characterIndex = parcel.readInt()
                        val enabled = parcel.readInt() != 0
                        return ObviVel(characterIndex, enabled)
                    }

                    override fun newArray(size: Int): Array<ObviVel?> = arrayOfNulls(size)
                }
            }
        }

        /**
         * 角色实体
         */
        class CharacterEntity(
            val entityId: Int,
            val entityLevel: Int = 2
        ) : Type() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // Both fields are ints, so swapping the order here or in the reader would silently
                // exchange `entityId` and `entityLevel` rather than fail.
                out.writeInt(entityId)
                out.writeInt(entityLevel)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<CharacterEntity> {
                    override fun createFromParcel(parcel: Parcel): CharacterEntity {
                        val entityId = parcel.readInt()
                        val entityLevel = parcel.readInt()
                        return CharacterEntity(entityId, entityLevel)
                    }

                    override fun newArray(size: Int): Array<CharacterEntity?> = arrayOfNulls(size)
                }
            }
        }

        /**
         * 表情
         */
        class Expression(
            val expressionName: String?,
            val expressionIndex: Int
        ) : Type() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // `Parcel.writeString` accepts null and `readString` returns null for it, so a
                // null `expressionName` survives the round trip.
                out.writeString(expressionName)
                out.writeInt(expressionIndex)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Expression> {
                    override fun createFromParcel(parcel: Parcel): Expression {
                        val expressionName = parcel.readString()
                        val expressionIndex = parcel.readInt()
                        return Expression(expressionName, expressionIndex)
                    }

                    override fun newArray(size: Int): Array<Expression?> = arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * 解析角色ID
     */
    fun resolveCharacterId(): String {
        // 从 data 字段中提取，或者使用 id 字段；套装数据加 "suit_" 前缀
        val d = data
        // CharacterInfo is checked first, so data that is also a SuitSource yields its character
        // id. For example, a SuitSource with id "42" gives "suit_42". A null CharacterInfo id or
        // null id falls back to "".
        return when (d) {
            is CharacterInfo -> d.getCharacterId() ?: ""
            is SuitSource -> id?.let { "suit_$it" } ?: ""
            else -> id ?: ""
        }
    }

    /**
     * Declares an empty companion, so `CharacterResourceData.Companion` exists as a receiver for
     * companion extension functions.
     */
    companion object
}
