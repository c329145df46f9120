/*
 * Runs a screen that loads an image file into a crop view, lets the user scale, rotate and
 * optionally filter it, and then writes the crop as a PNG to an output file and returns its path.
 * The companion `open` writes the launch settings as Intent extras, and the lazy properties read
 * them back. Filter previews go through `renderFilterSubject`: the filter list or the seek bar
 * emits a signal, the filter kit renders on an IO thread, and the main thread shows the bitmap.
 * Saving goes from the title-bar done action through the customization hooks to
 * `performCropAndSave`, which crops, filters, optionally masks to a circle, writes the file and
 * sets the result. `imageFilterKit` gets the loaded bitmap in `onLoadComplete`, and both the
 * preview path and the save path filter through it.
 */
package cn.sydelia.lib.photo.crop

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import cn.sydelia.lib.photo.R
import cn.sydelia.lib.photo.crop.filter.FilterKit
import cn.sydelia.lib.photo.crop.filter.FilterType
import cn.sydelia.lib.photo.crop.view.HorizontalProgressWheelView
import cn.sydelia.lib.photo.crop.view.TransformImageView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.component.ui.titlebar.ImageAction
import com.evneren.lib.app.component.ui.titlebar.TitleBarTextItem
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_crop.*
import app.permission.ContextProxy
import app.media.picker.ColorTheme
import app.media.picker.CropCallback
import app.media.picker.ItemActionCallbacks
import app.util.DisplayUtils
import app.util.ResourceUtils
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import kotlin.math.min

class CropActivity : AppBaseActivity(), CropCallback {
    private val title: String? by lazy {
        intent?.getStringExtra(EXTRA_TITLE)
    }

    /**
     * This flag and the three below fall back to the defaults passed to `getBooleanExtra` when the
     * extra or the intent is missing: circle off, rotate on, scale on and filter on.
     */
    private val isCropCircle: Boolean by lazy {
        intent?.getBooleanExtra(EXTRA_CROP_CIRCLE, false) ?: false
    }

    private val isEnabledRotate: Boolean by lazy {
        intent?.getBooleanExtra(EXTRA_ENABLED_ROTATE, true) ?: true
    }

    private val isEnabledScale: Boolean by lazy {
        intent?.getBooleanExtra(EXTRA_ENABLED_SCALE, true) ?: true
    }

    private val isEnabledFilter: Boolean by lazy {
        intent?.getBooleanExtra(EXTRA_ENABLED_FILTER, true) ?: true
    }

    /**
     * The extra holds a `Class` object, not an instance, because `open` stores the class itself as
     * a Serializable. On first access the class is built through its no-argument constructor. Any
     * other value gives null, and then every customization hook below is skipped.
     */
    private val customization: ItemActionCallbacks? by lazy {
        val cls = intent?.getSerializableExtra(EXTRA_CROP_CUSTOMIZATION)
        if (cls is Class<*>) {
            cls.newInstance() as ItemActionCallbacks
        } else {
            null
        }
    }

    /**
     * This follows the same reflective pattern as `customization`. With null, onCreate keeps the
     * default title bar colours and a light status bar.
     */
    private val uiCustomization: ColorTheme? by lazy {
        val cls = intent?.getSerializableExtra(EXTRA_CROP_UI_CUSTOMIZATION)
        if (cls is Class<*>) {
            cls.newInstance() as ColorTheme
        } else {
            null
        }
    }

    /**
     * A single animator is reused for the tab indicator. Its target is set in onCreate, and
     * `startPropertyAnim` only changes its values and restarts it.
     */
    private val animator by lazy {
        ObjectAnimator().apply {
            propertyName = "translationX"
        }
    }

    /**
     * Both files are assigned in onCreate from the path extras. If either path is missing, the
     * activity finishes before any view setup runs.
     */
    private lateinit var mInputFile: File
    private lateinit var mOutputFile: File
    private val mAdapter by lazy { MultiTypeAdapter.create(this) }
    private val imageFilterKit by lazy { FilterKit() }
    /**
     * Stores the last intensity released on the seek bar for each filter, so that filter can get
     * it back when it is picked again. A filter with no entry starts at 50.
     */
    private val imageFilterValue = mutableMapOf<FilterType, Int>()
    /**
     * Each `Unit` here is a request to re-render the preview with the filter kit's current
     * settings. The subscription is made in onCreate.
     */
    private val renderFilterSubject: PublishSubject<Unit> =
        PublishSubject.create()

