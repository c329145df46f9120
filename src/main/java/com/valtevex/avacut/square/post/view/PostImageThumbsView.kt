/*
 * Lays out a post's images as a grid of thumbnails and loads each one. A single image keeps its
 * aspect ratio, clamped between minRatio and maxRatio. Two or four images go in two columns, and
 * any other count goes in three. setData, and onAttachedToWindow when images are already set, run
 * createImagesSingle. That pipeline has bindThumb reuse or inflate one child per index, size it,
 * and return a one-shot loader Observable. The finished ThumbIndex list is sorted and stored in
 * loadedImages. Each thumb's load target lives in its FrameLayout tag, so a reload or a detach can
 * clear it.
 */
package com.valtevex.avacut.square.post.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.navigation.Navigator
import app.permission.ContextProxy
import com.evneren.gugu.common.imageloader.findActivity
import app.util.DisplayUtils
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.ImageObj
import com.valtevex.avacut.square.post.PostInfo
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.gugu.common.imageloader.glide.transform.FocusCropTransformation
import com.evneren.lib.app.component.rx.RxHelper
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.math.ceil
import com.bumptech.glide.request.transition.Transition

/**
 * useHalfWidth lets two images each take half the width instead of a third, and keeps a single
 * image at full content width instead of 60%.
 */
