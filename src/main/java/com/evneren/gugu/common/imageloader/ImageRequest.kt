/*
 * Describes one image load. ImageRequestBuilder collects options through chained setters, and each
 * terminal call (into, loadInto, load, preload, clear, loadBitmap) freezes the current options
 * into a new ImageRequest. That request picks an ImageLoadEngine from the host's type through
 * ImageLoader.getEngine, then hands itself to the engine's load, preload, clear or loadBitmap. If
 * no engine is found or the lookup throws, the call does nothing and returns null. The builder
 * stays mutable afterwards, so it can be changed and run again without altering requests already
 * built.
 */
package com.evneren.gugu.common.imageloader

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.Target
import com.evneren.lib.core.common.LogUtils
import java.util.concurrent.ExecutionException

/**
 * Every field except width and height is read from the builder once, here; those two are worked
 * out on each access.
 */
class ImageRequest(builder: ImageRequestBuilder) {
    val host: Any? = builder.host
    val imageView: ImageView? = builder.imageView
    val target: Target<*>? = builder.target
    val placeholderTarget: Target<*>? = builder.placeholderTarget
    val crossFade: Boolean = builder.crossFade
    val diskCacheStrategy: DiskCacheStrategy = builder.diskCacheStrategy
    val downsampleStrategy: DownsampleStrategy = builder.downsampleStrategy
    val pixelConfig: Bitmap.Config = builder.pixelConfig
    val model: Any? = builder.model
    val hasOverrideSize: Boolean = builder.hasOverrideSize
    private val overrideWidth: Int = builder.width
    private val overrideHeight: Int = builder.height
    val rotation: Int = builder.rotation
    val cornerType: CornerType = builder.cornerType


    val scaleType: ImageView.ScaleType? = builder.scaleType
    val placeholderResId: Int = builder.placeholderResId
    val placeholderScaleType: ImageView.ScaleType? = builder.placeholderScaleType
    val errorResId: Int = builder.errorResId
    val errorScaleType: ImageView.ScaleType? = builder.errorScaleType
    val onlyRetrieveFromCache: Boolean = builder.onlyRetrieveFromCache
    val noTransition: Boolean = builder.noTransition
    val errorColor = builder.errorColor
    val placeholderColor = builder.placeholderColor


    /**
     * Uses the override height when it is positive; otherwise, unless setOverrideSize was called,
     * it uses the ImageView's measured height. Example: override 0, no setOverrideSize, and a view
     * measured at 240 gives 240; after setOverrideSize(0, 0) it stays 0. With no ImageView, or
     * before layout when the measured height is 0, the result stays at the override value.
     */
    val height: Int
        get() {
            var h = overrideHeight
            if (h <= 0 && !hasOverrideSize) {
                h = imageView?.measuredHeight ?: h
            }
            return h
        }

    val width: Int
        get() {
            // Follows the same rule as height, using measuredWidth.
            var w = overrideWidth
            if (w <= 0 && !hasOverrideSize) {
                w = imageView?.measuredWidth ?: w
            }
            return w
        }


    val resourceType: ImageType = builder.resourceType
    val transformation: Transformation<*>? = builder.transformation
    val options: Key? = builder.options

    fun clear() {
        // The engine is resolved again on each call, and a null engine makes this a no-op.
        getRequestManager(host)?.clear(this)
    }

    /**
     * Returns null when no engine matches the host or when the engine keeps the base load, which
     * returns null.
     */
    fun load(): ImageLoadRequest? =
        getRequestManager(host)?.load(this)

    fun preload() {
        getRequestManager(host)?.preload(this)
    }


    /**
     * May return null for the same reasons as load; InterruptedException and ExecutionException
     * from the engine pass straight through, unlike lookup failures.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmap() =
        getRequestManager(host)?.loadBitmap(this)

    /**
     * 根据宿主类型获取对应的加载引擎
     */
    fun getRequestManager(host: Any?): ImageLoadEngine? {
        // Order matters here: a FragmentActivity is an Activity and an Activity is a Context, so
        // testing Context first would send every activity to the generic Context lookup. Each
        // branch's smart cast picks the matching getEngine overload: the androidx Fragment goes to
        // the support-fragment lookup and android.app.Fragment to the platform one. A host of any
        // other type, or null, yields null.
        return try {
            when {
                host is FragmentActivity -> ImageLoader.getEngine(host)
                host is Activity -> ImageLoader.getEngine(host)
                host is Context -> ImageLoader.getEngine(host)
                host is Fragment -> ImageLoader.getEngine(host)
                host is android.app.Fragment -> ImageLoader.getEngine(host)
                host is View -> ImageLoader.getEngine(host)
                else -> null
            }
        } catch (e: Exception) {
            // Lookup failures are logged and turned into null, so load, preload, clear and
            // loadBitmap silently skip instead of throwing.
            LogUtils.e(e)
            null
        }
    }

