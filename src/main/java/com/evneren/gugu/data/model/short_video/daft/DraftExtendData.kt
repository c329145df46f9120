package com.evneren.gugu.data.model.short_video.daft

import com.google.gson.annotations.SerializedName

/**
 * 草稿的扩展字段
 * @param fps 帧率
 * @param pixRate 分辨率
 * @param qualityType 画质类型
 * @param editMode 编辑模式
 */
data class DraftExtendData constructor(

    @SerializedName("pix_rate")
    var pixRate: String?,

    @SerializedName("fps")
    var fps: String?,

    @SerializedName("quality_type")
    var qualityType: Int,

    @SerializedName("edit_mode")
    var editMode: Int = 0
) {

}
