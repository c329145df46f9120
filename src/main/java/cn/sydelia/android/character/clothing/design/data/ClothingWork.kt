/*
 * Holds one clothing design work as nine nullable strings. Gson fills them from the JSON keys
 * named in each @SerializedName, and the Parcelable implementation carries them between Android
 * components. writeToParcel and the CREATOR companion form a pair that must agree on field order,
 * because values are written and read by position.
 */
package cn.sydelia.android.character.clothing.design.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 服装作品数据类，用于表示服装设计作品。
 * 包含作品的基本信息、前、侧、后视图图片、资源包ID以及修改方向。
 * 实现Parcelable接口以支持在Android组件间传递数据。
 */
data class ClothingWork(
    /**
     * 作品ID，唯一标识该服装作品
     */
    @SerializedName("id")
    val id: String? = null,

    /**
     * 作品封面图
     */
    @SerializedName("image")
    val cover: String? = null,

    /**
     * 作品名称
     */
    @SerializedName("title")
    var name: String? = null,

    /**
     * 前视图图片
     */
    @SerializedName("front_pic")
    val frontPic: String? = null,

    /**
     * 侧视图图片
     */
    @SerializedName("side_pic")
    val sidePic: String? = null,

    /**
     * 后视图图片
     */
    @SerializedName("back_pic")
    val backPic: String? = null,

    /**
     * 块资源包ID
     */
    @SerializedName("block_package_id")
    val blockPackageId: String? = null,

    /**
     * 外形资源包ID
     */
    @SerializedName("shape_package_id")
    val shapePackageId: String? = null,

    /**
     * 修改方向
     */
    @SerializedName("modify_direction")
    val modifyDirection: String? = null
) : Parcelable {
    /**
     * 将对象状态写入Parcel以便在Android组件间传递。
     *
     * @param parcel Parcel对象，用于写入数据
     * @param flags  附加的标志位
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in constructor declaration order. createFromParcel reads them back by
        // position, so adding, removing or reordering a property here must be mirrored there
        // exactly. Otherwise values land in the wrong properties, for example a cover URL ending
        // up in name.
        parcel.writeString(id)
        parcel.writeString(cover)
        parcel.writeString(name)
        parcel.writeString(frontPic)
        parcel.writeString(sidePic)
        parcel.writeString(backPic)
        parcel.writeString(blockPackageId)
        parcel.writeString(shapePackageId)
        parcel.writeString(modifyDirection)
    }

    /**
     * 描述可能包含在Parcelable实例中的特殊对象类型。
     * 默认实现返回0，表示无特殊对象。
     *
     * @return 返回0，表示没有特殊对象
     */
    override fun describeContents(): Int {
        // Returns 0 because every field is a plain string and none is a file descriptor.
        return 0
    }

    /**
     * The companion is named CREATOR because the Android framework looks up that name when
     * rebuilding a ClothingWork from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ClothingWork> {
        /**
         * 从Parcel中创建ClothingWork对象。
         *
         * @param parcel Parcel对象，包含序列化后的ClothingWork实例
         * @return 反序列化后的ClothingWork实例
         */
        override fun createFromParcel(parcel: Parcel): ClothingWork {
            // The nine readString calls map positionally onto the constructor: id, cover, name,
            // frontPic, sidePic, backPic, blockPackageId, shapePackageId, modifyDirection. A null
            // that was written comes back as null, which the nullable fields accept.
            return ClothingWork(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * 创建指定大小的ClothingWork数组。
         *
         * @param size 数组的大小
         * @return 指定大小的ClothingWork数组
         */
        override fun newArray(size: Int): Array<ClothingWork?> {
            // Returns an array of nulls that the caller fills element by element.
            return arrayOfNulls(size)
        }
    }
}