    /**
     * The customization is told about the save, but its return value is ignored, so cropping
     * always continues.
     */
    private fun cropAndSaveImage() {
        customization?.onItemSelected(this)
        performCropAndSave()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop)

        // Without a theme the last argument is true, which is the same as a light theme.
        StatusBarHelper.applyStatusBarStyle(this, true, uiCustomization?.isLight() ?: true)

        // `return` inside `run` leaves onCreate itself. `finish()` only schedules closing, so
        // without the return the rest of setup would run with no input file.
        mInputFile = File(intent?.getStringExtra(EXTRA_INPUT_FILE_PATH) ?: run {
            finish()
            return
        })

        mOutputFile = File(intent?.getStringExtra(EXTRA_OUTPUT_FILE_PATH) ?: run {
            finish()
            return
        })

        if (!TextUtils.isEmpty(title)) {
            title_bar.setTitle(title)
        }

        title_bar.addLeftAction(
            ImageAction.ImageActionBuilder("action_back", this).imageResource(R.drawable.ucrop_ic_cross_album)
                .colorFilter(ResourceUtils.getColor2(R.color.color_222222)).onClickListener {
                    safeOnBackPressed()
                }.build()
        )
        // When `onItemTouched` returns true the click is consumed and nothing is cropped. With no
        // customization the result is false, so the click saves.
        title_bar.addRightAction(
            ImageAction.ImageActionBuilder("action_img", this).imageResource(R.drawable.icon_tb_light_done_album)
                .colorFilter(ResourceUtils.getColor2(R.color.color_222222)).onClickListener { view ->
                    val handle = customization?.onItemTouched(this, view) ?: false
                    if (!handle) {
                        cropAndSaveImage()
                    }
                }.build()
        )

        // This must be set before `setupViews`, because the tab click listeners registered there
        // start this animator.
        animator.target = findViewById<View>(R.id.view_indicator_line);
        setupViews()

        val layoutControls = findViewById<RelativeLayout>(R.id.layout_controls)
        // Only the cut/filter control strip is hidden. Scaling and rotating on the crop view are
        // controlled by their own flags.
        layoutControls.visibility = if (isEnabledFilter) View.VISIBLE else View.GONE

        // A missing extra gives 0, which is passed through unchanged. Any negative value is
        // replaced by the screen size, so an outWidth of -1 becomes
        // `DisplayUtils.getScreenWidth()`.
        var outWidth = intent?.getIntExtra(EXTRA_OUTPUT_WIDTH, 0) ?: 0
        if (outWidth < 0) {
            outWidth = DisplayUtils.getScreenWidth()
        }

        var outHeight = intent?.getIntExtra(EXTRA_OUTPUT_HEIGHT, 0) ?: 0
        if (outHeight < 0) {
            outHeight = DisplayUtils.getScreenHeight()
        }

        crop_image_view.apply {
            setImageUri(mInputFile, mOutputFile)
            targetWidth = outWidth
            targetHeight = outHeight
            setEnabledRotate(isEnabledRotate)
            setEnabledScale(isEnabledScale)
        }
        customization?.onSetupView(rl_crop_root)

        // This runs after both title-bar actions have been added, so the `textColor` tint replaces
        // the fixed grey colour filter given to each `ImageAction`, and also any
        // `TitleBarTextItem`.
        uiCustomization?.let {
            rl_crop_root?.apply {
                background = it.background
            }
            title_bar?.apply {
                setBackgroundColor(it.primaryColor)
            }
            title_bar?.apply {
                setTitleColor(it.hintColor)
            }
            title_bar?.allActions?.forEach { item ->
                if (item is ImageAction) {
                    item.setColorFilter(it.textColor)
                } else if (item is TitleBarTextItem) {
                    item.setTextColor(it.textColor)
                }
            }
        }
        // `switchMap` disposes the previous inner chain when a new request arrives, so a slower
        // earlier render is not shown over a newer one. `bindToLifecycle` ends the stream along
        // with the activity.
        renderFilterSubject
            .observeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .switchMap {
                Observable.just(it)
                    .map {
                        imageFilterKit.applyFilter()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { currentBitmap ->
                        crop_image_view.setImageBitmap(currentBitmap)
                    }
                    .onErrorResumeNext { t: Throwable ->
                        LogUtils.e(t)
                        // The error is handled inside the inner observable, so one failed render
                        // does not terminate the outer subscription, and later filter changes
                        // still render.
                        Observable.empty()
                    }
            }
            .subscribe()

    }

