/*
 * Shows a swipeable full-screen preview of a list of post images passed in the launching intent,
 * with a page counter and a save button for the current image. Each page first loads a small
 * preview through Glide into a target kept in the image view's tag. Large still images then switch
 * to a tiled view fed by a downloaded original file. Saving checks storage permission on older
 * SDKs, asks for it when missing, and downloads the original of the page in mCurrentPosition. Open
 * and close use paired fade animations set in launch and finish.
 */
package com.valtevex.avacity.starlink.post.preview

import android.Manifest
import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.ImageObj
import com.valtevex.avacut.square.post.preview.PreviewCache
import com.valtevex.avacut.square.post.preview.PreviewDownloader
import com.bumptech.glide.request.target.CustomTarget
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.gugu.common.imageloader.glide.GlideWith
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.permissions.PermissionDialogs
import com.evneren.lib.app.component.permissions.PermissionPageManager
import com.evneren.lib.app.component.ui.pager.FixedViewPager
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.BitmapDecoder
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.shizhefei.view.largeimage.BlockImageLoader
import com.shizhefei.view.largeimage.LargeImageView
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory
import app.file.CacheConfig
import app.util.DisplayUtils
import errors.BillingErrorMessages
import io.reactivex.android.schedulers.AndroidSchedulers
import app.permission.ContextProxy
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.util.concurrent.TimeUnit

class PostPreviewImageActivity : AppBaseActivity() {
    companion object {
        private const val IMAGE_LIST = "image_list"
        private const val IMAGE_POS = "image_pos"

        private const val REQUEST_PERMISSION_STORAGE = 0x101

        /**
         * Copies the collection into an ArrayList so it can go into the intent as a parcelable
         * list; pos becomes the first page shown.
         */
        fun launch(context: ContextProxy, list: Collection<ImageObj>, pos: Int) {
            Intent(context.getContext(), PostPreviewImageActivity::class.java).apply {
                putParcelableArrayListExtra(IMAGE_LIST, ArrayList(list))
                putExtra(IMAGE_POS, pos)
                // The enter animation is set right after the activity starts, paired with the fade-out
                // in finish.
                context.startActivity(this)
                context.overridePendingTransition(R.anim.fade_in, R.anim.no_anim)
            }
        }
    }

    /**
     * Index of the page on screen, kept in sync by the page listener; downImg and onLoadFailed
     * read it.
     */
    private var mCurrentPosition: Int = 0
    private var mImagePageAdapter: ImagePagerAdapter? = null
    private var mViewPager: FixedViewPager? = null
    private var tvNum: TextView? = null
    private var list: ArrayList<ImageObj>? = null

