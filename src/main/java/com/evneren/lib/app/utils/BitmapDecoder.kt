/*
 * Decodes an image file into a bitmap subsampled toward a requested size and turned upright from
 * its EXIF orientation. loadBitmapAsync runs decodeSampledBitmap and then correctOrientation on
 * the RxJava io scheduler, ending in a BitmapLoadResult. Decoding reads the bounds first, picks a
 * power-of-two sample size and doubles it after each OutOfMemoryError. getMaxBitmapSize separately
 * caps the screen diagonal by canvas and GPU texture limits, the latter read through a short-lived
 * offscreen EGL context.
 */
package com.evneren.lib.app.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapFactory.Options
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.ExifInterface
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES20
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.core.common.LogUtils
import java.io.File
import java.io.IOException

object BitmapDecoder {
    /**
     * Starts from the screen diagonal in pixels, e.g. 1080x1920 gives sqrt(1166400 + 3686400),
     * about 2202, then lowers it to each limit that is positive; a texture limit of 4096 leaves
     * 2202.
     */
    fun getMaxBitmapSize(): Int {
        var maxBitmapSize = Math.sqrt(Math.pow(
                DisplayUtils.getScreenWidth().toDouble(), 2.0) +
                Math.pow(
                        DisplayUtils.getScreenHeight().toDouble(), 2.0)).toInt()
        val canvas = Canvas()
        val maxBitmapSizeCanvas = Math.min(canvas.maximumBitmapHeight, canvas.maximumBitmapWidth)
        if (maxBitmapSizeCanvas > 0) {
            maxBitmapSize = Math.min(maxBitmapSize, maxBitmapSizeCanvas)
        }
        // Each read of this property runs the full EGL query; any exception there yields 0, which
        // the check below skips.
        val maxTextureSize = maxTextureSize
        if (maxTextureSize > 0) {
            maxBitmapSize = Math.min(maxBitmapSize, maxTextureSize)
        }
        LogUtils.d("maxBitmapSize: $maxBitmapSize")
        return maxBitmapSize
    }

    /**
     * observeOn puts both map steps on the io scheduler; an exception from either reaches the
     * subscriber as onError.
     */
    fun loadBitmapAsync(imageFile: File, reqWidth: Int, reqHeight: Int): Observable<BitmapLoadResult> {
        return Observable.just(imageFile)
                .observeOn(Schedulers.io())
                .map { decodeSampledBitmap(imageFile, reqWidth, reqHeight, it) }
                .map { correctOrientation(imageFile, it) }
    }


