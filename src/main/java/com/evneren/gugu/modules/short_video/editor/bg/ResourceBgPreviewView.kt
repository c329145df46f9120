/*
 * Shows a resource package as a grid of resources above a ViewPager that previews the atoms of the
 * highlighted resource, and reports the atom the user picks. bindData fetches the package, stamps
 * category, package and resource ids onto each resource and atom, drops resources without atoms,
 * and hands the result to changeData, which fills the grid and previews the first resource. Grid
 * clicks move selectPosition and swap the preview. Submit either runs a purchase through
 * BuyManager or reports straight away, while the apply-to-all button reports with no purchase
 * step. packageInfo and selectPosition are the shared state these paths read and reset.
 */
package com.evneren.gugu.modules.short_video.editor.bg

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.sydelia.video.editor.R

import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.gugu.data.model.short_video.editor.entry.EditorResourceInfo
import com.evneren.gugu.data.model.short_video.editor.entry.EditorResourceInfoAtom
import com.evneren.gugu.data.model.short_video.editor.entry.EditorResourcePackageInfo
import com.evneren.lib.app.component.ui.button.StyleButton
import stateful.ButtonStyle
import com.evneren.lib.app.component.ui.stateful.StatefulView
import com.evneren.lib.core.common.AppLogger
import com.evneren.lib.core.common.CollectionUtils
import com.evneren.lib.core.common.ToastUtils

import resource.ResourceHelper
import com.evneren.lib.app.utils.DisplayUtils

import com.evneren.lib.app.utils.ThrowableUtils

import api.VideoEditorApi

import com.evneren.gugu.modules.short_video.data.BuyManager

import callback.ResultCallback

import app.api.ApiProvider

import com.evneren.gugu.modules.short_video.editor.bg.PreviewPagerAdapter

import app.recyclerview.decor.GridSpacingDecoration

import stateful.FailureStateView

import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper

import com.evneren.lib.app.component.rx.RxHelper

import com.evneren.lib.app.utils.ImageUrlProvider

class ResourceBgPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener {

    /**
     * Inflated before the property initializers below, because Kotlin runs initializers and init
     * blocks in declaration order and each findViewById needs the layout already attached.
     */
    init {
        inflate(context, R.layout.short_video_view_bg_choose_resource, this)
    }

    private val btnLeft: ImageView = findViewById(R.id.iv_left)
    private val btnRight: ImageView = findViewById(R.id.iv_right)
    private val vpPreview: ViewPager = findViewById(R.id.vp_preview)
    private val adapterPreview: PreviewPagerAdapter = PreviewPagerAdapter()
    private val statefulView: StatefulView = findViewById(R.id.sv_state)
    private val rvPackage: RecyclerView = findViewById(R.id.rv_content)
    private val adapterPackage = MultiTypeAdapter.create(context)
    private var onSwitchSelectedListener: OnSwitchSelectedListener? = null
    private val descriptionView: TextView? = findViewById(R.id.tv_description)
    private val tvSubmit: StyleButton = findViewById(R.id.tv_submit)
    /**
     * Package on display; bindData sets it to the requested package, and changeData replaces it
     * with the fetched one and compares identity against it to skip a full reload.
     */
    private var packageInfo: EditorResourcePackageInfo? = null
    /**
     * Index in adapterPackage.contents of the highlighted resource; the binder compares row
     * positions against it and useResource reads the resource at it.
     */
    private var selectPosition: Int = 0
    private var mBuyLoadingCallback: ((Boolean) -> Unit)? = null
    private var mBuySuccessCallback: (() -> Unit)? = null
    private var onDismissListener: ResultCallback<View>? = null
    private var useResourceListener: ((info: EditorResourceInfo, atom: EditorResourceInfoAtom, isApplyAll: Boolean) -> Unit)? = null

