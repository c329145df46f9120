/*
 * Gson-mapped watermark settings; waterMaskOpen is true only when status is 1, so null reads as
 * off.
 */
package com.evneren.gugu.modules.short_video.data

import com.google.gson.annotations.SerializedName

data class WaterMaskInfo(
    //水印开关，1：打开
    @SerializedName("status") var openStatus: Int?,
    @SerializedName("file_url") var captionStyleUrl: String?
) {
    fun waterMaskOpen(): Boolean {
        return openStatus == 1
    }
}