    companion object {
    }

    /**
     * Holds the mutable options; host is fixed at construction and decides which engine runs the
     * request.
     */
    class ImageRequestBuilder(val host: Any? = null) {
        var imageView: ImageView? = null
        var target: Target<*>? = null
        var placeholderTarget: Target<*>? = null
        var crossFade = false
        /**
         * Defaults until changed: cache everything on disk and use default downsampling;
         * pixelConfig starts at RGB_565, which has no alpha channel, until setPixelConfig.
         */
        var diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL
        var downsampleStrategy: DownsampleStrategy = DownsampleStrategy.DEFAULT
        var pixelConfig: Bitmap.Config =
            Bitmap.Config.RGB_565


        // Java sees only the chaining setter of the same name.
        @set:JvmSynthetic
        var model: Any? = null
        var width: Int = 0
        var height: Int = 0
        var hasOverrideSize = false
        var rotation = 0
        var cornerType: CornerType = CornerType.ALL

        var scaleType: ImageView.ScaleType? = null

        @DrawableRes
        @set:JvmSynthetic
        var placeholderResId: Int = 0
        var placeholderScaleType: ImageView.ScaleType? = null

        @DrawableRes
        @set:JvmSynthetic
        var errorResId: Int = 0
        var errorScaleType: ImageView.ScaleType? = null
        var onlyRetrieveFromCache = false
        var noTransition: Boolean = false

        @ColorInt
        var errorColor = 0

        @ColorInt
        var placeholderColor = Color.parseColor("#FFE2E2E2")

        /**
         * Starts as DRAWABLE; asBitmap, asGif and asDrawable switch it, and into(Target) forces it
         * back to DRAWABLE.
         */
        var resourceType: ImageType = ImageType.DRAWABLE
        var transformation: Transformation<*>? = null
        var options: Key? = null

        /**
         * Each secondary constructor casts to Any? so that the call reaches the primary
         * constructor; without the cast it would resolve to the same overload and call itself.
         */
        constructor(context: Context) : this(context as Any?)
        constructor(activity: Activity) : this(activity as Any?)
        constructor(fragmentActivity: FragmentActivity) : this(fragmentActivity as Any?)
        constructor(fragment: Fragment) : this(fragment as Any?)
        constructor(fragment: android.app.Fragment) : this(fragment as Any?)
        constructor(view: View) : this(view as Any?)

        fun clear() {
            // Builds a snapshot only to reach the engine's clear, passing whatever imageView and
            // target the builder holds now.
            ImageRequest(this).clear()
        }

        /**
         * ImageRequest需要绑定声明周期调用
         */
        fun into(imageView: ImageView): ImageLoadRequest? {
            // The view is stored before the snapshot, so it becomes the request's imageView and
            // the source of its measured size.
            this.imageView = imageView
            return ImageRequest(this).load()
        }

        /**
         * ImageRequest需要绑定声明周期调用
         */
        @Suppress("UNCHECKED_CAST")
        fun into(drawableTarget: Target<*>): ImageLoadRequest? {
            // This overrides any earlier asBitmap or asGif, so a Target passed here always gets a
            // DRAWABLE request.
            resourceType = ImageType.DRAWABLE
            target = drawableTarget
            return ImageRequest(this).load()
        }

        /**
         * ImageRequest需要绑定声明周期调用
         */
        fun loadInto(imageView: ImageView?) {
            // Unlike into, this goes through preload and returns nothing; a null view clears any
            // imageView set earlier on the builder.
            this.imageView = imageView
            preload()
        }

        fun preload() {
            ImageRequest(this).preload()
        }

        @Throws(InterruptedException::class, ExecutionException::class)
        fun loadBitmap() =
            ImageRequest(this).loadBitmap()

        /**
         * 加载url
         */
        fun load(model: Any?) {
            // Sets the model and preloads at once, so every other option must be set on the
            // builder before this call.
            setModel(model).preload()
        }

