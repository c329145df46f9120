/*
 * Lists the selectable filters, each with a display label, an icon and a factory that
 * FilterKit.setFilterMode calls the first time the type is chosen.
 */
package cn.sydelia.lib.photo.crop.filter

import androidx.annotation.DrawableRes
import cn.sydelia.lib.photo.R

/**
 * 滤镜类型
 */
enum class FilterType(
        val label: String,
        @DrawableRes val iconRes: Int,
        internal val createFilterAdjuster: () -> ImageFilter) {
    /**
     * FilterKit.applyFilter skips the adjuster for NONE, so this adjuster never changes the output
     * image.
     */
    NONE("无", R.drawable.gpu_img_alubm_0, { RotationFilterAdapter()}),
    MONOCHROME("回忆", R.drawable.gpu_img_album_1, { ToneFilterAdapter()}),
    SEPIA("晨昏", R.drawable.gpu_img_album_2, { SaturationFilterAdapter()}),
    GRAYSCALE("黑白", R.drawable.gpu_img_album_3, { FixedFilterAdapter()}),
    SOBEL("线条", R.drawable.gpu_img_album_4, { ExposureFilterAdapter()}),
    GAMMA("白昼", R.drawable.gpu_img_album_5, { ContrastFilterAdapter()}),
    SHARPNESS("模糊锐化", R.drawable.gpu_img_album_6, { SharpnessFilterAdapter()}),
    HUE("色调", R.drawable.gpu_img_album_7, { HueFilterAdapter()});
}
