/*
 * Shows banners in a ViewPager2 that seems to loop forever and advances by itself. The adapter
 * reports three copies of the data, and adjustCurrentItem keeps the pager in the middle copy, so a
 * swipe past either end still finds pages. An Rx timer moves one page every five seconds. It runs
 * only while the view is attached, has more than one banner, and its view-tree lifecycle is
 * resumed, and it pauses while the user scrolls. Touch dispatch settles whether a gesture belongs
 * to the pager or the parent, and an optional clip path rounds the top corners.
 */
package com.valtevex.avacut.common.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.permission.ContextProxy

import com.valtevex.avacut.common.R
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.component.rx.RxHelper
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.math.abs

@Suppress("unused")
class HomeBannerView @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null
) : FrameLayout(context, set), LifecycleObserver {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * With the empty default the item count is zero, so binding never reaches the modulo below.
     */
    private var data: List<HomeBannerInfo> = emptyList()
    var itemBackground: Drawable? = null
    var itemImageCorner: Int = 0
    var itemSpace: Int = 0
    var placeholderImageRes: Int = 0
    private val adapter = object : RecyclerView.Adapter<BannerViewHolder>() {
        override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
            // The thumbnail URI is sized from this view, so items are not bound before layout;
            // onSizeChanged rebinds every item once a size is known.
            if (width == 0 || height == 0) {
                return
            }
            // Maps a page in any copy to its banner, e.g. with 4 banners page 9 shows banner 1.
            val item = data[position % data.size]
            // The click listener is set once per holder, so it reads the current banner from the
            // tag instead of capturing it.
            holder.itemView.tag = item
            // Half the spacing on each side leaves a full itemSpace gap between neighbouring
            // pages.
            holder.itemView.setPadding(itemSpace / 2, 0, itemSpace / 2, 0)
            itemBackground?.let {
                holder.itemView.background = it
            }
            val uri =
                ImageUrlProvider.DEFAULT.getThumbnailUri(item.image, width, height)
            holder.image.setCornersRadius(itemImageCorner)
            holder.image.setImageURI(uri)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            val itemView = layoutInflater.inflate(
                R.layout.square_item_home_banner, parent, false
            )
            val holder = BannerViewHolder(itemView)
            // The default image view stays visible unless a placeholder resource is given.
            if (placeholderImageRes != 0) {
                holder.image.setPlaceHolderImage(placeholderImageRes, ImageView.ScaleType.CENTER)
                holder.image.setFailureImage(placeholderImageRes, ImageView.ScaleType.CENTER)
                holder.defaultImage.visibility = View.GONE
            }
            holder.itemView.setOnClickListener {
                val info = it.tag as? HomeBannerInfo ?: return@setOnClickListener
                // A listener that returns true consumes the click; otherwise the shared handler
                // acts on it with biSource.
                if (onBannerClickListener?.invoke(it, info) == true) {
                    return@setOnClickListener
                }
                BannerActionHandler.handleAction(info, ContextProxy(context), biSource)
            }
            return holder
        }

        // Three copies of the data let the pager wrap around in both directions
        override fun getItemCount(): Int {
            // A single banner gets one page and no wrapping; startLoop also does not run for it.
            return if (data.size == 1) {
                1
            } else {
                data.size * 3
            }
        }
    }
    private val clipPath = Path()
    private val viewRectF = RectF()
    private val viewPager = ViewPager2(context)

    private var dispose: Disposable? = null

    /**
     * Squared, so the move check can compare against a squared distance without a square root.
     */
    private val touchSlopPow = ViewConfiguration.get(context).scaledTouchSlop.let {
        it * it
    }

    var onDataCountChangedCallback: ((Int) -> Unit)? = null
    var onPageChangeCallback: ((Int) -> Unit)? = null
    var biSource: String? = null
    var onBannerClickListener: ((View, HomeBannerInfo) -> Boolean)? = null

    private var pageScrollState = 0

    init {
        viewPager.offscreenPageLimit = 3
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                pageScrollState = state
                // Recentring is skipped while settling, so the jump to the middle copy happens
                // only once the pager is idle or being dragged.
                if (state != ViewPager2.SCROLL_STATE_SETTLING) {
                    adjustCurrentItem()
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Auto-advance runs only while the pager is idle; any drag or settle stops the
                    // timer until the next idle state.
                    startLoop()
                } else {
                    pauseLoop()
                }
                super.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                // Reports the banner index, e.g. with 4 banners page 6 is banner 2.
                onPageChangeCallback?.invoke(position % data.size)
            }
        })
        viewPager.adapter = adapter
        addView(viewPager, -1, -1)
    }

    // Moves the current item back into the middle copy of the data without animation
    private fun adjustCurrentItem() {
        val position = viewPager.currentItem
        // With 4 banners there are pages 0 to 11: page 2 moves to 6, page 9 moves to 5, and pages
        // 4 to 8 stay where they are.
        val adjustPosition = when {
            position < data.size -> position + data.size
            position > data.size * 2 -> position - data.size
            else -> position
        }
        if (viewPager.currentItem != adjustPosition) {
            viewPager.setCurrentItem(adjustPosition, false)
        }
    }

    private fun setData(data: List<HomeBannerInfo>) {
        this.data = data
        adapter.notifyDataSetChanged()
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The rect stays empty until onSizeChanged fills it, so nothing is drawn before the first
        // size.
        if (viewRectF.isEmpty) {
            return
        }
        if (clipCorner == 0f) {
            super.dispatchDraw(canvas)
            return
        }
        if (canvas == null) {
            return
        }
        // Children draw into their own layer, which is clipped to the path and then merged back by
        // restoreToCount.
        val layerId = canvas.saveLayer(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            null,
            Canvas.ALL_SAVE_FLAG
        )
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(layerId)
    }

    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var handleTouch = false
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = ev.rawX
                lastTouchY = ev.rawY
                handleTouch = false
                // On a new touch the parent is kept from intercepting until the direction is
                // known, and the pager is recentred so a drag cannot run off the end copy.
                parent?.requestDisallowInterceptTouchEvent(true)
                adjustCurrentItem()
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                handleTouch = false
                parent?.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.rawX - lastTouchX
                val dy = ev.rawY - lastTouchY
                // The direction is fixed once the squared distance passes half the squared slop,
                // e.g. slop 8 gives 64, so the threshold is 32 and a move of dx 5, dy 4 (41)
                // counts as horizontal. A mostly vertical move gives the gesture back to the
                // parent.
                if (!handleTouch && (dx * dx + dy * dy) > touchSlopPow / 2) {
                    if (abs(dx) > abs(dy)) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                        handleTouch = true
                    } else {
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Returning true once the gesture is claimed keeps the rest of the event stream
                // coming here even if the pager did not consume it.
                return super.dispatchTouchEvent(ev) || handleTouch
            }
        }
        return super.dispatchTouchEvent(ev) || handleTouch
    }

    /**
     * An empty list is ignored and the old banners stay. The loop starts at once only if the
     * lifecycle found on attach is already resumed.
     */
    fun initData(data: List<HomeBannerInfo>) {
        if (data.isEmpty()) {
            return
        }
        setData(data)
        // Right after new data the current page is moved into the middle copy, e.g. page 0 becomes
        // page 4 with 4 banners.
        adjustCurrentItem()
        onDataCountChangedCallback?.invoke(data.size)
        if (lifecycle?.currentState == Lifecycle.State.RESUMED) {
            startLoop()
        }
    }

    private var lifecycle: Lifecycle? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The lifecycle is known only after attaching; its pause and resume events then stop and
        // restart the loop.
        ViewTreeLifecycleOwner.get(this)?.lifecycle?.let {
            lifecycle = it
            it.addObserver(this)
            if (it.currentState == Lifecycle.State.RESUMED) {
                startLoop()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pauseLoop()
        // The loop stops on detach even if the lifecycle is still resumed.
        lifecycle?.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {
        pauseLoop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        startLoop()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The rect runs from clipTop to the bottom. If less height than the radius remains, the
        // bottom is extended so the rounded corners fit. Only the top two corners get a radius.
        viewRectF.set(0f, clipTop.toFloat(), width.toFloat(), height.toFloat())
        if (clipCorner != 0f) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            if (height.toFloat() - viewRectF.top < clipCorner) {
                viewRectF.bottom = viewRectF.top + clipCorner
            }
            clipPath.reset()
            clipPath.addRoundRect(
                viewRectF, floatArrayOf(
                    clipCorner, clipCorner, clipCorner, clipCorner, 0f, 0f, 0f, 0f
                ), Path.Direction.CW
            )
        }
        // Rebinds all pages, because binding depends on the size and was skipped while it was
        // zero.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        LogUtils.d(event)
        return super.onTouchEvent(event)
    }

    fun pauseLoop() {
        // Can be called repeatedly; it disposes any running timer and leaves no handle behind.
        if (dispose?.isDisposed == false) {
            dispose?.dispose()
        }
        dispose = null
    }

    private var clipCorner: Float = 0f
    private var clipTop: Int = 0

    fun setClipEdgeCorner(clipCorner: Float = 0f, clipTop: Int = 0) {
        // Unchanged values cause no layer change or redraw.
        if (clipCorner == this.clipCorner && clipTop == this.clipTop) {
            return
        }
        this.clipCorner = clipCorner
        this.clipTop = clipTop
        // A zero radius removes the clip and switches back to a hardware layer, and dispatchDraw
        // then draws without clipping.
        if (clipCorner == 0f) {
            clipPath.reset()
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (width > 0) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            viewRectF.top = this.clipTop.toFloat()
            if (height.toFloat() - viewRectF.top < clipCorner) {
                viewRectF.bottom = viewRectF.top + clipCorner
            } else {
                viewRectF.bottom = height.toFloat()
            }
            clipPath.reset()
            clipPath.addRoundRect(
                viewRectF, floatArrayOf(
                    clipCorner,
                    clipCorner,
                    clipCorner,
                    clipCorner,
                    0f,
                    0f,
                    0f,
                    0f
                ), Path.Direction.CW
            )
        }
        invalidate()
    }

    fun setEdgePadding(padding: Int) {
        // The padding goes on the pager's inner RecyclerView. It does nothing if the pager has no
        // child yet, and turning off clipToPadding lets neighbouring pages show inside the
        // padding.
        if (viewPager.childCount <= 0) {
            return
        }
        val recyclerView = viewPager.getChildAt(0).let {
            if (it is RecyclerView) {
                it
            } else {
                null
            }
        }
        recyclerView?.setPadding(padding, 0, padding, 0)
        recyclerView?.clipToPadding = false
    }

    fun startLoop() {
        // Any running timer is cancelled first, so at most one interval drives the pager.
        pauseLoop()
        if (data.size <= 1) {
            return
        }
        // When detached, no timer is created; onAttachedToWindow starts it again.
        if (!isAttachedToWindow) return
        // Every five seconds the pager animates to the next page, unless the user is scrolling.
        // bindView ties the subscription to this view.
        dispose = Observable.interval(5000, 5000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxHelper.bindView(this))
            .doOnNext {
                if (pageScrollState == ViewPager2.SCROLL_STATE_IDLE)
                    viewPager.setCurrentItem(viewPager.currentItem + 1)
            }
            .subscribe()
    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: SimpleImageView = view.findViewById(R.id.iv_img)
        val defaultImage: ImageView = view.findViewById(R.id.iv_default)
    }
}