        fun setModel(model: Any?): ImageRequestBuilder {
            // A null model becomes Uri.EMPTY, so after this call the model is never null; a
            // builder that never calls setModel keeps null.
            this.model = model ?: Uri.EMPTY
            return this
        }

        /**
         * 设置加载图片像素
         */
        fun setOverrideSize(width: Int, height: Int): ImageRequestBuilder {
            this.width = width
            this.height = height
            // Marks the size as explicit even for 0 or negative values, which stops the request
            // from using the ImageView's measured size.
            this.hasOverrideSize = true
            return this
        }

        /**
         * 设置加载图片像素
         */
        fun setPixelConfig(pixelConfig: Bitmap.Config): ImageRequestBuilder {
            this.pixelConfig = pixelConfig
            return this
        }

        /**
         * 设置占位图
         */
        fun setPlaceholderResId(@DrawableRes placeholderResId: Int): ImageRequestBuilder {
            this.placeholderResId = placeholderResId
            return this
        }

        /**
         * 设置占位图的裁剪类型
         */
        fun setPlaceholderScaleType(placeholderScaleType: ImageView.ScaleType?): ImageRequestBuilder {
            this.placeholderScaleType = placeholderScaleType
            return this
        }

        /**
         * 设置显示图片裁剪类型
         */
        fun setScaleType(scaleType: ImageView.ScaleType?): ImageRequestBuilder {
            this.scaleType = scaleType
            return this
        }

        /**
         * 开启渐变效果
         */
        fun setCrossFade(enable: Boolean): ImageRequestBuilder {
            crossFade = enable
            return this
        }

        /**
         * 默认以无动画的方式显示图片
         */
        fun setNoTransition(): ImageRequestBuilder {
            // No setter turns this off again; only assigning noTransition directly does.
            noTransition = true
            return this
        }

        /**
         * 设置加载的图片格式
         */
        fun asBitmap(): ImageRequestBuilder {
            resourceType = ImageType.BITMAP
            return this
        }

        /**
         * 设置加载的图片格式
         */
        fun asDrawable(): ImageRequestBuilder {
            resourceType = ImageType.DRAWABLE
            return this
        }

        /**
         * 设置加载的图片格式
         */
        fun asGif(): ImageRequestBuilder {
            resourceType = ImageType.GIF
            return this
        }

        /**
         * 设置对图片的圆角处理
         */
        fun setCornerType(cornerType: CornerType): ImageRequestBuilder {
            this.cornerType = cornerType
            return this
        }

        /**
         * 设置占位图加载时的颜色
         */
        fun setPlaceholderColor(@ColorInt placeholderColor: Int): ImageRequestBuilder {
            this.placeholderColor = placeholderColor
            return this
        }

        /**
         * 设置图片加载错误时的颜色
         */
        fun setErrorColor(@ColorInt errorColor: Int): ImageRequestBuilder {
            this.errorColor = errorColor
            return this
        }

        /**
         * 设置对图片的磁盘缓存控制
         */
        fun setDiskCacheStrategy(cacheStrategy: DiskCacheStrategy): ImageRequestBuilder {
            this.diskCacheStrategy = cacheStrategy
            return this
        }

        fun setTransformation(transformation: Transformation<*>?): ImageRequestBuilder {
            // Passing null removes any earlier transformation.
            this.transformation = transformation
            return this
        }

        /**
         * 设置加载图片时的旋转角度
         */
        fun setRotation(rotation: Int): ImageRequestBuilder {
            this.rotation = rotation
            return this
        }

        /**
         * 默认使用了全局的默认占位图
         */
        fun setDefaults(): ImageRequestBuilder {
            // Reads ImageLoader.defaultPlaceholder at call time, so a later setCacheConfig does
            // not change this builder. Placeholder or error setters called after this override
            // these values, and calling this after them overwrites theirs.
            placeholderResId = ImageLoader.defaultPlaceholder
            errorResId = ImageLoader.defaultPlaceholder
            placeholderScaleType = ImageView.ScaleType.FIT_XY
            errorScaleType = ImageView.ScaleType.FIT_XY
            return this
        }

        /**
         * 设置图片显示失败的处理
         */
        fun setErrorResId(@DrawableRes errorResId: Int): ImageRequestBuilder {
            this.errorResId = errorResId
            return this
        }

        /**
         * 设置图片显示失败的处理
         */
        fun setErrorScaleType(errorScaleType: ImageView.ScaleType?): ImageRequestBuilder {
            this.errorScaleType = errorScaleType
            return this
        }

    }
}
