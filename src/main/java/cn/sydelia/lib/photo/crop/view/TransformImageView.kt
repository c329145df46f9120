package cn.sydelia.lib.photo.crop.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import cn.sydelia.lib.photo.crop.util.CropGeometry
import com.evneren.lib.app.utils.BitmapDecoder
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Image view whose picture is placed by one matrix. It keeps the picture's corners and centre in
 * view space, loads the picture upright from a file, and moves, scales (pinch) and turns (two
 * fingers) it when those gestures are enabled.
 */
open class TransformImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface TransformImageListener {
        fun onLoadComplete()
        fun onLoadFailure(ex: Throwable)
        fun onScale(currentScale: Float)
    }

    val mCurrentImageCorners = FloatArray(8)
    val mCurrentImageCenter = FloatArray(2)
    protected val mCurrentImageMatrix = Matrix()
    protected var mThisWidth = 0
    protected var mThisHeight = 0
    protected var mBitmapLaidOut = false
    protected var mTransformImageListener: TransformImageListener? = null

    private var initialImageCorners: FloatArray? = null
    private var initialImageCenter: FloatArray? = null
    private var bitmapDecoded = false
    private val matrixValues = FloatArray(9)

    var imageInputFile: File? = null
        private set
    var imageOutputFile: File? = null
        private set
    /** The picture as loaded (upright); filters draw over copies of it. */
    var viewBitmap: Bitmap? = null
        private set
    var exifDegrees = 0
        private set

    private var enabledRotate = true
    private var enabledScale = true
    private var lastRotation = Float.NaN

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            postScale(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val moveDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            postTranslate(-distanceX, -distanceY)
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    val currentScale: Float
        get() {
            mCurrentImageMatrix.getValues(matrixValues)
            val scaleX = matrixValues[Matrix.MSCALE_X]
            val skewY = matrixValues[Matrix.MSKEW_Y]
            return sqrt(scaleX * scaleX + skewY * skewY)
        }

    val currentAngle: Float
        get() {
            mCurrentImageMatrix.getValues(matrixValues)
            return -Math.toDegrees(atan2(matrixValues[Matrix.MSKEW_X].toDouble(), matrixValues[Matrix.MSCALE_X].toDouble())).toFloat()
        }

    fun setTransformImageListener(listener: TransformImageListener?) {
        mTransformImageListener = listener
    }

    fun setEnabledRotate(enabled: Boolean) {
        enabledRotate = enabled
    }

    fun setEnabledScale(enabled: Boolean) {
        enabledScale = enabled
    }

    /**
     * Loads [inputFile] no larger than the screen allows; [outputFile] is where the crop goes.
     */
    @SuppressLint("CheckResult")
    fun setImageUri(inputFile: File, outputFile: File) {
        imageInputFile = inputFile
        imageOutputFile = outputFile
        val maxBitmapSize = BitmapDecoder.getMaxBitmapSize()
        BitmapDecoder.loadBitmapAsync(inputFile, maxBitmapSize, maxBitmapSize)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                exifDegrees = result.exifDegrees
                viewBitmap = result.bitmap
                bitmapDecoded = true
                mBitmapLaidOut = false
                setImageBitmap(result.bitmap)
                requestLayout()
            }, { error ->
                mTransformImageListener?.onLoadFailure(error)
            })
    }

    override fun setImageMatrix(matrix: Matrix?) {
        super.setImageMatrix(matrix)
        mCurrentImageMatrix.set(matrix)
        updateCurrentImagePoints()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed || (bitmapDecoded && !mBitmapLaidOut)) {
            mThisWidth = width - paddingLeft - paddingRight
            mThisHeight = height - paddingTop - paddingBottom
            if (bitmapDecoded && mThisWidth > 0 && mThisHeight > 0) {
                onImageLaidOut()
            }
        }
    }

    /** Records the picture's own corners once it is in the view; subclasses place it from here. */
    protected open fun onImageLaidOut() {
        val drawable = drawable ?: return
        val imageRect = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        initialImageCorners = CropGeometry.rectToCorners(imageRect)
        initialImageCenter = floatArrayOf(imageRect.centerX(), imageRect.centerY())
        mBitmapLaidOut = true
    }

    open fun postScale(deltaScale: Float, px: Float, py: Float) {
        if (deltaScale != 0f) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py)
            imageMatrix = mCurrentImageMatrix
            mTransformImageListener?.onScale(currentScale)
        }
    }

    fun postTranslate(deltaX: Float, deltaY: Float) {
        if (deltaX != 0f || deltaY != 0f) {
            mCurrentImageMatrix.postTranslate(deltaX, deltaY)
            imageMatrix = mCurrentImageMatrix
        }
    }

    fun postRotate(deltaAngle: Float, px: Float, py: Float) {
        if (deltaAngle != 0f) {
            mCurrentImageMatrix.postRotate(deltaAngle, px, py)
            imageMatrix = mCurrentImageMatrix
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!mBitmapLaidOut) {
            return false
        }
        moveDetector.onTouchEvent(event)
        if (enabledScale) {
            scaleDetector.onTouchEvent(event)
        }
        if (enabledRotate) {
            if (event.pointerCount >= 2 && event.actionMasked == MotionEvent.ACTION_MOVE) {
                val rotation = Math.toDegrees(atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())).toFloat()
                if (!lastRotation.isNaN()) {
                    postRotate(rotation - lastRotation, (event.getX(0) + event.getX(1)) / 2f, (event.getY(0) + event.getY(1)) / 2f)
                }
                lastRotation = rotation
            } else {
                lastRotation = Float.NaN
            }
        }
        return true
    }

    private fun updateCurrentImagePoints() {
        val corners = initialImageCorners ?: return
        val center = initialImageCenter ?: return
        mCurrentImageMatrix.mapPoints(mCurrentImageCorners, corners)
        mCurrentImageMatrix.mapPoints(mCurrentImageCenter, center)
    }
}
