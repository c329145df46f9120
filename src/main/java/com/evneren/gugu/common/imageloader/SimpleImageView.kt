/*
 * A custom ImageView that collects loading options in ImageParams, fills them from SimpleImageView
 * XML attributes at construction and from setters later, and passes them to an ImageRequest
 * builder whenever a model is set. setImageURI stores the model and calls loadImage, while a null
 * model goes to clearImage, which shows the placeholder instead; with auto-release on, attach and
 * detach repeat these two paths. onSizeChanged caches bounds that onDraw uses to clip the image to
 * rounded corners or a circle and then stroke an optional border, and onMeasure can impose a
 * width-to-height ratio. Loading options are read only when a load starts, so with() and the
 * option setters must come before setImageURI, whereas shape and border setters take effect on the
 * next draw.
 */
package com.evneren.gugu.common.imageloader

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.Transformation
import com.evneren.gugu.common.imageloader.glide.transform.FocusCropTransformation
import com.evneren.gugu.imageloader.R
import com.evneren.lib.core.common.LogUtils
import java.io.File
import java.util.Locale

open class SimpleImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "SimpleImageView"
    }

    /**
     * Holds every option that loadImage and onDraw read; setters only write here, and nothing
     * reaches the loader until loadImage runs.
     */
    inner class ImageParams {
        var model: Any? = null
        var actualScaleType: ScaleType? = null
        /**
         * Width divided by height; 0 or less leaves measuring entirely to the superclass.
         */
        var aspectRatio = 0.0f
        var placeHolderScaleType: ScaleType? = null
        var failureScaleType: ScaleType? = null
        /**
         * A drawable resource id, where 0 and -1 are both treated as no placeholder.
         */
        var placeHolderImage = 0
        var failureImage = 0
        var roundAsCircle = false
        /**
         * When true, loadImage passes a FocusCropTransformation built from focusPointX and
         * focusPointY instead of transformation.
         */
        var useFocusPoint = false
        var focusPointX = 0.5f
        var focusPointY = 0.5f
        var cornerRadius = 0
        var borderWidth = 0
        var borderColor = Color.parseColor("#e2e2e2")
        var cornerType = CornerType.ALL
        var transformation: Transformation<*>? = null
        /**
         * Sent to the builder only when both overrideWidth and overrideHeight are positive.
         */
        var overrideWidth = 0
        var overrideHeight = 0
    }

    private val params: ImageParams = ImageParams()
    /**
     * Set by a with() overload, or created lazily from ImageLoader.with(context) in loadImage,
     * then reused for every later load.
     */
    private var imageParamsBuilder: ImageRequest.ImageRequestBuilder? = null
    /**
     * Full view bounds from onSizeChanged, used to build the clip path.
     */
    private val rectF: RectF = RectF()
    /**
     * Scratch objects that onDraw resets and refills on every draw instead of allocating new ones.
     */
    private val drawRectF: RectF = RectF()
    private val clipPath: Path = Path()
    private val strokePaint: Paint = Paint()
    private val strokePath: Path = Path()
    /**
     * Bounds inset by half the border width, so a stroke centred on it lies inside the view: width
     * 100, height 60 and border 4 give (2, 2, 98, 58).
     */
    private val strokeRectF: RectF = RectF(0f, 0f, 0f, 0f)
    /**
     * Scratch width and height specs that onMeasure hands to applyAspectRatio.
     */
    private val measureSpec: MeasureSpec = MeasureSpec()
    /**
     * Once set by setAutoReleaseImage it stays true for the life of the view.
     */
    private var autoReleaseImage: Boolean = false

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SimpleImageView).run {
            // -1 when the attribute is absent, so generateScaleType keeps the view's current
            // scaleType; value 8 maps to CENTER_CROP like 7 but also turns on the focus point.
            val scaleType = getInt(R.styleable.SimpleImageView_siv_scaleType, -1)
            params.useFocusPoint = scaleType == 8
            params.actualScaleType = generateScaleType(scaleType)
            params.placeHolderScaleType =
                generateScaleType(getInt(R.styleable.SimpleImageView_siv_placeHolderScaleType, -1))
            params.failureScaleType =
                generateScaleType(getInt(R.styleable.SimpleImageView_siv_failureScaleType, -1))
            params.placeHolderImage =
                getResourceId(R.styleable.SimpleImageView_siv_placeHolderImage, 0)
            params.failureImage =
                getResourceId(R.styleable.SimpleImageView_siv_failureImage, 0)
            params.roundAsCircle = getBoolean(R.styleable.SimpleImageView_siv_roundAsCircle, false)
            params.cornerRadius =
                getDimensionPixelSize(R.styleable.SimpleImageView_siv_cornerRadius, 0)
            params.borderWidth =
                getDimensionPixelSize(R.styleable.SimpleImageView_siv_borderWidth, 0)
            // An absent attribute keeps the field's initial colour.
            params.borderColor = getColor(R.styleable.SimpleImageView_siv_borderColor, params.borderColor)
            params.aspectRatio = getFloat(R.styleable.SimpleImageView_siv_aspectRatio, 0.0f)
            params.cornerType =
                generateCornerType(getInt(R.styleable.SimpleImageView_siv_cornerType, 0))
            params.focusPointX = getFloat(R.styleable.SimpleImageView_siv_focusPointX, 0.5f)
            params.focusPointY = getFloat(R.styleable.SimpleImageView_siv_focusPointY, 0.5f)
            recycle()
        }
        // Shows the placeholder right away when XML supplied no drawable, using the placeholder
        // scale type if one was given.
        if (drawable == null && params.placeHolderImage != -1 && params.placeHolderImage != 0) {
            scaleType = params.placeHolderScaleType ?: scaleType
            setImageResource(params.placeHolderImage)
        }
    }

    // A model counts as a GIF when it names a ".gif" and not a webp.
    private fun checkGif(): Boolean {
        // Only String and Uri models are checked; File, resource id, Bitmap and Drawable models
        // never load as GIFs, and lowercasing uses the default locale.
        val model: Any = params.model ?: return false
        return if (model is String) {
            val x: String = model
            x.lowercase(Locale.getDefault())
                .endsWith(".gif") && !x.lowercase(Locale.getDefault())
                .endsWith("webp")
        } else model is Uri && model.toString()
            .lowercase(Locale.getDefault())
            .endsWith(".gif") && !model.toString()
            .lowercase(Locale.getDefault())
            .endsWith("webp")
    }

    /**
     * Used when the model becomes null and on detach with auto-release: the placeholder is shown
     * first, then the loader's loadInto is called for this view only while an activity is found
     * and not destroyed.
     */
    private fun clearImage() {
        LogUtils.i(TAG, "clear image url = " + params.model)
        if (params.placeHolderImage != -1 && params.placeHolderImage != 0) {
            scaleType = params.placeHolderScaleType ?: scaleType
            setImageResource(params.placeHolderImage)
        }
        val context = context
        val activity: Activity? = context.findActivity()
        if (activity != null && !activity.isDestroyed) {
            ImageLoader.with(context).loadInto(this)
        }
    }

    /**
     * Maps siv_cornerType values 1 to 14; 0, null and any other value give ALL.
     */
    private fun generateCornerType(x: Int?): CornerType =
        when (x) {
            1 -> CornerType.LEFT
            2 -> CornerType.TOP
            3 -> CornerType.RIGHT
            4 -> CornerType.BOTTOM
            5 -> CornerType.TOP_LEFT
            6 -> CornerType.TOP_RIGHT
            7 -> CornerType.BOTTOM_LEFT
            8 -> CornerType.BOTTOM_RIGHT
            9 -> CornerType.OTHER_TOP_LEFT
            10 -> CornerType.OTHER_TOP_RIGHT
            11 -> CornerType.OTHER_BOTTOM_LEFT
            12 -> CornerType.OTHER_BOTTOM_RIGHT
            13 -> CornerType.DIAGONAL_FROM_TOP_LEFT
            14 -> CornerType.DIAGONAL_FROM_TOP_RIGHT
            else -> CornerType.ALL
        }

    /**
     * Maps siv scale-type values; -1, null and unknown values return the view's current scaleType,
     * so the fallback depends on when this is called.
     */
    private fun generateScaleType(x: Int?): ScaleType =
        when (x) {
            1 -> ScaleType.FIT_XY
            2 -> ScaleType.FIT_START
            3 -> ScaleType.FIT_CENTER
            4 -> ScaleType.FIT_END
            5 -> ScaleType.CENTER
            6 -> ScaleType.CENTER_INSIDE
            7, 8 -> ScaleType.CENTER_CROP
            else -> scaleType
        }

    // Radii in Path.addRoundRect order: top-left, top-right, bottom-right, bottom-left (x, y each).
    private fun getRectRadius(): FloatArray {
        // Each case starts from topLeft holding the full radius and copies it to, or zeroes, the
        // other corners: radius 12 with LEFT gives [12,12, 0,0, 0,0, 12,12], and with ALL every
        // pair is 12.
        var topLeft: Int = params.cornerRadius
        var topRight = 0
        var bottomRight = 0
        var bottomLeft = 0
        when (params.cornerType) {
            CornerType.ALL -> {
                topRight = topLeft
                bottomRight = topRight
                bottomLeft = bottomRight
            }
            CornerType.LEFT -> {
                bottomLeft = topLeft
                bottomRight = 0
                topRight = 0
            }
            CornerType.TOP -> {
                topRight = topLeft
                bottomRight = 0
                bottomLeft = 0
            }
            CornerType.RIGHT -> {
                topRight = topLeft
                bottomRight = topRight
                topLeft = 0
                bottomLeft = 0
            }
            CornerType.BOTTOM -> {
                bottomRight = topLeft
                bottomLeft = bottomRight
                topLeft = 0
                topRight = 0
            }
            CornerType.TOP_LEFT -> {
                topRight = 0
                bottomRight = topRight
                bottomLeft = bottomRight
            }
            CornerType.TOP_RIGHT -> {
                topRight = topLeft
                topLeft = 0
                bottomRight = 0
                bottomLeft = 0
            }
            CornerType.BOTTOM_LEFT -> {
                bottomLeft = topLeft
                topLeft = 0
                topRight = 0
                bottomRight = 0
            }
            CornerType.BOTTOM_RIGHT -> {
                bottomRight = topLeft
                topLeft = 0
                topRight = 0
                bottomLeft = 0
            }
            CornerType.OTHER_TOP_LEFT -> {
                topRight = topLeft
                bottomRight = topRight
                bottomLeft = bottomRight
                topLeft = 0
            }
            CornerType.OTHER_TOP_RIGHT -> {
                bottomRight = topLeft
                bottomLeft = bottomRight
                topRight = 0
            }
            CornerType.OTHER_BOTTOM_LEFT -> {
                topRight = topLeft
                bottomRight = topRight
                bottomLeft = 0
            }
            CornerType.OTHER_BOTTOM_RIGHT -> {
                topRight = topLeft
                bottomLeft = topRight
                bottomRight = 0
            }
            CornerType.DIAGONAL_FROM_TOP_LEFT -> {
                topRight = topLeft
                bottomLeft = topRight
                topLeft = 0
                bottomRight = 0
            }
            CornerType.DIAGONAL_FROM_TOP_RIGHT -> {
                bottomRight = topLeft
                topRight = 0
                bottomLeft = 0
            }
            else -> {
                bottomLeft = 0
                bottomRight = bottomLeft
                topRight = bottomRight
                topLeft = topRight
            }
        }
        return floatArrayOf(
            topLeft.toFloat(), topLeft.toFloat(),
            topRight.toFloat(), topRight.toFloat(),
            bottomRight.toFloat(), bottomRight.toFloat(),
            bottomLeft.toFloat(), bottomLeft.toFloat()
        )
    }

    /**
     * Reads params at call time, so option setters must run before setImageURI, or before attach
     * when auto-release is on, to affect this load.
     */
    private fun loadImage() {
        if (params.model == null) {
            clearImage()
            return
        }
        if (imageParamsBuilder == null) {
            imageParamsBuilder = ImageLoader.with(context)
        }
        val imageParamsBuilder: ImageRequest.ImageRequestBuilder = imageParamsBuilder ?: return
        imageParamsBuilder.run {
            // The GIF check chooses the builder's GIF or drawable mode before the model and
            // options are applied.
            if (checkGif()) asGif() else asDrawable()
            // Each missing scale type falls back to the view's current scaleType, and a focus
            // point replaces any custom transformation.
            setModel(params.model)
                .setScaleType(params.actualScaleType ?: scaleType)
                .setPlaceholderScaleType(params.placeHolderScaleType ?: scaleType)
                .setErrorScaleType(params.failureScaleType ?: scaleType)
                .setPlaceholderResId(params.placeHolderImage)
                .setTransformation(
                    if (params.useFocusPoint) FocusCropTransformation(
                        params.focusPointX,
                        params.focusPointY
                    ) else params.transformation
                )
                .setErrorResId(params.failureImage)
            if (params.overrideWidth > 0 && params.overrideHeight > 0) {
                setOverrideSize(
                    params.overrideWidth, params.overrideHeight
                )
            }
            into(this@SimpleImageView)
        }
    }

    /**
     * With auto-release, reattaching loads the last stored model again; if none is stored,
     * loadImage falls through to clearImage.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoReleaseImage) {
            loadImage()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (autoReleaseImage) {
            clearImage()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas != null) {
            // Paired with the restore after super.onDraw, so only the image is clipped and the
            // border drawn afterwards is not.
            canvas.save()
        }
        val rid: FloatArray = getRectRadius()
        // cornerRadius is checked before roundAsCircle for the clip, while the border below checks
        // roundAsCircle first.
        if (params.cornerRadius > 0) {
            if (params.borderWidth > 0) {
                // With a border the clip shrinks by 1px on each side, so the image edge sits under
                // the stroke.
                drawRectF.set(rectF.left + 1f, rectF.top + 1f, rectF.right - 1f, rectF.bottom - 1f)
            } else {
                drawRectF.set(rectF)
            }
            clipPath.reset()
            clipPath.addRoundRect(drawRectF, rid, Path.Direction.CCW)
            if (canvas != null) {
                canvas.clipPath(clipPath)
            }
        } else if (params.roundAsCircle) {
            val offsetSize: Int = if (params.borderWidth > 0) 1 else 0
            clipPath.reset()
            // Centred in the bounds with a radius of half the width, so height does not limit it;
            // width 100 with a border gives radius 49.
            clipPath.addCircle(
                rectF.width() / 2f,
                rectF.height() / 2f,
                rectF.width() / 2f - offsetSize.toFloat(),
                Path.Direction.CW
            )
            if (canvas != null) {
                canvas.clipPath(clipPath)
            }
        }
        super.onDraw(canvas)
        if (canvas != null) {
            canvas.restore()
        }
        if (canvas == null) {
            return
        }
        if (params.borderWidth > 0) {
            strokePaint.setColor(params.borderColor)
            strokePaint.setStrokeWidth(params.borderWidth.toFloat())
            strokePaint.setAntiAlias(true)
            strokePaint.setStyle(Paint.Style.STROKE)
            // Radius (width - border) / 2 puts the stroke's outer edge on the view edge: width 100
            // and border 4 give radius 48, with the stroke running from 46 to 50.
            if (params.roundAsCircle) {
                canvas.drawCircle(
                    measuredWidth / 2f,
                    measuredHeight / 2f,
                    (measuredWidth - params.borderWidth) / 2f,
                    strokePaint
                )
            } else if (params.cornerRadius > 0) {
                strokePath.reset()
                // Uses the same radii as the clip, but traced around strokeRectF.
                strokePath.addRoundRect(strokeRectF, rid, Path.Direction.CW)
                canvas.drawPath(strokePath, strokePaint)
            } else {
                canvas.drawRect(strokeRectF, strokePaint)
            }
        }
    }

    /**
     * A positive ratio overrides the size after super.onMeasure. If the layout height is auto,
     * height is measuredWidth / ratio, so 300 / 1.5 gives 200, with neither padding nor the height
     * spec applied. Otherwise applyAspectRatio may rewrite the width spec from the height and
     * super.onMeasure runs again; if neither dimension is auto, both specs pass through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (params.aspectRatio > 0.0f) {
            if (MeasureSpec.isAutoDimension(layoutParams.height)) {
                setMeasuredDimension(
                    measuredWidth,
                    (measuredWidth / params.aspectRatio).toInt()
                )
            } else {
                measureSpec.width = widthMeasureSpec
                measureSpec.height = heightMeasureSpec
                MeasureSpec.applyAspectRatio(
                    measureSpec,
                    params.aspectRatio,
                    layoutParams,
                    paddingLeft + paddingRight,
                    paddingTop + paddingBottom
                )
                super.onMeasure(measureSpec.width, measureSpec.height)
            }
        }
    }

    /**
     * Called whenever the laid-out size changes; setBorderSize repeats the inset because a border
     * change alone does not cause this call.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rectF.set(0.0f, 0.0f, w.toFloat(), h.toFloat())
        val offset: Float = params.borderWidth / 2f
        strokeRectF.set(rectF)
        strokeRectF.inset(offset, offset)
    }

    /**
     * Inside SimpleImageView the name MeasureSpec refers to this class, which is why framework
     * spec helpers are written View.MeasureSpec.
     */
    class MeasureSpec {
        var width = 0
        var height = 0

        companion object MeasureSpecHelper {
            /**
             * 0 is a 0dp layout size and -2 is ViewGroup.LayoutParams.WRAP_CONTENT; MATCH_PARENT
             * (-1) and fixed sizes are not auto.
             */
            fun isAutoDimension(size: Int): Boolean {
                if (size == 0 || size == -2) {
                    return true
                }
                return false
            }

            // Derives the auto-sized dimension from the other one and the width/height ratio.
            fun applyAspectRatio(
                spec: MeasureSpec,
                aspectRatio: Float,
                params: ViewGroup.LayoutParams?,
                horizontalPadding: Int,
                verticalPadding: Int
            ) {
                // A non-positive ratio or null layout params leaves spec untouched. Height is
                // tested first, so when both are auto only the height changes, and from onMeasure
                // only the width branch can run.
                if (aspectRatio <= 0f || params == null) {
                } else if (isAutoDimension(params.height)) {
                    // (width - horizontal padding) / ratio + vertical padding, resolved against
                    // the old height spec: width 320, padding 20 and 10, ratio 1.5 give 200 + 10 =
                    // 210.
                    spec.height = View.MeasureSpec.makeMeasureSpec(
                        View.resolveSize(
                            (
                                    (View.MeasureSpec.getSize(spec.width) - horizontalPadding) / aspectRatio
                                            + verticalPadding
                                    ).toInt(), spec.height
                        ),
                        View.MeasureSpec.EXACTLY
                    )
                } else if (isAutoDimension(params.width)) {
                    // (height - vertical padding) * ratio + horizontal padding, resolved against
                    // the old width spec: height 210, padding 10 and 20, ratio 1.5 give 300 + 20 =
                    // 320.
                    spec.width = View.MeasureSpec.makeMeasureSpec(
                        View.resolveSize(
                            (
                                    (View.MeasureSpec.getSize(spec.height) - verticalPadding) * aspectRatio
                                            + horizontalPadding
                                    ).toInt(), spec.width
                        ),
                        View.MeasureSpec.EXACTLY
                    )
                }
            }
        }
    }

    /**
     * Turns on reload at attach and clear at detach; no method turns it back off.
     */
    fun setAutoReleaseImage() {
        autoReleaseImage = true
    }

    fun setImageURI(model: String?) {
        setImageURI(model as Any?)
    }

    fun setImageURI(drawable: Drawable?) {
        setImageURI(drawable as Any?)
    }

    /**
     * null and -1 clear the image, while any other id, 0 included, is stored and loaded as a
     * model.
     */
    fun setImageURI(resId: Int?) {
        if (resId == null || resId == -1) {
            params.model = null
            clearImage()
        } else {
            setImageURI(resId as Any?)
        }
    }

    fun setImageURI(file: File?) {
        setImageURI(file as Any?)
    }

    fun setImageURI(bitmap: Bitmap?) {
        setImageURI(bitmap as Any?)
    }

    override fun setImageURI(uri: Uri?) {
        setImageURI(uri as Any?)
    }

    /**
     * Every public overload ends here: null removes the model and clears, and anything else is
     * stored and loaded at once.
     */
    private fun setImageURI(model: Any?) {
        if (model == null) {
            params.model = null
            clearImage()
        } else {
            params.model = model
            loadImage()
        }
    }

    /**
     * requestLayout is needed because the ratio is applied only in onMeasure.
     */
    fun setAspectRatio(aspectRatio: Float) {
        params.aspectRatio = aspectRatio
        requestLayout()
    }

    /**
     * Placeholder, failure, transformation and scale-type setters only change params and apply
     * from the next load or clear.
     */
    fun setPlaceHolderImage(resId: Int) {
        params.placeHolderImage = resId
    }

    fun setPlaceHolderImage(resId: Int, scaleType: ScaleType) {
        params.placeHolderImage = resId
        params.placeHolderScaleType = scaleType
    }

    @JvmOverloads
    fun setFailureImage(resId: Int, scaleType: ScaleType? = null) {
        params.failureImage = resId
        params.failureScaleType = scaleType
    }

    fun setTransformation(transformation: Transformation<*>) {
        params.transformation = transformation
    }

    fun setActualImageScaleType(scaleType: ScaleType) {
        params.actualScaleType = scaleType
    }

    /**
     * Forces CENTER_CROP and the focus transformation on the next load, overriding any
     * transformation from setTransformation.
     */
    fun setActualImageFocusPoint(focusX: Float, focusY: Float) {
        params.useFocusPoint = true
        params.actualScaleType = ScaleType.CENTER_CROP
        params.focusPointX = focusX
        params.focusPointY = focusY
    }

    fun setActualImageFocusPoint(focusPoint: PointF) {
        params.useFocusPoint = true
        params.actualScaleType = ScaleType.CENTER_CROP
        params.focusPointX = focusPoint.x
        params.focusPointY = focusPoint.y
    }

    /**
     * Shape and border setters only invalidate, because onDraw reads params directly and no reload
     * is needed.
     */
    fun setCornerType(cornerType: CornerType) {
        params.cornerType = cornerType
        invalidate()
    }

    fun setRoundAsCircle(roundAsCircle: Boolean) {
        params.roundAsCircle = roundAsCircle
        invalidate()
    }

    fun setCornersRadius(radius: Int) {
        params.cornerRadius = radius
        invalidate()
    }

    /**
     * strokeRectF is recomputed here because onSizeChanged runs only when the size changes.
     */
    fun setBorderSize(size: Int) {
        params.borderWidth = size
        strokeRectF.set(rectF)
        strokeRectF.inset(size / 2f, size / 2f)
        invalidate()
    }

    fun setBorderColor(color: Int) {
        params.borderColor = color
        invalidate()
    }

    /**
     * loadImage ignores these unless both values are positive.
     */
    fun setOverride(width: Int, height: Int) {
        params.overrideWidth = width
        params.overrideHeight = height
    }

    /**
     * Replaces the builder that loadImage reuses; call before setImageURI for it to apply to that
     * load.
     */
    fun with(context: Context?): SimpleImageView {
        imageParamsBuilder = ImageRequest.ImageRequestBuilder(context as Any?)
        return this
    }

    fun with(activity: Activity?): SimpleImageView {
        imageParamsBuilder = ImageRequest.ImageRequestBuilder(activity as Any?)
        return this
    }

    fun with(fragment: Fragment?): SimpleImageView {
        imageParamsBuilder = ImageRequest.ImageRequestBuilder(fragment as Any?)
        return this
    }
}