    /**
     * Pending scale or position animations on the crop view are stopped when the screen is no
     * longer visible.
     */
    override fun onStop() {
        super.onStop()
        crop_image_view.cancelAllAnimations()
    }

    @SuppressLint("CheckResult")
    override fun performCropAndSave(resultExtra: Bundle?) {
        crop_image_view.crop()
            .map {
                val bitmap = imageFilterKit.applyFilter(it.first)
                // The original is recycled only if the filter returned a different bitmap, so the
                // bitmap still being passed along is never recycled.
                if (it.first != bitmap) {
                    it.first.recycle()
                }
                // The output is a square with side min(width, height). The circle is drawn opaque,
                // then SRC_IN keeps the source pixels only where the circle is. The bitmap is
                // drawn at 0,0, so for an 800x600 crop the output is 600x600 and the rightmost 200
                // columns are cut off.
                if (isCropCircle) {
                    val width = bitmap.width
                    val height = bitmap.height
                    val radius = min(width, height)
                    val paint = Paint().apply {
                        color = Color.WHITE
                        isAntiAlias = true
                    }
                    val output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(output)
                    canvas.drawARGB(0, 0, 0, 0)
                    canvas.drawCircle(radius / 2f, radius / 2f, radius / 2f, paint)
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    canvas.drawBitmap(bitmap, 0f, 0f, paint)
                    bitmap.recycle()
                    output to it.second
                } else {
                    bitmap to it.second
                }
            }
            .map {
                // Android ignores the quality value 90 for lossless PNG. The bitmap is recycled
                // once it is written, and only the file goes downstream.
                FileOutputStream(mOutputFile).use { out ->
                    it.first.compress(
                        Bitmap.CompressFormat.PNG, 90, out
                    )
                }
                it.first.recycle()
                mOutputFile to it.second
            }
            .compose(bindLoadingAndLife(null, false, ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogUtils.e("crop resultFile: ${it.first.absolutePath}")
                // A customization that returns true takes over the result, and the activity then
                // stays open with no result set.
                val handle = customization?.onItemShared(this, mInputFile, it.first) ?: false
                if (handle) {
                    return@subscribe
                }
                // The launching intent is reused, so its extras, including the `EXTRA_KEY_P` and
                // `EXTRA_KEY_S` payloads, go back to the caller. `resultExtra` is merged first, so
                // the path and crop-info keys written after it win on any duplicate.
                val resultIntent = intent ?: Intent()
                resultExtra?.let {
                    resultIntent.putExtras(it)
                }
                resultIntent.putExtra(EXTRA_OUTPUT_FILE_PATH, it.first.absolutePath)
                resultIntent.putExtra(EXTRA_INPUT_FILE_PATH, mInputFile.absolutePath)
                resultIntent.putExtra(EXTRA_OUTPUT_CROP_INFO, it.second)
                setResult(RESULT_CODE_SUCCESS, resultIntent)
                finish()
            }, {
                // On failure the activity stays open with no result set, so the user can tap done
                // again.
                LogUtils.e(it)
                ToastUtils.show("Operation failed. Please try again.")
            })
    }

