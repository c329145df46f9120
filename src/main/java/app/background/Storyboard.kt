/*
 * Describes a director storyboard as a "storyboard" resource at layer 100, adding a direction id,
 * mask image and clip, and an attached MetaBlock. Setting the block calls invalidate only when the
 * value changes, and a state flag on the block decides through isNeedUpdateFile whether the
 * resource file needs updating.
 */
package app.background

import app.oblavio.OblaVioFiles
import cn.sydelia.android.creation.core.meta.ResourceMetaData
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * 导演的分镜头接口
 */
class Storyboard : ResourceMetaData {
    @SerializedName("direction_id")
    var directionID: String? = null

    @SerializedName("mask_image")
    var maskImage: String? = null

    @SerializedName("mask_clip")
    var maskClip: String? = null

    @SerializedName("block")
    var block: MetaBlock? = null
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    constructor() : super("storyboard") {
        layer = 100
    }

    @Suppress("LongParameterList")
    constructor(
        id: String?,
        width: Int,
        height: Int,
        url: String?,
        md5: String?,
        name: String?,
        version: String?,
        author: String?,
        cover: String?,
        directionID: String?,
        maskImage: String?,
        maskClip: String?
    ) : super(
        "storyboard",
        id,
        width,
        height,
        url,
        md5,
        name,
        version,
        author,
        cover
    ) {
        this.directionID = directionID
        this.maskImage = maskImage
        this.maskClip = maskClip
        layer = 100
    }

    /**
     * 复制分镜头数据
     */
    fun copyFrom(from: Storyboard) {
        // Copies the inherited fields first, then these four; the block is shared by reference,
        // not duplicated, and assigning it may call invalidate.
        super.copyFrom(from)
        maskClip = from.maskClip
        maskImage = from.maskImage
        directionID = from.directionID
        block = from.block
    }

    override fun getPrefixUrl(): String = ""

    /**
     * True only when a block is attached and its state flag 512 is set.
     */
    override fun isNeedUpdateFile(): Boolean =
        block != null && block!!.hasStateFlag(512)

    override fun getLocalFileDir(): File = OblaVioFiles.oblaVioResDir

    companion object {
        private const val serialVersionUID: Long = -2176766162081482480L
    }
}
