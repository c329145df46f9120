/*
 * An image view that keeps a picture covering a crop rectangle sized to the target aspect ratio,
 * then maps that rectangle back onto the source file to cut the output bitmap. When the image is
 * laid out, onImageLaidOut sizes cropRect, derives the min and max scale from it, and centre-fills
 * the image. After that, gestures pass through the clamped postScale. setImageToWrapCropBounds
 * moves or scales the image back whenever it stops covering cropRect, either at once or through
 * WrapBoundsRunnable, and ZoomRunnable ends by calling it too. crop() captures the view state on
 * the calling thread and computes the source rectangle on an io thread.
 */
package cn.sydelia.lib.photo.crop.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import app.util.DisplayUtils
import cn.sydelia.lib.photo.crop.CropInfo
import cn.sydelia.lib.photo.crop.util.CropBitmapCutter
import cn.sydelia.lib.photo.crop.util.CropGeometry
import com.evneren.lib.core.common.ImageSizeUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TransformImageView(context, attrs, defStyleAttr) {
    /**
     * 当前图片缩放轨迹计算方法，根据时间计算缩放比例或位移
     */
    companion object {
        /**
         * @param time 已经过的时间
         * @param start 起始值
         * @param change 变化量
         * @param duration 需要的时间
         * @return 当前时间对应的值，每次调用计算
         */
        fun easeOutCubic(time: Float, start: Float, change: Float, duration: Float): Float {
            // Starts at -1 when time is 0, giving start, and reaches 0 at duration, giving start +
            // change. At half the duration, progress is -0.5, so the result is 0.875 of change:
            // fast early, slow at the end.
            val progress = time / duration - 1.0f
            return change * (progress * progress * progress + 1.0f) + start
        }

        /**
         * @param time 已经过的时间
         * @param start 起始值
         * @param change 变化量
         * @param duration 需要的时间
         * @return 当前时间对应的值，每次调用计算
         */
        fun easeInOutCubic(time: Float, start: Float, change: Float, duration: Float): Float {
            // Progress runs from 0 to 2. The first half climbs as a cube up to half the change,
            // and the second half mirrors it. At a quarter of the duration, progress is 0.5,
            // giving 0.125 × halfChange, which is 6.25% of change.
            val progress = time / (duration / 2.0f)
            val halfChange = change / 2.0f
            val value = if (progress < 1.0f) {
                halfChange * progress * progress * progress
            } else {
                val shifted = progress - 2.0f
                halfChange * (shifted * shifted * shifted + 2.0f)
            }
            return value + start
        }
    }

    /**
     * Crop frame in view coordinates. It stays empty until onImageLaidOut sets it, and every wrap,
     * zoom-centre and crop calculation reads it.
     */
    private val cropRect = RectF()
    /**
     * Scratch matrix shared by calculateImageIndents, isImageWrapCropBounds and
     * setImageToWrapCropBounds. Each use calls reset() or a set* method first, because a nested
     * call overwrites it.
     */
    private val tempMatrix = Matrix()

    /**
     * Sets the crop rectangle's aspect ratio in onImageLaidOut and is also passed to the cutter as
     * the output size. Changing it only affects the crop frame at the next layout.
     */
    var targetWidth = if (isInEditMode) 1000 else DisplayUtils.getScreenWidth()
    var targetHeight = if (isInEditMode) 1000 else DisplayUtils.getScreenHeight()

    /**
     * 设置是否裁剪圆形
     */
    var isCropCircle = false

    /**
     * Both bounds stay 0 until calculateImageScaleBounds runs, so before layout the clamped
     * postScale rejects every zoom in.
     */
    var maxScale: Float = 0f
        private set
    var minScale: Float = 0f
        private set 

    /**
     * One Path instance, reused and reset on each getCropPath call, so callers always receive the
     * same object.
     */
    private val cropViewPath by lazy {
        Path()
    }

    /**
     * Kept so cancelAllAnimations can remove a pending frame. Each new animation replaces the
     * stored reference.
     */
    private var wrapCropBoundsRunnable: Runnable? = null
    private var zoomImageToPositionRunnable: Runnable? = null

    /** 计算图片相对裁剪框需要回移的偏移量 */
    private fun calculateImageIndents(): FloatArray {
        // Rotating by -currentAngle brings the image into its own axis-aligned frame, so the gaps
        // can be measured edge by edge.
        tempMatrix.apply {
            reset()
            setRotate(-currentAngle)
        }
        val unrotatedImageCorners = mCurrentImageCorners.copyOf()
        val unrotatedCropBoundsCorners = CropGeometry.rectToCorners(cropRect)
        tempMatrix.apply {
            mapPoints(unrotatedImageCorners)
            mapPoints(unrotatedCropBoundsCorners)
        }

        val unrotatedImageRect = CropGeometry.getBoundingRect(unrotatedImageCorners)
        val unrotatedCropRect = CropGeometry.getBoundingRect(unrotatedCropBoundsCorners)

        /**
         * 计算超出范围的值
         * 左边偏移值大于 0 时保留, 否则为 0
         * 顶部偏移值大于 0 时保留, 否则为 0
         * 右边偏移值小于 0 时保留, 否则为 0
         * 底部偏移值小于 0 时保留, 否则为 0
         */
        val deltaLeft = unrotatedImageRect.left - unrotatedCropRect.left
        val deltaTop = unrotatedImageRect.top - unrotatedCropRect.top
        val deltaRight = unrotatedImageRect.right - unrotatedCropRect.right
        val deltaBottom = unrotatedImageRect.bottom - unrotatedCropRect.bottom

        // A positive left or top delta means the image edge sits inside the crop edge. A negative
        // right or bottom delta means the same on the far side. Example at angle 0: the image left
        // edge is 10 px right of the crop's left edge and nothing else is off, giving [10,0,0,0].
        // The caller then shifts the image by -10 on x.
        val indents = floatArrayOf(
            if (deltaLeft > 0) deltaLeft else 0f,
            if (deltaTop > 0) deltaTop else 0f,
            if (deltaRight < 0) deltaRight else 0f,
            if (deltaBottom < 0) deltaBottom else 0f
        )

        // mapPoints treats the array as the two points (left, top) and (right, bottom), rotating
        // the gaps back into view coordinates.
        tempMatrix.apply {
            reset()
            setRotate(currentAngle)
            mapPoints(indents)
        }
        return indents
    }

    /** 计算最小最大的最放大 */
    private fun calculateImageScaleBounds(imageWidth: Float, imageHeight: Float) {
        // Takes the smallest of the four crop-side-to-image-side ratios. Example: crop 1000×500
        // and image 2000×1000 give 0.5, 1.0, 0.25 and 0.5, so minScale is 0.25 and maxScale is
        // 2.5.
        val minScaleX = cropRect.width() / imageWidth
        val minScaleY = cropRect.width() / imageHeight
        val minScaleOfWidth = min(minScaleX, minScaleY)
        val minScaleBottom = cropRect.height() / imageHeight
        val minScaleRight = cropRect.height() / imageWidth
        val minScaleOfHeight = min(minScaleBottom, minScaleRight)
        minScale = min(minScaleOfWidth, minScaleOfHeight)
        this.maxScale = minScale * 10f
    }

    private fun getPreviewScale(): Float {
        // Ratio from displayed-bitmap pixels to source-file pixels. It falls back to 1 when the
        // file or the bitmap is missing.
        if (imageInputFile != null && viewBitmap != null) {
            val sourceImageSize = ImageSizeUtils.getImageSize(imageInputFile!!)

            val currentAngle = exifDegrees

            // For EXIF 90 or 270 the file's width and height are swapped against the preview.
            // Example: a 4000×3000 file at 90 with a 750×1000 bitmap gives 3000/750 = 4 and
            // 4000/1000 = 4, so the ratio is 4.
            val scaleByWidth = when (currentAngle == 90 || currentAngle == 270) {
                true -> sourceImageSize.height / viewBitmap!!.width.toFloat()
                false -> sourceImageSize.width / viewBitmap!!.width.toFloat()
            }
            val scaleByHeight = when (currentAngle == 90 || currentAngle == 270) {
                true -> sourceImageSize.width / viewBitmap!!.height.toFloat()
                false -> sourceImageSize.height / viewBitmap!!.height.toFloat()
            }
            return min(scaleByWidth, scaleByHeight)
        }
        return 1f
    }

    private fun setupInitialImagePosition(imageWidth: Float, imageHeight: Float) {
        val rectCropTotalWidth = cropRect.width()
        val rectCropTotalHeight = cropRect.height()

        val rectImageTotalWidth = imageWidth
        val rectImageTotalHeight = imageHeight

        val width = cropRect.width() / rectImageTotalWidth
        val height = cropRect.height() / rectImageTotalHeight
        // The larger ratio makes the image cover the crop frame on both axes, like a centre crop.
        // Example: crop 1000×500 and image 2000×2000 give a scale of 0.5. The image becomes
        // 1000×1000, placed 250 px above the crop top.
        val initialMinScale = max(width, height)

        val initialImageX = cropRect.left + (rectCropTotalWidth - rectImageTotalWidth * initialMinScale) / 2f
        val initialImageY = cropRect.top + (rectCropTotalHeight - rectImageTotalHeight * initialMinScale) / 2f

        // The reset discards any earlier transform, so each layout starts from this fitted
        // position.
        mCurrentImageMatrix.reset()
        mCurrentImageMatrix.postScale(initialMinScale, initialMinScale)
        mCurrentImageMatrix.postTranslate(initialImageX, initialImageY)
        imageMatrix = mCurrentImageMatrix
    }

    //********************************
    // region Public methods
    //********************************

    /**
     * 取消所有动画
     */
    fun cancelAllAnimations() {
        // The runnables re-post themselves each frame, so removing the pending instance stops the
        // chain.
        removeCallbacks(wrapCropBoundsRunnable)
        removeCallbacks(zoomImageToPositionRunnable)
    }

    /**
     * 执行裁剪, 输出新图片
     */
    fun crop(): Observable<Pair<Bitmap, CropInfo>> {
        cancelAllAnimations()
        // Snaps the image into full coverage without animation, so the captured rect and scale
        // describe a covered crop frame.
        setImageToWrapCropBounds(false)

        // The view state is copied here, on the calling thread, so the io thread works on a
        // consistent set of values.
        val currentImageRect = RectF(CropGeometry.getBoundingRect(mCurrentImageCorners))
        val imageScale = currentScale
        val imageAngle = currentAngle
        val cropBounds = RectF(cropRect)

        // just() emits on the subscribing thread, and observeOn moves the map to io. The
        // NullPointerExceptions thrown inside reach the subscriber as onError. getPreviewScale,
        // viewBitmap and the file fields are read when the map runs, not from the snapshot.
        return Observable.just(0)
            .observeOn(Schedulers.io())
            .map {
                if (currentImageRect.isEmpty) {
                    throw NullPointerException("CurrentImageRect is empty")
                }
                if (viewBitmap == null) {
                    throw NullPointerException("viewBitmap is NULL")
                }
                if (imageInputFile == null) {
                    throw NullPointerException("imageInputFile is empty")
                }
                if (imageOutputFile == null) {
                    throw NullPointerException("imageOutputFile is empty")
                }

                //////////////////////////////////////////
                //
                // 用当前相对于裁剪框的偏移量 除以 预览图（就是当前在屏幕上看见的图片）转换到源图（原图或者某个角度的原图）的缩放比例，得出源文件上裁剪框的位置和大小
                //
                val sourceImageScale = (imageScale) / getPreviewScale()

                // Offsets in view pixels divided by view-per-source scale give source pixels.
                // Example: imageScale 0.5 and preview scale 4 give 0.125. A crop left 100 px right
                // of the image left becomes 800 source px.
                val cropRectLeft = Math.round((cropBounds.left - currentImageRect.left) / sourceImageScale)
                val cropRectTop = Math.round((cropBounds.top - currentImageRect.top) / sourceImageScale)
                val cropRectWidth = Math.round(cropBounds.width() / sourceImageScale)
                val cropRectHeight = Math.round(cropBounds.height() / sourceImageScale)

                val sourceCropRect = Rect(
                    cropRectLeft,
                    cropRectTop,
                    cropRectLeft + cropRectWidth,
                    cropRectTop + cropRectHeight
                )

                val cropInfo = CropInfo(sourceCropRect, imageAngle, targetWidth, targetHeight)

                return@map CropBitmapCutter.cutBitmap(imageInputFile!!, sourceCropRect, imageAngle, targetWidth, targetHeight) to cropInfo
            }
    }

    fun getCropPath(): Path {
        cropViewPath.reset()
        if (isCropCircle) {
            // Built around the view centre rather than from cropRect's own coordinates. The
            // circle's radius is half the crop frame's shorter side.
            cropViewPath.addCircle(width / 2f, height / 2f, min(cropRect.width(), cropRect.height()) / 2f, Path.Direction.CCW)
        } else {
            cropViewPath.addRect(
                (width - cropRect.width()) / 2f,
                (height - cropRect.height()) / 2f,
                width - (width - cropRect.width()) / 2f,
                height - (height - cropRect.height()) / 2f,
                Path.Direction.CCW
            )
        }
        return cropViewPath
    }

    fun isImageWrapCropBounds(): Boolean {
        return isImageWrapCropBounds(mCurrentImageCorners)
    }

    /**
     * 图片初始化布局的时候，将其居中裁剪框
     */
    override fun onImageLaidOut() {
        super.onImageLaidOut()

        val drawable = drawable ?: return

        val imageWidth = drawable.intrinsicWidth.toFloat()
        val imageHeight = drawable.intrinsicHeight.toFloat()

        // 获取宽高比
        val h1 = (mThisWidth * targetHeight) / targetWidth
        // Fits the target aspect ratio inside the view, full width unless that height would
        // overflow. Example: a 1080×1920 view with a 1080×1080 target gives h1 = 1080, so dy = 420
        // and cropRect = (0, 420, 1080, 1500).
        if (h1 > mThisHeight) {
            // w1 等于控件宽度，h1超出高度后， 以高度为基准
            val w1 = (mThisHeight * targetWidth) / targetHeight
            val emptyWidth = mThisWidth - w1
            val dx = emptyWidth / 2
            cropRect.set(dx.toFloat(), 0f, (w1 + dx).toFloat(), mThisHeight.toFloat())
        } else {
            // 以宽度为基准
            val emptyHeight = mThisHeight - h1
            val dy = emptyHeight / 2
            cropRect.set(0f, dy.toFloat(), mThisWidth.toFloat(), (h1 + dy).toFloat())
        }

        // 裁剪圆割换算为矩形
        if (isCropCircle) {
            // A circular crop shrinks the frame to a square on the shorter side, centred on the
            // same point. The cropped region is therefore that square's bounds.
            val radius = min(cropRect.width(), cropRect.height()) / 2f
            val centerX = cropRect.centerX()
            val centerY = cropRect.centerY()
            cropRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
        }

        mTransformImageListener?.onLoadComplete()

        // Bounds must come from the final cropRect, after the circle adjustment, before the
        // initial scale is reported through onScale.
        calculateImageScaleBounds(imageWidth, imageHeight)
        setupInitialImagePosition(imageWidth, imageHeight)

        mTransformImageListener?.onScale(currentScale)
    }

    override fun postScale(deltaScale: Float, px: Float, py: Float) {
        // A step is applied only if the result stays within [minScale, maxScale]. Otherwise it is
        // dropped, not clamped. Example: current 2.4, max 2.5, delta 1.1 gives 2.64, which is
        // ignored. A delta of exactly 1 does nothing.
        if (deltaScale > 1 && currentScale * deltaScale <= maxScale) {
            super.postScale(deltaScale, px, py)
        } else if (deltaScale < 1 && currentScale * deltaScale >= minScale) {
            super.postScale(deltaScale, px, py)
        }
    }

    /**
     * 将图片置于裁剪框，使其适合裁剪框范围
     */
    fun setImageToWrapCropBounds() {
        setImageToWrapCropBounds(true)
    }

    fun zoomImageToPosition(scale: Float, centerX: Float, centerY: Float, durationMs: Long) {
        val oldScale = currentScale
        // Caps only the upper end. The animation then goes through zoomInImage, and ZoomRunnable
        // wraps the crop bounds once it finishes.
        val targetScale = if (scale > maxScale) maxScale else scale
        val deltaScale = targetScale - oldScale
        val zoomRunnable = ZoomRunnable(this, durationMs, oldScale, deltaScale, centerX, centerY)
        zoomImageToPositionRunnable = zoomRunnable
        post(zoomRunnable)
    }

    fun zoomInImage(scale: Float) {
        zoomInImage(scale, cropRect.centerX(), cropRect.centerY())
    }

    fun zoomOutImage(scale: Float) {
        // scale is an absolute target, converted to a relative step around the crop centre.
        if (scale >= minScale) {
            postScale(scale / currentScale, cropRect.centerX(), cropRect.centerY())
        }
    }

    //********************************
    // endregion
    //********************************

    /**
     * 判断缩放移动后，图片是否充满裁剪框
     *
     * @param imageCorners 图片四个角的坐标
     * @return 图片是否完全覆盖裁剪框
     */
    fun isImageWrapCropBounds(imageCorners: FloatArray): Boolean {
        tempMatrix.apply {
            reset()
            setRotate(-currentAngle)
        }

        val unrotatedImageCorners = imageCorners.copyOf()
        tempMatrix.mapPoints(unrotatedImageCorners)

        val unrotatedCropBoundsCorners = CropGeometry.rectToCorners(cropRect)
        tempMatrix.mapPoints(unrotatedCropBoundsCorners)

        val unrotatedImageRect = CropGeometry.getBoundingRect(unrotatedImageCorners)
        val unrotatedCropRect = CropGeometry.getBoundingRect(unrotatedCropBoundsCorners)

        // Comparing in the image's own frame means the image must cover the whole rotated crop
        // frame. Shared edges count as covered.
        return unrotatedImageRect.contains(unrotatedCropRect)
    }

    /**
     * 图片未充满裁剪框时，平移并缩放图片使其充满裁剪框，animate 为 true 时以动画执行
     */
    fun setImageToWrapCropBounds(animate: Boolean) {
        // Does nothing before layout or while the crop frame is already covered.
        if (!mBitmapLaidOut || isImageWrapCropBounds()) return

        val currentX = mCurrentImageCenter[0]
        val currentY = mCurrentImageCenter[1]

        val currentScale = currentScale

        val deltaX: Float = cropRect.centerX() - currentX
        val deltaY: Float = cropRect.centerY() - currentY
        var deltaScale = 0f

        tempMatrix.apply {
            reset()
            setTranslate(deltaX, deltaY)
        }

        val tempCurrentImageCorners = mCurrentImageCorners.copyOf()
        tempMatrix.mapPoints(tempCurrentImageCorners)

        val willImageWrapCropBoundsAfterTranslate = isImageWrapCropBounds(tempCurrentImageCorners)

        var deltaX2 = deltaX
        var deltaY2 = deltaY
        // If centring alone would cover the frame, the shorter indent-based shift replaces the
        // centring shift. Otherwise the centring shift stays and the scale grows.
        if (willImageWrapCropBoundsAfterTranslate) {
            val imageIndents = calculateImageIndents()
            deltaX2 = -(imageIndents[0] + imageIndents[2])
            deltaY2 = -(imageIndents[1] + imageIndents[3])
        } else {
            // The image sides must reach the crop frame's bounding box after rotation. Example: a
            // box 1000 wide, an image side of 800, current scale 0.5. The factor is 1.25, so
            // deltaScale = 0.125 and the target is 0.625.
            val tempCropRect = RectF(cropRect)
            tempMatrix.apply {
                reset()
                setRotate(currentAngle)
                mapRect(tempCropRect)
            }

            val currentImageSides = CropGeometry.getCornersSize(mCurrentImageCorners)

            deltaScale = max(tempCropRect.width() / currentImageSides[0], tempCropRect.height() / currentImageSides[1])
            deltaScale = deltaScale * currentScale - currentScale
        }

        if (animate) {
            val wrapCropBoundsRunnable = WrapBoundsRunnable(
                this,
                500,
                currentX,
                currentY,
                deltaX2,
                deltaY2,
                currentScale,
                deltaScale,
                willImageWrapCropBoundsAfterTranslate
            )
            this.wrapCropBoundsRunnable = wrapCropBoundsRunnable

            post(wrapCropBoundsRunnable)
        } else {
            // The scale step goes through zoomInImage, so a target above maxScale is skipped and
            // the image is only moved.
            postTranslate(deltaX2, deltaY2)
            if (!willImageWrapCropBoundsAfterTranslate) {
                zoomInImage(currentScale + deltaScale, cropRect.centerX(), cropRect.centerY())
            }
        }
    }

    /**
     * 缩放图片，缩小或放大，以指定的比例缩放
     */
    fun zoomInImage(scale: Float, centerX: Float, centerY: Float) {
        // Only the upper bound is checked here. postScale then applies both bounds to the step.
        if (scale <= maxScale) {
            postScale(scale / currentScale, centerX, centerY)
        }
    }

    /**
     * 图片自动平移缩放以充满裁剪框的动画
     */
    class WrapBoundsRunnable(
        cropImageView: CropImageView,
        private val durationMs: Long,
        private val oldX: Float,
        private val oldY: Float,
        private val centerDiffX: Float,
        private val centerDiffY: Float,
        private val oldScale: Float,
        private val deltaScale: Float,
        private val willWrapCropBounds: Boolean
    ) : Runnable {

        /**
         * A weak reference lets a queued frame skip its work once the view is collected, instead
         * of keeping the view alive.
         */
        private val cropImageViewWeakReference: WeakReference<CropImageView> = WeakReference(cropImageView)
        /**
         * Recorded at construction, so any delay before the first run counts against the duration.
         */
        private val mStartTime: Long = System.currentTimeMillis()

        override fun run() {
            val cropImageView = cropImageViewWeakReference.get() ?: return

            val currentMs = System.currentTimeMillis()
            val end = min(durationMs, currentMs - mStartTime)
            val newX = easeOutCubic(end.toFloat(), 0f, centerDiffX, durationMs.toFloat())
            val newY = easeOutCubic(end.toFloat(), 0f, centerDiffY, durationMs.toFloat())
            val newScale = easeInOutCubic(end.toFloat(), 0f, deltaScale, durationMs.toFloat())

            if (end < durationMs) {
                // The easing gives the total offset since the start. Subtracting the movement
                // already applied leaves only this frame's increment. Once the image covers the
                // crop frame, re-posting stops early.
                cropImageView.postTranslate(newX - (cropImageView.mCurrentImageCenter[0] - oldX), newY - (cropImageView.mCurrentImageCenter[1] - oldY))
                if (!willWrapCropBounds) {
                    cropImageView.zoomInImage(oldScale + newScale, cropImageView.cropRect.centerX(), cropImageView.cropRect.centerY())
                }

                if (!cropImageView.isImageWrapCropBounds()) {
                    cropImageView.post(this)
                }
            }
        }
    }

    /**
     * 图片自动缩放的动画，需要时长，起始缩放，新增的缩放比例，焦点x,y
     */
    class ZoomRunnable(
        cropImageView: CropImageView,
        private val durationMs: Long,
        private val oldScale: Float,
        private val deltaScale: Float,
        private val destX: Float,
        private val destY: Float
    ) : Runnable {

        private val cropImageViewWeakReference: WeakReference<CropImageView> = WeakReference(cropImageView)
        private val mStartTime: Long = System.currentTimeMillis()

        override fun run() {
            val cropImageView = cropImageViewWeakReference.get() ?: return

            val currentMs = System.currentTimeMillis()
            val end = min(durationMs, currentMs - mStartTime)
            val newScale = easeInOutCubic(end.toFloat(), 0f, deltaScale, durationMs.toFloat())

            // Re-posts each frame until the duration has passed. It then calls
            // setImageToWrapCropBounds with animation to close any gaps the zoom left.
            if (end < durationMs) {
                cropImageView.zoomInImage(oldScale + newScale, destX, destY)
                cropImageView.post(this)
            } else {
                cropImageView.setImageToWrapCropBounds()
            }
        }
    }
}