    private fun setupViews() {
        // The two tabs toggle each other's colour and size between 15sp selected and 14sp
        // unselected. The list is made INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        tv_cut.setOnClickListener {
            startPropertyAnim(0f);
            cutView.visibility = View.VISIBLE
            recyclerView.visibility = View.INVISIBLE
            seekbar.visibility = View.GONE
            tv_cut.setTextColor(ResourceUtils.getColor2(R.color.color_222222))
            tv_cut.textSize = 15f
            tv_filter.setTextColor(ResourceUtils.getColor2(R.color.color_999999))
            tv_filter.textSize = 14f
        }
        tv_filter.setOnClickListener {
            startPropertyAnim(tv_filter.x);
            cutView.visibility = View.INVISIBLE
            recyclerView.visibility = View.VISIBLE
            // On returning to the filter tab, the seek bar shows only if the filter already chosen
            // takes an intensity.
            seekbar.visibility = if (imageFilterKit.isAdjustable()) View.VISIBLE else View.GONE
            tv_cut.setTextColor(ResourceUtils.getColor2(R.color.color_999999))
            tv_cut.textSize = 14f
            tv_filter.setTextColor(ResourceUtils.getColor2(R.color.color_222222))
            tv_filter.textSize = 15f
        }
        // This is set before the load listener and the image load are wired up, so the crop path
        // given to the overlay in `onLoadComplete` uses the circle setting.
        crop_image_view.isCropCircle = isCropCircle
        crop_image_view.setTransformImageListener(object : TransformImageView.TransformImageListener {
            override fun onLoadFailure(ex: Throwable) {
                setResult(RESULT_CODE_FAILD)
                finish()
            }

            // Gives the displayed bitmap to the filter kit as the source for all later filtering.
            // Without a bitmap the activity finishes.
            override fun onLoadComplete() {
                crop_image_view.viewBitmap?.let { bitmap ->
                    imageFilterKit.setCurrentBitmap(bitmap)
                } ?: run { finish() }
                overlay_view.setHighlight(crop_image_view.getCropPath())
            }

            override fun onScale(currentScale: Float) {
                // The scale is shown as a whole percentage, so 1.257 is shown as "125%".
                tv_scale_value.text = "${(currentScale * 100).toInt()}%"
            }
        })
        scale_scroll_wheel.setScrollingListener(object : HorizontalProgressWheelView.ScrollingListener {
            override fun onScrollEnd() {
                crop_image_view.setImageToWrapCropBounds()
            }

            override fun onScrollStart() {
                crop_image_view.cancelAllAnimations()
            }

            // Wheel movement is scaled to the zoom range. With maxScale 10 and minScale 1, the
            // sensitivity is 9/15000 = 0.0006, so a delta of 100 adds 0.06 to the scale. A
            // positive delta zooms in and a non-positive delta zooms out.
            override fun onScroll(delta: Float, totalDistance: Float) {
                crop_image_view.apply {
                    val rangeWidth = maxScale - minScale
                    val sensitivity = rangeWidth / SCALE_WIDGET_SENSITIVITY_COEFFICIENT
                    if (delta > 0) {
                        zoomInImage(currentScale + delta * sensitivity)
                    } else {
                        zoomOutImage(currentScale + delta * sensitivity)
                    }
                }
            }
        })

        // Every filter type is listed in enum order. The first row gets a different label
        // background from the rest.
        mAdapter.getContents().addAll(FilterType.values().toList())
        mAdapter.register(object : ItemViewDelegate<FilterType>() {
            override fun bind(holder: ViewHelper, item: FilterType, pos: Int) {
                with(item) {
                    holder.getView<ImageView>(R.id.current_image).setImageResource(iconRes)
                    holder.getView<TextView>(R.id.photolist_name).apply {
                        setBackgroundColor(Color.parseColor(if (pos == 0) "#dbdbdb" else "#fc6a70"))
                        text = label
                    }
                    // The check mark follows `getFilterMode()`, so a list redraw is enough to move
                    // it to the newly picked filter.
                    holder.setVisible(R.id.iv_select, item == imageFilterKit.getFilterMode())
                }
            }

            override fun getItemViewType(type: FilterType): Int {
                return R.layout.photo_edit_album
            }

            // The notify call only schedules rebinding, so the rows bind after `setFilterMode` and
            // show the new selection. An adjustable filter gets its remembered intensity, or 50,
            // both in the kit and on the seek bar before the render request.
            override fun notifyItemEvent(data: FilterType, position: Int) {
                super.notifyItemEvent(data, position)
                mAdapter.notifyDataSetChanged()
                imageFilterKit.setFilterMode(data)
                if (imageFilterKit.isAdjustable()) {
                    seekbar.visibility = View.VISIBLE
                    val value = (imageFilterValue[data] ?: 50)
                    imageFilterKit.setIntensity(value)
                    seekbar.progress = value
                } else {
                    seekbar.visibility = View.GONE
                }
                renderFilterSubject.onNext(Unit)
            }
        })
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = mAdapter
        mAdapter.notifyDataSetChanged()