open class PostImageThumbsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    val useHalfWidth: Boolean = false
) : ViewGroup(context, attrs, defStyleAttr), PostDataView {

    /**
     * Receives the image's original URL (empty if null) and the width and height stored on the
     * ImageObj, not the view's size.
     */
    interface ImageLongClickListener {
        fun onImageLongClick(imageView: View, url: String, width: Int, height: Int)
    }

    companion object {

        fun onImagesLoaded(thumbs: PostImageThumbsView, squareImages: MutableList<ThumbIndex>) {
            thumbs.loadedImages = squareImages
        }

        fun logError(e: Throwable) {
            LogUtils.e(e)
        }

        /**
         * Binds the image at pair index to the child at the same index. Children are reused across
         * setData calls, and bindThumb makes visible only the ones it touches. The returned
         * Observable starts the load only when flatMap subscribes.
         */
        fun bindThumb(
            thumbs: PostImageThumbsView,
            list: List<ImageObj>,
            it: Pair<Int, ImageObj>
        ): ObservableSource<ThumbIndex> {
            val (index, img) = it
            // 图层复用
            val view = thumbs.getChildAt(index)?.apply {
                visibility = View.VISIBLE
            } ?: thumbs.createThumbView().also {
                thumbs.addView(it)
            }
            val imageView = view.findViewById<ImageView>(R.id.img)
            // Resets to the placeholder so a reused child does not show the previous post's
            // picture while loading.
            imageView.setImageDrawable(thumbs.placeDrawable)

            view.setOnClickListener {
                onThumbClick(thumbs, list, index, it)
            }
            view.setOnLongClickListener {
                onThumbLongClick(thumbs, img, it)
            }
            val params = imageView.layoutParams
            var contentSize = thumbs.contentSize
            // Example for one image with contentSize 1000 and useHalfWidth false: width 600. A
            // 1000x3000 image has ratio 3 > maxRatio, so its height is 600*maxRatio = 803. An
            // image with width 0 gets minRatio to avoid dividing by zero.
            when (list.size) {
                1 -> {
                    if (!thumbs.useHalfWidth) {
                        contentSize = (contentSize * 0.6).toInt()
                    }
                    params.width = contentSize
                    val height = if (img.width == 0) {
                        (contentSize * thumbs.minRatio)
                    } else if (img.height.toDouble() / img.width > thumbs.maxRatio) {
                        (contentSize * thumbs.maxRatio)
                    } else if (img.height.toDouble() / img.width < thumbs.minRatio) {
                        (contentSize * thumbs.minRatio)
                    } else {
                        (img.height * contentSize).toDouble() / img.width
                    }
                    params.height = height.toInt()
                }
                2 -> {
                    // With spacing 18 and contentSize 1000, each thumb is (1000-36)/3 = 321, or /2
                    // = 482 in half-width mode. onMeasure later overwrites these sizes.
                    val size = if (thumbs.useHalfWidth) (contentSize - thumbs.spacing * 2) / 2
                    else (contentSize - thumbs.spacing * 2) / 3
                    params.width = size
                    params.height = size
                }
                else -> {
                    params.width = (contentSize - thumbs.spacing * 2) / 3
                    params.height = params.width
                }
            }
            imageView.layoutParams = params
            val url = ImageUrlProvider.DEFAULT.getOriginalPath(img.imageUrl)
            // The query asks for a thumbnail at exactly the laid-out width and height in webp. The
            // URI is also stored on img.previewUrl.
            val uri = Uri.parse("$url?imageMogr2/thumbnail/${params.width}x/crop/x${params.height}/format/webp")
            img.previewUrl = uri
            return thumbs.createThumbLoader(view, uri, imageView.layoutParams.width, imageView.layoutParams.height, index)
        }

        /**
         * Ignored on rapid repeat taps. Otherwise the optional listener runs first, then the
         * picker opens on the full list at the tapped index.
         */
        fun onThumbClick(thumbs: PostImageThumbsView, list: List<ImageObj>, index: Int, it: View) {
            if (ClickUtils.isFastClick()) {
                return
            }
            thumbs.onClickImageListener?.onClick(it)
            val ctx = ContextProxy(thumbs.context)
            val navigator = Navigator.get()
            navigator.openImagePicker(
                ctx,
                list,
                index
            )
        }

        /**
         * Returning true consumes the long press, so no click follows it.
         */
        fun onThumbLongClick(thumbs: PostImageThumbsView, img: ImageObj, it: View): Boolean {
            thumbs.longClickListener?.onImageLongClick(it, img.imageUrl.orEmpty(), img.width, img.height)
            return true
        }

        /**
         * Orders results by thumb index, because flatMap emits loads in whatever order they
         * finish.
         */
        fun compareByIndex(o1: ThumbIndex, o2: ThumbIndex): Int {
            return if (o1.index < o2.index) {
                -1
            } else if (o1.index > o2.index) {
                1
            } else {
                0
            }
        }

        fun loadThumbImage(
            layout: FrameLayout,
            thumbs: PostImageThumbsView,
            uri: Uri,
            width: Int,
            height: Int,
            index: Int,
            imageView: SimpleImageView,
            gifLabel: TextView,
            emitter: ObservableEmitter<ThumbIndex>
        ) {
            // The target is kept in the layout's tag so a repeat load on a recycled thumb can clear
            // the previous one, and onDetachedFromWindow can find and clear it.
            var target = layout.tag
            (target as? CustomTarget<*>)?.let { previous ->
                ImageLoader.with(thumbs).apply { this.target = previous }.clear()
            }
            // The anonymous target emits exactly one ThumbIndex and then completes, so each loader
            // Observable yields a single item or an error.
            run {
                target = object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        val thumbIndex = thumbs.ThumbIndex().apply {
                            this.index = index
                        }
                        // Animated results are shown frozen: the first frame for webp, the stopped
                        // drawable otherwise. The GIF label marks them.
                        if (resource is Animatable) {
                            if (resource is WebpDrawable) {
                                imageView.setImageBitmap(resource.firstFrame)
                            } else {
                                imageView.setImageDrawable(resource)
                            }
                            (resource as Animatable).stop()
                            gifLabel.visibility = View.VISIBLE
                        } else {
                            imageView.setImageDrawable(resource)
                            gifLabel.visibility = View.GONE
                        }
                        emitter.onNext(thumbIndex)
                        emitter.onComplete()
                    }

                    // Drops the drawable when the request is cleared, so the view does not keep
                    // showing a resource the loader has released.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        imageView.setImageDrawable(null)
                    }

                    // An error here ends the whole flatMap stream, so the list Single fails and
                    // loadedImages is not updated for that load.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        emitter.onError(IllegalArgumentException("square post drawable load failed"))
                    }
                }
            }
            // The override size matches the image view's layout params, so the decoded bitmap is
            // already the size it is drawn at.
            ImageLoader.with(thumbs).apply {
                setModel(uri)
                this.width = width
                this.height = height
                hasOverrideSize = true
                placeholderResId = R.drawable.img_default
                scaleType = ImageView.ScaleType.FIT_XY
                transformation = FocusCropTransformation(0f, 0f)
            }.into(target as CustomTarget<Drawable>)
            // Stored only after into(), so the next load or onDetachedFromWindow clears this exact
            // target.
            layout.tag = target
        }
    }

    /**
     * Inner so it can only be created through a thumbs instance; it carries just the thumb
     * position.
     */
    inner class ThumbIndex {
        var index = 0
    }

    var images: List<ImageObj>? = null
    var onClickImageListener: OnClickListener? = null
    var longClickListener: ImageLongClickListener? = null
    var loadDisposable: Disposable? = null
    /**
     * minRatio and maxRatio bound height/width for a single image in bindThumb.
     */
    private val minRatio = 0.5623003194888179
    private val maxRatio = 1.3386581469648562
    var loadedImages: MutableList<ThumbIndex> =  mutableListOf()
    private val placeDrawable: Drawable? by lazy {
  ContextCompat.getDrawable(context, R.drawable.default_pic_1_1)
    }
    private val spacing = DisplayUtils.dpToPx(6f)

    /**
     * Falls back from measured width to current width, then to the layout param, then to the
     * screen width, so bindThumb can size thumbs before the first measure pass.
     */
    private val contentSize: Int
        get() {
            return (if (measuredWidth > 0) measuredWidth else if (width > 0) width else if (layoutParams.width > 0) layoutParams.width else DisplayUtils.getScreenWidth())
        }

    fun createThumbView(): View {
        return LayoutInflater.from(context).inflate(R.layout.square_post_item_post_image_thumb, this, false)
    }

    /**
     * The child views are looked up at once, but loadThumbImage runs only when the Observable is
     * subscribed.
     */
    fun createThumbLoader(view: View, uri: Uri, width: Int, height: Int, index: Int): Observable<ThumbIndex> {
        val layout = view.findViewById<FrameLayout>(R.id.fl_image_layout)
        val imageView = view.findViewById<SimpleImageView>(R.id.img)
        val gifLabel = view.findViewById<TextView>(R.id.tv_gif)
        return Observable.create<ThumbIndex> { emitter ->
            loadThumbImage(layout, this, uri, width, height, index, imageView, gifLabel, emitter)
        }
    }

    /**
     * observeOn keeps binding and view changes on the main thread. flatMap runs all loads at once.
     * sorted and toList wait for every loader to complete, so an empty list yields an empty result
     * immediately.
     */
    fun createImagesSingle(list: List<ImageObj>): Single<MutableList<ThumbIndex>> {
        return Observable.fromIterable(list.mapIndexed { index, img ->
            index to img
        }).compose(RxHelper.bindView(this))
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                bindThumb(
                    this,
                    list,
                    it
                )
            }
            .sorted(Comparator { o1: ThumbIndex, o2: ThumbIndex ->
                compareByIndex(
                    o1,
                    o2
                )
            }).toList()
    }

    /**
     * Restarts loading after reattachment, because detach cleared the targets. The previous
     * subscription is disposed first so two loads never write the same thumbs.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        images?.apply {
            loadDisposable?.dispose()
            loadDisposable = createImagesSingle(this).subscribe({ squareImages ->
                onImagesLoaded(this@PostImageThumbsView, squareImages)
            }, {
                logError(it)
            })
        }
    }

    /**
     * Each thumb's target is cleared only while the hosting activity exists and is not destroyed,
     * but the tag is dropped either way. Any exception, including one from super, is caught and
     * logged.
     */
    override fun onDetachedFromWindow() {
        Result.runCatching {
            for (i in 0 until childCount) {
                getChildAt(i).findViewById<View>(R.id.fl_image_layout)?.also { l ->
                    l.tag?.also {
                        if (it is CustomTarget<*>) {
                            val activity: Activity? =
                                context.findActivity()?.takeIf { a -> !a.isDestroyed }
                            if (activity != null) {
                                ImageLoader.with(this@PostImageThumbsView).apply { target = it }.clear()
                            }
                            l.tag = null
                        }
                    }
                }
            }
            super.onDetachedFromWindow()
        }
            .onFailure { LogUtils.e(it) }
    }

    /**
     * Children are placed from the top-left corner with spacing gaps. Example in two columns:
     * child 3 lands at x = w+spacing, y = h+spacing. Three columns use i%3 and i/3.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val size = images?.size ?: 0
        //处理2/4个图片(2列)
        if (size == 2 || size == 4) {
            (0 until childCount).forEach { i ->
                val child = getChildAt(i)
                val x = (i % 2) * (child.measuredWidth + spacing)
                val y = (i / 2) * (child.measuredHeight + spacing)
                child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            }
        } else {
            (0 until childCount).forEach { i ->
                val child = getChildAt(i)
                val x = (i % 3) * (child.measuredWidth + spacing)
                val y = (i / 3) * (child.measuredHeight + spacing)
                child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            }
        }
    }

    /**
     * Overrides super's size with grid math. Each child is measured EXACTLY at its thumb size, and
     * the image's layout params are updated to match.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = images?.size ?: 0
        when (size) {
            1 -> {
                //处理只有一张图片情况
                val width = MeasureSpec.getSize(widthMeasureSpec)
                val child = getChildAt(0)
                if (child != null) {
                    val childImage = child.findViewById<ImageView>(R.id.img)
                    val childWidth = childImage.layoutParams.width
                    val childHeight = childImage.layoutParams.height
                    child.measure(
                        MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                    )
                    setMeasuredDimension(width, childHeight)
                }
            }
            // 处理2列排版
            2, 4 -> {
                // Width 1000 and spacing 18 for four images gives (982)/3 = 327 per thumb. That is
                // 2 rows, so the height is 327*2 + 18 = 672.
                val width = MeasureSpec.getSize(widthMeasureSpec)
                // only two images may take half of the width
                val imgSize = if (size == 2 && useHalfWidth) {
                    (width - spacing).toFloat() / 2f
                } else {
                    (width - spacing).toFloat() / 3f
                }.toInt()
                (0 until childCount).forEach { i ->
                    val child = getChildAt(i)
                    val imageView = child.findViewById<ImageView>(R.id.img)
                    imageView.layoutParams.width = imgSize
                    imageView.layoutParams.height = imgSize
                    child.measure(
                        MeasureSpec.makeMeasureSpec(imgSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(imgSize, MeasureSpec.EXACTLY)
                    )
                }
                val line = ceil(size / 2f).toInt()
                setMeasuredDimension(width, imgSize * line + (line - 1) * spacing)
            }
            else -> {
                // Width 1000 and spacing 18 gives 321 per thumb. For 5 images, line = (4 - 1)/3 +
                // 1 = 2, so the height is 642 + 36 = 678; this count adds spacing after the last
                // row too.
                val width = MeasureSpec.getSize(widthMeasureSpec)
                val imgSize = ((width - spacing * 2).toFloat() / 3f).toInt()
                (0 until childCount).forEach { i ->
                    val child = getChildAt(i)
                    val imageView = child.findViewById<ImageView>(R.id.img)
                    imageView.layoutParams.width = imgSize
                    imageView.layoutParams.height = imgSize
                    child.measure(
                        MeasureSpec.makeMeasureSpec(imgSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(imgSize, MeasureSpec.EXACTLY)
                    )
                }
                val line = (size - 1 - (size - 1) % 3) / 3 + 1
                setMeasuredDimension(width, imgSize * line + line * spacing)
            }
        }


    }

    /**
     * Leaves the view unchanged when the post has no image list.
     */
    override fun setData(data: PostInfo) {
        setData(data.imageList ?: return)
    }

    /**
     * Hides every existing child so leftovers from a longer previous list stay hidden. The
     * long-click listener is replaced, and the default null clears it. Any running load is
     * disposed before the new one starts.
     */
    @JvmOverloads
    fun setData(images: List<ImageObj>, f: ImageLongClickListener? = null) {
        this.images = images
        loadedImages.clear()
        longClickListener = f
        (0 until childCount).forEach { i ->
            getChildAt(i).visibility = View.GONE
        }
        loadDisposable?.dispose()
        loadDisposable = createImagesSingle(images).subscribe({ squareImages ->
            loadedImages = squareImages
        }, {
            LogUtils.e(it)
        })
    }
}