    /**
     * The fade-out exit is set after super.finish so it applies to this closing, matching the
     * fade-in from launch.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        setContentView(R.layout.square_activity_post_preview_image)
        val list = intent.getParcelableArrayListExtra<ImageObj>(IMAGE_LIST).also {
            this.list = it
        }
        // A missing or empty list closes the screen at once, so the adapter and counter below can
        // rely on at least one item.
        if (list == null || list.size <= 0) {
            finish()
            return
        }

        val pos = intent.getIntExtra(IMAGE_POS, 0).also {
            this.mCurrentPosition = it
        }
        mViewPager = findViewById(R.id.viewpager)
        mViewPager?.setCurrentItem(pos)
        mImagePageAdapter = ImagePagerAdapter()
        mViewPager?.adapter = mImagePageAdapter
        // Applied after the adapter is attached so the pager jumps straight to the start page
        // without a scroll animation.
        mViewPager?.setCurrentItem(pos, false)
        // The counter is 1-based, so pos 0 of 5 images reads as 1 of 5.
        tvNum = findViewById<TextView>(R.id.tv_num)?.apply {
            text = getString(R.string.preview_image_count, pos + 1, list.size)
        }

        mViewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mCurrentPosition = position
                tvNum?.text = getString(R.string.preview_image_count, mCurrentPosition + 1, list.size)
            }
        })

        // throttleFirst ignores further taps within one second of a handled tap, and
        // bindToLifecycle ends the subscription with the activity.
        RxView.clicks(findViewById<View>(R.id.btn_save))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    // From TIRAMISU on, the save goes ahead without the storage check; below it, a
                    // missing permission first shows an explanation dialog whose accept action
                    // requests read and write access under REQUEST_PERMISSION_STORAGE.
                    if (PermissionPageManager.hasStoragePermission(this) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        downImg()
                    } else {
                        PermissionDialogs.showStoragePermissionDialog(this,
                                onAcceptConfirmCommand = {
                                    val permission = arrayOf(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            , Manifest.permission.READ_EXTERNAL_STORAGE
                                    )
                                    PermissionPageManager.requestPermissions(getContextProxy(),
                                            permission,
                                            REQUEST_PERMISSION_STORAGE)
                                })
                    }
                }

    }

    private fun downImg() {
        // getOrNull returns quietly if the list is absent or the position is out of range.
        val imageObj = list?.getOrNull(mCurrentPosition) ?: return
        val url = imageObj.url
        val original = ImageUrlProvider.DEFAULT.getOriginalPath(url)
        PreviewDownloader(this).download("", original)
    }

    /**
     * Continues the save once both storage permissions are granted; otherwise, when
     * requestPermission returns false for read and for write, the user is sent to the app's
     * permission page.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (REQUEST_PERMISSION_STORAGE == requestCode) {
            if (PermissionPageManager.allGranted(grantResults)) {
                downImg()
            } else {
                if (!PermissionPageManager.requestPermission(getContextProxy(), Manifest.permission.READ_EXTERNAL_STORAGE) && !PermissionPageManager.requestPermission(getContextProxy(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionPageManager.jumpPermissionPage(getContextProxy())
                }
            }
        }
    }

    /**
     * Fits the preview to the screen width and caps its height at the screen height. With a
     * 1080x2340 screen, a 1000x3000 image has ratio 3 > 2.17, so height becomes 1080*2340/1080 =
     * 2340; a 1000x500 image gives 1080*500/1000 = 540.
     */
    private fun onSetSize(view: ImageView, width: Int, height: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = DisplayUtils.getScreenWidth()
        if (height / width.toFloat() > DisplayUtils.getScreenHeight() / DisplayUtils.getScreenWidth().toFloat()) {
            layoutParams.height = ((layoutParams.width * DisplayUtils.getScreenHeight()).toFloat() / DisplayUtils.getScreenWidth()).toInt()
        } else {
            layoutParams.height = ((layoutParams.width * height).toFloat() / width).toInt()
        }
        view.layoutParams = layoutParams
    }