    fun decodeSampledBitmap(imageFile: File, reqWidth: Int, reqHeight: Int, file: File): Bitmap {
        // First decode with inJustDecodeBounds=true to check dimensions
        val options = Options()
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight without
        // allocating pixels; -1 there means the file was not readable as an image.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageFile.absolutePath, options)
        if (options.outWidth == -1 || options.outHeight == -1) {
            throw IllegalArgumentException("Bounds for bitmap could not be retrieved from the File: [$imageFile]")
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
            reqHeight)

        // Decode bitmap with inSampleSize set
        var unscaledBitmap: Bitmap? = null
        var decodeAttemptSucceeded = false
        // Each OutOfMemoryError doubles inSampleSize and retries, e.g. 4, then 8, then 16, until a
        // decode fits; a null result without an error also ends the loop and is rejected below.
        options.inJustDecodeBounds = false
        while (!decodeAttemptSucceeded) {
            try {
                val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)
                if (bitmap != unscaledBitmap && unscaledBitmap != null) {
                    unscaledBitmap!!.recycle()
                }
                unscaledBitmap = bitmap
                decodeAttemptSucceeded = true
            } catch (e: OutOfMemoryError) {
                LogUtils.e("doInBackground: BitmapFactory.decodeFileDescriptor: ")
                LogUtils.e(e)
                options.inSampleSize = options.inSampleSize * 2
            }
        }
        if (unscaledBitmap == null) {
            throw IllegalArgumentException("Bitmap could not be decoded from the File: [$imageFile]")
        }
        return unscaledBitmap
    }

    /**
     * Rotation comes before the horizontal mirror, so TRANSPOSE rotates 90 degrees then flips left
     * to right, and FLIP_VERTICAL is a 180 turn plus a mirror. The reported degrees are the EXIF
     * angle even if an OutOfMemoryError keeps the unrotated bitmap.
     */
    fun correctOrientation(imageFile: File, decodeSampledBitmap: Bitmap): BitmapLoadResult {
        val exifOrientation = readExifOrientation(imageFile)
        val exifDegrees = exifOrientationToDegrees(exifOrientation)
        val exifScale = exifOrientationToScale(exifOrientation)
        val matrix = Matrix()
        if (exifDegrees != 0) {
            matrix.preRotate(exifDegrees.toFloat())
        }
        if (exifScale != 1) {
            matrix.postScale(exifScale.toFloat(), 1f)
        }
        var originalBitmap = decodeSampledBitmap
        // A new bitmap is made only for a non-identity matrix; if sameAs finds it equal to the
        // source, the source is kept and the copy goes unused.
        if (!matrix.isIdentity) {
            try {
                val bitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
                    originalBitmap.width, originalBitmap.height,
                    matrix, true)
                if (!originalBitmap.sameAs(bitmap)) {
                    originalBitmap.recycle()
                    originalBitmap = bitmap
                }
            } catch (e: OutOfMemoryError) {
                LogUtils.e(e!!)
            }
        }
        return BitmapLoadResult(originalBitmap, exifDegrees, imageFile)
    }

    private val maxTextureSize: Int
        private get() {
            return try {
                queryMaxTextureSize()
            } catch (e: Exception) {
                LogUtils.d("getMaxTextureSize: ")
                LogUtils.d(e!!)
                0
            }
        }

    /**
     * Doubles the divisor until both scaled sides are at most the requested ones: 4000x3000
     * against 1000x1000 tries 1 and 2, then stops at 4 since 4000/4 = 1000 and 3000/4 = 750. An
     * image already within bounds keeps 1.
     */
    private fun calculateInSampleSize(
        options: Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {

            // Calculate largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (height / inSampleSize > reqHeight
                || width / inSampleSize > reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Mirrored orientations share the angle of their plain counterparts; undefined and unknown
     * values give 0.
     */
    private fun exifOrientationToDegrees(exifOrientation: Int): Int {
        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSPOSE -> 90
            ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
            ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSVERSE -> 270
            else -> 0
        }
    }

    /**
     * -1 marks the four mirrored orientations, which correctOrientation applies as a horizontal
     * flip.
     */
    private fun exifOrientationToScale(exifOrientation: Int): Int {
        return if (exifOrientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL
            || exifOrientation == ExifInterface.ORIENTATION_TRANSVERSE
            || exifOrientation == ExifInterface.ORIENTATION_FLIP_VERTICAL
            || exifOrientation == ExifInterface.ORIENTATION_TRANSPOSE
        ) {
            -1
        } else 1
    }

    /**
     * Falls back to 0, the undefined orientation, when the tag is absent or the file cannot be
     * read, so the bitmap is left as decoded.
     */
    fun readExifOrientation(imageFile: File): Int {
        var exifOrientation = 0
        try {
            val exifInterface = ExifInterface(imageFile.absolutePath)
            exifOrientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                0)
        } catch (e: IOException) {
            LogUtils.e(e)
        }
        return exifOrientation
    }

    /**
     * Fetches maximum texture size for current device's GPU.
     */
    fun queryMaxTextureSize(): Int {
        // GL_MAX_TEXTURE_SIZE needs a current GL context, so a throwaway one is built: default
        // display, one ES2-renderable pbuffer config, a 64x64 pbuffer and an ES2 context.
        val maxTextureSize = IntArray(1)
        val eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val versions = IntArray(2)
        EGL14.eglInitialize(eglDisplay, versions, 0, versions, 1)
        val configAttr = intArrayOf(EGL14.EGL_COLOR_BUFFER_TYPE,
            EGL14.EGL_RGB_BUFFER,
            EGL14.EGL_LEVEL,
            0,
            EGL14.EGL_RENDERABLE_TYPE,
            EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE,
            EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE)
        val configs = arrayOfNulls<EGLConfig>(1)
        val configNumArr = IntArray(1)
        EGL14.eglChooseConfig(eglDisplay, configAttr, 0, configs, 0, 1, configNumArr,
            0)
        // Without a matching config no context can be made, so the display is terminated and 0
        // returned, which getMaxBitmapSize treats as no limit.
        if (configNumArr[0] == 0) {
            // Cannot get config(s)
            EGL14.eglTerminate(eglDisplay)
            return 0
        }
        val config = configs[0]
        val surface = EGL14.eglCreatePbufferSurface(eglDisplay, config,
            intArrayOf(EGL14.EGL_WIDTH, 64, EGL14.EGL_HEIGHT, 64, EGL14.EGL_NONE), 0)
        val eglContext = EGL14.eglCreateContext(eglDisplay, config,
            EGL14.EGL_NO_CONTEXT, intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
        EGL14.eglMakeCurrent(eglDisplay, surface, surface, eglContext)
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0)
        // The context is unbound before the surface and context are destroyed and the display
        // terminated.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        EGL14.eglDestroySurface(eglDisplay, surface)
        EGL14.eglDestroyContext(eglDisplay, eglContext)
        EGL14.eglTerminate(eglDisplay)
        return maxTextureSize[0]
    }
}
