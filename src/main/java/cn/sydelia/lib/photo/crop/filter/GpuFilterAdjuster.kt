/*
 * Base for adjusters that wrap one GPUImageFilter and drive the kit's shared GPUImage.
 * releaseFilter installs the filter, prepareFilter loads the image, and applyFilter renders it.
 */
package cn.sydelia.lib.photo.crop.filter

import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

abstract class GpuFilterAdjuster<T : GPUImageFilter>(val gpuFilter: T) : ImageFilter() {

    override fun applyFilter(filterKit: FilterKit, srcBitmap: Bitmap): Bitmap {
        filterKit.gpuImage.setImage(srcBitmap)
        val bitmap = filterKit.gpuImage.getBitmapWithFilterApplied()
        // Puts the kit's current bitmap back after rendering, so the shared GPUImage keeps showing
        // the base image.
        filterKit.gpuImage.setImage(filterKit.getCurrentBitmap())
        return bitmap
    }

    override fun prepareFilter(filterKit: FilterKit, bitmap: Bitmap) {
        filterKit.gpuImage.setImage(bitmap)
    }

    override fun releaseFilter(filterKit: FilterKit) {
        filterKit.gpuImage.setFilter(gpuFilter)
    }
}