    /**
     * Builds one page per list item and drops pages on destroy; it reads the activity's list
     * directly.
     */
    inner class ImagePagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return list?.size ?: 0
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            return any == view
        }

        /**
         * Holds BitmapDecoder's maximum bitmap size; onResourceReady compares drawable sides
         * against it.
         */
        private val screenWidth = BitmapDecoder.getMaxBitmapSize()

        /**
         * POSITION_NONE makes the pager treat every page as changed, so a data-set change rebuilds
         * all pages.
         */
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val cacheView = LayoutInflater.from(container.context)
                    .inflate(R.layout.square_item_post_preview_large, container, false)
            // Safe to force here because getCount is 0 when list is null, so the pager never asks
            // for a position then.
            val imageObj = list!![position]
            cacheView.bindItem(imageObj, position)
            container.addView(cacheView)
            return cacheView
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            val view = any as View
            // Clearing the Glide target held in the tag stops a pending load from calling back
            // into a removed page; Glide then calls onLoadCleared, which empties the image view.
            view.findViewById<ImageView>(R.id.min_image).run {
                val target = tag
                if (target is CustomTarget<*>) {
                    GlideWith.with(this@PostPreviewImageActivity).clear(target)
                    tag = null
                }
            }
            container.removeView(view)
        }

        /**
         * Wires one page: tap-to-close on the preview area, sizing from the stored dimensions, and
         * a Glide load of the preview into a shared target whose callback picks between the tiled
         * large view and the plain image view.
         */
        fun View.bindItem(imageObj: ImageObj, position: Int) {
            val imageUrl = imageObj.imageUrl
            LogUtils.d(imageUrl)
            val isGif = imageUrl?.contains(".gif") ?: false
            // Either side above 720 counts, so 800x600 qualifies but 720x720 does not.
            val optimized = imageObj.width > 720 || imageObj.height > 720
            val previewArea = findViewById<View>(R.id.preview_area)
            previewArea.setOnClickListener {
                onAreaClick()
            }
            val minImageView = findViewById<ImageView>(R.id.min_image).apply {
                visibility = View.VISIBLE
            }
            val progress = findViewById<View>(R.id.progress)
            val largeImageView = findViewById<LargeImageView>(R.id.imageView)

            // Sizing is skipped when either dimension is 0, which also keeps onSetSize from
            // dividing by a zero width.
            if (imageObj.width != 0 && imageObj.height != 0) {
                onSetSize(minImageView, imageObj.width, imageObj.height)
            }

            // Prefers the given previewUrl; with no imageUrl it loads Uri.EMPTY, otherwise a
            // 233x233 resized copy of imageUrl.
            val previewUri = if (imageObj.previewUrl != null) imageObj.previewUrl else if (TextUtils.isEmpty(imageUrl))
                Uri.EMPTY
            else
                ImageUrlProvider.DEFAULT.getResizedUri(imageUrl, 233, 233)

            // Reuses the target kept in the tag so repeated binds of this view share one target.
            // destroyItem clears the load held by that target.
            val target = if (minImageView.tag is CustomTarget<*>) {
                minImageView.tag as CustomTarget<Drawable>
            } else {
                object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // Bitmaps above the maximum bitmap size are not put into the ImageView
                        val isTooSmall = !(resource is BitmapDrawable && (resource.intrinsicWidth > screenWidth || resource.intrinsicHeight > screenWidth))
                        if (isTooSmall) {
                            minImageView.setImageDrawable(resource)
                        }

                        val isAnimatable = resource is Animatable
                        // Only a still, non-gif image with a side over 720 takes the tiled path;
                        // animations and small images stay in the plain image view.
                        if (!isAnimatable && !isGif && optimized) {
                            // Large still images are shown tiled from the downloaded original
                            largeImageView.visibility = View.VISIBLE
                            largeImageView.isEnabled = true
                            largeImageView.setCriticalScaleValueHook(ZoomScaleHook())
                            largeImageView.setOnClickListener {
                                onBackClick()
                            }
                            largeImageView.setOnImageLoadListener(ImageLoadListener(previewArea, imageUrl))
                            largeImageView.tag = imageObj
                            // The same suffixed URL is both the download source and the key for
                            // the local cache file, so a repeat visit reuses the same file path.
                            val url = ImageUrlProvider.DEFAULT.getOriginalPath(imageUrl) + "?imageView2/2/format/webp/ignore-error/1"
                            CacheConfig.repository.download(url, PreviewCache.getPreviewFile(url))
                                    .compose(bindToLifecycle())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            {
                                                onFileReady(previewArea, progress, largeImageView, it)
                                            },
                                            {
                                                onLoadError(previewArea, it)
                                            }
                                    )
                        } else {
                            // A drawable shown in the image view hides the large view and spinner
                            // and starts playback if animatable; an oversized bitmap that was not
                            // shown leaves the spinner visible.
                            if (isTooSmall) {
                                val animatable = if (isAnimatable) resource as Animatable else null
                                if (animatable != null) {
                                    animatable.start()
                                }
                                largeImageView.visibility = View.GONE
                                progress.visibility = View.GONE
                                largeImageView.tag = imageObj
                            } else {
                                largeImageView.visibility = View.GONE
                                progress.visibility = View.VISIBLE
                            }
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        minImageView.setImageDrawable(null)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // Only the page on screen schedules the postponed enter transition, so a
                        // failure on a neighbouring page does not trigger it.
                        if (mCurrentPosition == position) {
                            scheduleStartPostponedTransition(mViewPager!!)
                        }
                    }

                    /**
                     * Hides the preview area and spinner, then hands the file to the large view,
                     * which decodes it in blocks.
                     */
                    private fun onFileReady(previewArea: View, progress: View, largeImageView: LargeImageView, file: File) {
                        println("---->" + file.absolutePath)
                        previewArea.visibility = View.GONE
                        progress.visibility = View.GONE
                        largeImageView.setImage(FileBitmapDecoderFactory(file))
                    }

                    /**
                     * Hides the preview area, logs the stack trace and toasts a message from
                     * BillingErrorMessages for the error.
                     */
                    private fun onLoadError(previewArea: View, error: Throwable) {
                        previewArea.visibility = View.GONE
                        error.printStackTrace()
                        ToastUtils.showToast(BillingErrorMessages.messageFor(error))
                    }

                    private fun onBackClick() {
                        finish()
                    }
                }
            }.also {
                // Storing the target on the view lets later binds reuse it and lets destroyItem
                // find it to clear.
                minImageView.tag = it
            }
            GlideWith.with(this@PostPreviewImageActivity)
                    .asDrawable()
                    .load(previewUri)
                    .into(target)

        }

        /**
         * isFastClick filters rapid repeat taps before closing the screen.
         */
        private fun onAreaClick() {
            if (ClickUtils.isFastClick()) {
                return
            }
            finish()
        }
    }

    /**
     * Defers startPostponedEnterTransition until the given view's next pre-draw pass, when its
     * layout is settled.
     */
    private fun scheduleStartPostponedTransition(sharedElement: View) {
        sharedElement.viewTreeObserver.addOnPreDrawListener(
                PreDrawStarter(sharedElement, this))
    }

    private class PreDrawStarter(
            private val view: View,
            private val activity: PostPreviewImageActivity
    ) : ViewTreeObserver.OnPreDrawListener {
        /**
         * Removes itself first so the transition starts only once; returning true lets that frame
         * draw.
         */
        override fun onPreDraw(): Boolean {
            view.viewTreeObserver.removeOnPreDrawListener(this)
            activity.startPostponedEnterTransition()
            return true
        }
    }

    /**
     * Fixes the zoom range of the large view to 0.3x to 5x, whatever the window or screen size
     * passed in.
     */
    private class ZoomScaleHook : LargeImageView.CriticalScaleValueHook {
        override fun getMaxScale(
                largeImageView: LargeImageView,
                windowWidth: Int,
                windowHeight: Int,
                screenWidth: Float
        ): Float {
            return 5f
        }

        override fun getMinScale(
                largeImageView: LargeImageView,
                windowWidth: Int,
                windowHeight: Int,
                screenWidth: Float
        ): Float {
            return 0.3f
        }
    }

    /**
     * A failed tile load makes the preview area visible again after onFileReady or onLoadError hid
     * it, and logs the image URL.
     */
    private class ImageLoadListener(
            private val previewArea: View,
            private val imageUrl: String?
    ) : BlockImageLoader.OnImageLoadListener {
        override fun onLoadFail(e: Exception?) {
            previewArea.visibility = View.VISIBLE
            LogUtils.d(imageUrl)
        }

        override fun onLoadImageSize(width: Int, height: Int) {}

        override fun onBlockImageLoadFinished() {}
    }
}