        seekbar.visibility = View.GONE
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // The intensity is applied only when the finger is lifted, so dragging does not queue
            // a render for each progress step. The value is remembered under the current filter.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val progress = seekBar.progress
                imageFilterKit.setIntensity(progress)
                imageFilterValue[imageFilterKit.getFilterMode()] = progress
                renderFilterSubject.onNext(Unit)

            }
        })
    }

    /**
     * `dx` is the absolute translationX that the indicator moves to. The cut tab passes 0, and the
     * filter tab passes the filter label's x.
     */
    private fun startPropertyAnim(dx: Float) {
        // 如果当前的位置和目的位置不一样，才要执行这个动画
        // 获取当前的位置
        val currentX = view_indicator_line.translationX
        if (currentX != dx) {
            animator.setFloatValues(currentX, dx);
            animator.duration = 400;//设置时间
            animator.start();
        }
    }

    companion object {
        /**
         * This divides the scale range to give the zoom change per unit of wheel scroll (see
         * `onScroll`).
         */
        private const val SCALE_WIDGET_SENSITIVITY_COEFFICIENT = 15000

        const val EXTRA_INPUT_FILE_PATH = "EXTRA_INPUT_FILE_PATH"
        const val EXTRA_OUTPUT_FILE_PATH = "EXTRA_OUTPUT_FILE_PATH"
        private const val EXTRA_OUTPUT_WIDTH = "EXTRA_OUTPUT_WIDTH"
        private const val EXTRA_OUTPUT_HEIGHT = "EXTRA_OUTPUT_HEIGHT"
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_ENABLED_ROTATE = "EXTRA_ENABLED_ROTATE"
        private const val EXTRA_ENABLED_SCALE = "EXTRA_ENABLED_SCALE"
        private const val EXTRA_ENABLED_FILTER = "EXTRA_ENABLED_FILTER"
        private const val EXTRA_CROP_CIRCLE = "EXTRA_CROP_CIRCLE"
        private const val EXTRA_CROP_CUSTOMIZATION = "EXTRA_CROP_CUSTOMIZATION"
        private const val EXTRA_CROP_UI_CUSTOMIZATION = "EXTRA_CROP_UI_CUSTOMIZATION"
        /**
         * These keys carry the caller's own parcelable and serializable extras. They come back to
         * the caller in the result because the launching intent is reused.
         */
        const val EXTRA_KEY_P = "ImageCropper_EXTRA_KEY_P"
        const val EXTRA_KEY_S = "ImageCropper_EXTRA_KEY_S"
        const val EXTRA_OUTPUT_CROP_INFO = "extra_output_crop_info"
        /**
         * A success result includes the input path, the output path and the crop info. The failure
         * code is set without data when the image fails to load.
         */
        const val RESULT_CODE_SUCCESS = 49410
        const val RESULT_CODE_FAILD = 49411

        /**
         * This writes every extra the lazy properties read. Null customization classes and null
         * payloads are left out, so the activity sees them as absent. The title is written even
         * when it is null. The result arrives at the caller through `requestCode`.
         */
        @JvmStatic
        fun open(
            context: ContextProxy,
            inputFile: File,
            outputFile: File,
            outputWidth: Int,
            outputHeight: Int,
            title: String?,
            cropCircle: Boolean,
            enabledRotate: Boolean,
            enabledScale: Boolean,
            enabledFilter: Boolean,
            parcelableExtra: Parcelable?,
            serializableExtra: Serializable?,
            customization: Class<out ItemActionCallbacks>?,
            uiCustomization: Class<out ColorTheme>?,
            requestCode: Int
        ) {
            val intent = Intent(context.getContext(), CropActivity::class.java)
            intent.putExtra(EXTRA_INPUT_FILE_PATH, inputFile.absolutePath)
            intent.putExtra(EXTRA_OUTPUT_FILE_PATH, outputFile.absolutePath)
            intent.putExtra(EXTRA_OUTPUT_WIDTH, outputWidth)
            intent.putExtra(EXTRA_OUTPUT_HEIGHT, outputHeight)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_CROP_CIRCLE, cropCircle)
            intent.putExtra(EXTRA_ENABLED_ROTATE, enabledRotate)
            intent.putExtra(EXTRA_ENABLED_SCALE, enabledScale)
            intent.putExtra(EXTRA_ENABLED_FILTER, enabledFilter)
            if (customization != null) {
                intent.putExtra(EXTRA_CROP_CUSTOMIZATION, customization)
            }
            if (uiCustomization != null) {
                intent.putExtra(EXTRA_CROP_UI_CUSTOMIZATION, uiCustomization)
            }
            if (parcelableExtra != null) {
                intent.putExtra(EXTRA_KEY_P, parcelableExtra)
            }
            if (serializableExtra != null) {
                intent.putExtra(EXTRA_KEY_S, serializableExtra)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }
}
