/*
 * Runs image filters on a bitmap through a GPUImage that all of this kit's adjusters share.
 * setFilterMode picks the adjuster for a type and lets it install its filter, setCurrentBitmap
 * stores the base image and hands it to that adjuster, and applyFilter renders the result.
 * Adjusters are cached per type, so switching back reuses the same instance.
 */
package cn.sydelia.lib.photo.crop.filter

import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.GPUImage
import app.util.AppContext

/**
 * 滤镜管理器
 */
class FilterKit {
    /**
     * Created on first use with the application context. CENTER_INSIDE scaling keeps the whole
     * image visible.
     */
    val gpuImage: GPUImage by lazy {
        GPUImage(AppContext.getApplication()).apply {
            setScaleType(GPUImage.ScaleType.CENTER_INSIDE)
        }
    }
    private var currentBitmap: Bitmap? = null
    private var filterMode = FilterType.NONE
    private var filterAdjuster: ImageFilter? = null
    /**
     * Each type's adjuster is created once per kit and then reused.
     */
    private val adjusterCache = mutableMapOf<FilterType, ImageFilter>()

    fun getFilterMode() = filterMode

    fun getCurrentBitmap() = currentBitmap

    fun setIntensity(intensity: Int) {
        filterAdjuster?.applyProgress(intensity)
    }

    /**
     * False until setFilterMode has been called.
     */
    fun isAdjustable() = filterAdjuster?.isAdjustable() ?: false

    /**
     * 应用滤镜
     */
    fun applyFilter(bitmap: Bitmap? = currentBitmap): Bitmap {
        // 参数预检查
        if (bitmap == null) {
            throw IllegalArgumentException("Bitmap is null")
        } else if (filterMode == FilterType.NONE) {
            // NONE returns the input unchanged and never calls its adjuster.
            return bitmap
        } else {
            val filterBitmap = filterAdjuster?.applyFilter(this, bitmap)
            return filterBitmap ?: throw IllegalArgumentException("Not found filterAdjuster")
        }
    }

    /**
     * 设置预处理基础图片
     */
    fun setCurrentBitmap(bitmap: Bitmap) {
        currentBitmap = bitmap
        // Does nothing beyond storing the bitmap if no filter mode has been chosen yet.
        filterAdjuster?.prepareFilter(this, bitmap)
    }

    /**
     * 切换滤镜
     */
    fun setFilterMode(filterMode: FilterType) {
        var mode = adjusterCache[filterMode]
        if (mode == null) {
            mode = filterMode.createFilterAdjuster()
            adjusterCache[filterMode] = mode
        }
        filterAdjuster = mode
        this.filterMode = filterMode
        filterAdjuster!!.releaseFilter(this)
    }
}