    init {
        findViewById<View>(R.id.iv_close).setOnClickListener { close() }
        adapterPreview.let(vpPreview::setAdapter)
        rvPackage.run {
            setHasFixedSize(true)
            addItemDecoration(
                GridSpacingDecoration(false,
                    DisplayUtils.dp2px(6f),
                    DisplayUtils.dp2px(10f)
                )
            )
            // A grid click previews that resource's atoms and moves the highlight; notifying the
            // whole adapter rebinds every row so the old row loses its selected state.
            adapterPackage.register(ResourceItemBinder().setOnItemClickListener { item, position ->
                setListData(item.list)
                selectPosition = position
                adapterPackage.notifyDataSetChanged()
            })
            adapterPackage.isLoadMoreEnabled = false
            adapter = adapterPackage
        }
        vpPreview.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Arrow selected states mark the ends: with three pages, page 0 selects the left
                // arrow and page 2 the right one.
                btnLeft.isSelected = position == 0
                btnRight.isSelected = position == adapterPreview.count - 1
            }
        })
        btnLeft.setOnClickListener(this)
        btnRight.setOnClickListener(this)
        tvSubmit.setOnClickListener { doSubmit() }
        findViewById<View>(R.id.tv_apply_to_all).setOnClickListener { useResource(true) }
    }

    private fun onDismiss() {
        // The listener is cleared after it is called, so one dismissal fires it only once.
        onDismissListener?.onResult(this)
        onDismissListener = null
    }

    private fun setListData(list: List<EditorResourceInfoAtom>) {
        adapterPreview.setData(list)
        adapterPreview.notifyDataSetChanged()
        // Each new list starts on its first page.
        vpPreview.currentItem = 0
        // Arrows keep their layout space but hide when there is one page or none, so nothing
        // shifts.
        if (list.size > 1) {
            btnLeft.visibility = View.VISIBLE
            btnRight.visibility = View.VISIBLE
        } else {
            btnLeft.visibility = View.INVISIBLE
            btnRight.visibility = View.INVISIBLE
        }
        // Set directly to match page 0, since the page-change callback may not fire when the pager
        // was already on page 0.
        btnLeft.isSelected = true
        btnRight.isSelected = false
    }

    private fun useResource(isApplyAll: Boolean) {
        // Nothing is reported while the pager has no atom at its current page.
        val selected = getCurrentSelected() ?: return
        // Guards against an empty grid, where selectPosition is still 0 but there is no row to
        // read.
        if (selectPosition in 0 until adapterPackage.contents.size()) {
            val item = adapterPackage.contents[selectPosition]
            // Only rows holding an EditorResourceInfo are reported, together with the atom shown
            // in the pager.
            if (item is EditorResourceInfo) {
                useResourceListener?.invoke(item, selected, isApplyAll)
            }
        }
    }

    fun bindData(data: EditorResourcePackageInfo) {
        packageInfo = data
        ApiProvider.getApi(VideoEditorApi::class.java)
            .getResourcePackage(data.id, "android", null, 0)
            .doOnNext {  info ->
                if (info.resources != null && info.resources.size > 0) {
                    val resourceInfoList = info.resources
                    // An explicit iterator lets resources without atoms be removed during the
                    // walk; e.g. resources A with three atoms, B with none and C with one leave A
                    // and C, and the preview opens on A's three atoms.
                    val iterator = resourceInfoList.iterator()
                    while (iterator.hasNext()) {
                        val resourceInfo: EditorResourceInfo = iterator.next()
                        // Each resource and each of its atoms gets the package's category and
                        // package ids, and atoms also get their resource id, before the later
                        // doOnNext hands the package to changeData.
                        resourceInfo.categoryId = info.categoryId
                        resourceInfo.packageId = info.id
                        if (resourceInfo.list == null || resourceInfo.list.size <= 0) {
                            iterator.remove()
                            continue
                        }
                        for (editorResourceInfoAtom: EditorResourceInfoAtom in resourceInfo.list) {
                            if (editorResourceInfoAtom != null) {
                                editorResourceInfoAtom.categoryId = info.categoryId
                                editorResourceInfoAtom.packageId = info.id
                                editorResourceInfoAtom.resId = resourceInfo.id
                            }
                        }
                    }
                }
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .compose(RxHelper.bindView(this@ResourceBgPreviewView))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe {  disposable ->
                if (CollectionUtils.isEmpty(data.resources)) {
                    // The stateful placeholder is shown only when the passed package has no
                    // resources of its own.
                    statefulView.showStateful(ButtonStyle())
                }
            }
            .compose(RxHelper.bindView(this@ResourceBgPreviewView))
            .doOnNext {   info ->
                changeData(info)
            }
            .doOnError {  throwable ->
                AppLogger.logError(throwable)
                // Failures are logged and toasted; the failure view, whose retry calls bindData
                // again with the same package, appears only when that package has no resources.
                ToastUtils.show(ThrowableUtils.getMessage(throwable))
                if (CollectionUtils.isEmpty(data.resources)) {
                    statefulView.showStateful(FailureStateView { bindData(data) })
                }
            }
            .subscribe()
    }

    /**
     * Fills the grid from a package, hides submit when it has no resources and previews the first
     * resource's atoms; passing the instance already held only refreshes rows and submit
     * visibility, which is how doSubmit redraws after marking a package bought in place.
     */
    fun changeData(packageInfo: EditorResourcePackageInfo?) {
        val resources = packageInfo?.resources

        // 没有数据的时候隐藏提交按钮
        tvSubmit.visibility = if (resources.isNullOrEmpty()) View.GONE else View.VISIBLE
        // 避免重复赋值
        if (this.packageInfo === packageInfo) {
            adapterPackage.notifyDataSetChanged()
            return
        }
        this.packageInfo = packageInfo
        adapterPackage.contents.setItems(resources ?: emptyList<EditorResourceInfo>())
        // A newly set package always starts highlighted on its first row.
        selectPosition = 0
        adapterPackage.notifyDataSetChanged()
        // Content state is shown even for an empty package, leaving the grid empty and submit
        // hidden.
        statefulView.showContent()
        if (resources.isNullOrEmpty()) return
        // If the first resource has no atom list, the preview keeps its previous pages.
        val list = resources[0].list ?: return
        setListData(list)
    }

    fun close() {
        val parent = parent as ViewGroup
        if (parent == null) return
        // Slides down by its own height over 200 ms, then detaches, resets translationY so a later
        // reattach starts unshifted, and only then notifies the dismiss listener.
        animate().translationY(height.toFloat()).setDuration(200L).withEndAction {
            parent.removeView(this)
            translationY = 0f
            onDismiss()
        }.start()
    }

    fun doSubmit() {
        val selected = getCurrentSelected() ?: return
        val packageInfo = packageInfo ?: return
        // Auto-buy packages are applied right after a successful purchase; packages that only need
        // buying are marked bought and refreshed but are not applied by this call.
        val shouldBuy = packageInfo.isShouldAutoBuy
        if (shouldBuy || packageInfo.isShouldBuy) {
            BuyManager.instance.buyHandler
                .buy(context, packageInfo, selected)
                .compose(RxHelper.bindView(this))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe {  disposable ->
                    mBuyLoadingCallback?.invoke(true)
                }
                .doOnNext {  aBoolean ->
                    mBuyLoadingCallback?.invoke(false)
                    // Only a true result counts as bought; false just ends the loading state.
                    if (aBoolean) {
                        // Mutates the held package, so changeData sees the same instance and only
                        // refreshes rows and submit visibility.
                        packageInfo.hasBuy = 1
                        changeData(packageInfo)
                        mBuySuccessCallback?.invoke()
                        if (shouldBuy) useResource(false)
                    }
                }
                .doOnError {  throwable ->
                    mBuyLoadingCallback?.invoke(false)
                    AppLogger.logError(throwable)
                    ToastUtils.show(ThrowableUtils.getMessage(throwable))
                }
                .doFinally { mBuyLoadingCallback?.invoke(false) }
                .subscribe()
        } else {
            useResource(false)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_left -> {
                // Pressing left on the first page stays on page 0, and the listener is still told
                // about the atom now shown, which may be null.
                vpPreview.currentItem = (vpPreview.currentItem - 1).coerceAtLeast(0)
                onSwitchSelectedListener?.onSwitched(getCurrentSelected())
            }
            R.id.iv_right -> {
                vpPreview.currentItem = (vpPreview.currentItem + 1).coerceAtMost(adapterPreview.count)
                onSwitchSelectedListener?.onSwitched(getCurrentSelected())
            }
        }
    }

    /**
     * The result is nullable; useResource and doSubmit stop when it is null.
     */
    fun getCurrentSelected(): EditorResourceInfoAtom? {
        return adapterPreview.getItem(vpPreview.currentItem)
    }

    fun setOnSwitchSelectedListener(l: OnSwitchSelectedListener?) {
        onSwitchSelectedListener = l
    }

    fun getDescriptionView(): TextView? {
        return descriptionView
    }

    fun getBtnLeftView(): View {
        return btnLeft
    }

    fun getBtnRightView(): View {
        return btnRight
    }

    fun getSubmitView(): TextView {
        return tvSubmit
    }

    fun setBuyLoadingCallback(l: ((Boolean) -> Unit)?) {
        mBuyLoadingCallback = l
    }

    fun setBuySuccessCallback(callback: () -> Unit) {
        mBuySuccessCallback = callback
    }

    fun setOnDismissListener(listener: ResultCallback<View>?) {
        onDismissListener = listener
    }

    fun setUseResourceListener(listener: (item: EditorResourceInfo, atom: EditorResourceInfoAtom, isApplyAll: Boolean) -> Unit) {
        useResourceListener = listener
    }

    inner class ResourceItemBinder : ItemViewDelegate<EditorResourceInfo>() {

        override fun bind(helper: ViewHelper, item: EditorResourceInfo, position: Int) {
            val imageView: SimpleImageView = helper.getView(R.id.sdv_cover)
            // Requests a square thumbnail with IMAGE_WIDTH on each side.
            imageView.setImageURI(ImageUrlProvider.getThumbnailPath(item.thumbnail, IMAGE_WIDTH, IMAGE_WIDTH))
            val childrenCount = item.childrenCount
            // The badge prefers the atom list size over childrenCount: childrenCount 5 with no
            // list shows 5, a list of 2 shows 2, and the badge hides at 1 or less.
            var pageCount = childrenCount
            if (item.list != null && !item.list.isEmpty()) {
                pageCount = item.list.size
            }
            helper.setText(R.id.tv_flag_number, pageCount.toString())
            helper.setVisible(R.id.tv_flag_number, pageCount > 1)
            // The highlight follows selectPosition, so a click must rebind the rows to move it.
            helper.itemView.isSelected = selectPosition == position
        }

        override fun getItemViewType(item: EditorResourceInfo): Int {
            return R.layout.short_video_item_editor_menu_resource
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Added on every attach and removed on detach, so a listener still waiting for a measured
        // pager is not left on a detached view.
        vpPreview.viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
    }

    override fun onDetachedFromWindow() {
        vpPreview.viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        super.onDetachedFromWindow()
    }

    interface OnSwitchSelectedListener {

        fun onSwitched(atom: EditorResourceInfoAtom?)
    }

    private val mOnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (vpPreview.height > 0) {
                // Caps the pager at screen height minus the cm_px_660 dimension; e.g. a 2000 px
                // screen and a 700 px dimension give 1300 px, so a 1500 px pager shrinks to 1300.
                val maxHeight: Int = DisplayUtils.getScreenHeight() - ResourceHelper.getDimensionPixelSize(R.dimen.cm_px_660)
                if (vpPreview.height > maxHeight) {
                    vpPreview.layoutParams.height = maxHeight
                    vpPreview.requestLayout()
                }
                // Removed once a non-zero height is seen, so the cap is checked once per attach,
                // and zero-height layouts keep the listener waiting.
                vpPreview.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        }
    }

    companion object {
        /**
         * A fifth of the screen width, e.g. 216 px on a 1080 px wide screen, computed once when
         * the companion is first loaded.
         */
        private val IMAGE_WIDTH: Int = DisplayUtils.getScreenWidth() / 5
    }
}
