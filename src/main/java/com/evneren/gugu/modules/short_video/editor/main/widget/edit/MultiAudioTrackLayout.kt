/*
 * Lays out audio clip views on up to maxRows horizontal rows, converting each clip's millisecond
 * times to pixels through pixelsPerSecond, and lets the user select, drag and trim them. An
 * Adapter creates the views and writes each clip's row and times into its LayoutParams, which
 * rescale turns into margins and widths for onMeasure and onLayout. Touches pass through
 * onInterceptTouchEvent and onTouchEvent, which move dragState from select to drag, settle and
 * drop, or into left or right trimming. Per-row caches of occupied and empty ranges decide where a
 * drag may land and how far a trim may reach. Collapsing shares one row's height among the
 * occupied rows and clears any selection, and selecting a clip expands the layout again.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget.edit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.data.VideoConstants
import com.evneren.lib.core.common.AppLogger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign

/**
 * 支持拖动、裁剪、折叠展开的多音轨轨道布局
 */
class MultiAudioTrackLayout @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = 0
) : ViewGroup(context, set, defStyle) {

    /**
     * 拖动监听
     */
    interface OnDragDropListener {
        /**
         * 拖动开始
         */
        fun onDragStarted(view: View, index: Int)

        /**
         * 是否允许放置
         *
         * @param view 当前拖动视图
         * @param position 目标区域
         * @param index 条目下标
         */
        fun canDrop(view: View, position: ClipPosition, index: Int): Boolean

        /**
         * 放置成功
         *
         * @param view 当前拖动视图
         * @param position 目标区域
         * @param index 条目下标
         */
        fun onDrop(view: View, position: ClipPosition, index: Int, hasChanged: Boolean)
    }

    /**
     * 选中项某一边裁剪结束时回调
     */
    interface OnTrimListener {
        /**
         * Called from finishTrim after a left trim with the clip's slot index and its new start
         * offset and in point, both in milliseconds.
         */
        fun onTrimLeft(index: Int, startOffset: Long, inPoint: Long)

        /**
         * Called from finishTrim after a right trim with the slot index and the new out point in
         * milliseconds.
         */
        fun onTrimRight(index: Int, outPoint: Long)
    }

    /**
     * Fired from setExpand only when the expanded state actually changes.
     */
    interface OnExpandListener {
        /**
         * 展开状态改变
         */
        fun onExpandChanged(expanded: Boolean)
    }

    /**
     * A switch from one clip straight to another reports only the new clip as selected; a false
     * callback comes only when the selection is cleared.
     */
    interface OnItemSelectListener {
        /**
         * 选中项发生变化
         */
        fun onItemSelected(view: View, index: Int, selected: Boolean)
    }

    /**
     * Filled by Adapter.bindClip for each child; LayoutParams implements it, and all times are in
     * milliseconds.
     */
    interface ClipParams {
        fun setDuration(duration: Long)
        fun setRow(row: Int)
        fun setStartOffset(startOffset: Long)
        fun setInPoint(inPoint: Long)
        fun setOutPoint(outPoint: Long)
    }

    // 轨道数据适配器
    abstract class Adapter {
        /**
         * Set by attach, which the layout's adapter setter calls before rebuilding the children.
         */
        var layout: MultiAudioTrackLayout? = null
            private set

        fun attach(layout: MultiAudioTrackLayout) {
            this.layout = layout
            onAttached(layout)
        }

        /**
         * Gives 0 while the adapter is not attached to a layout.
         */
        fun getPixelsPerSecond(): Float = layout?.pixelsPerSecond ?: 0F

        /**
         * 数据发生变化，重新构建
         */
        fun notifyDataChanged() {
            // Rebuilds in place: existing children are reused by index, and only missing or
            // surplus views are added or removed.
            layout?.rebuildFromAdapter()
        }

        // 选中项相对目标位置的偏移
        abstract fun onViewOffsetChanged(view: View, offset: Int, width: Int)

        // 视图
        abstract fun createView(layout: ViewGroup, position: Int): View

        // 拖动时放置区域的drawable
        abstract fun getDropDrawable(position: Int): Drawable?

        // 条目数量
        abstract fun getRowCount(): Int

        fun onAttached(parent: ViewGroup) {}

        /**
         * Called from dispatchItemSelected with the clip's slot index, after the item-select
         * listener.
         */
        open fun onItemSelectionChanged(view: View, position: Int, selected: Boolean) {}

        /**
         * Receives the child's own LayoutParams; the row and millisecond times set here are
         * converted to pixels by rescale right after, and a row outside [0, maxRows) is only
         * logged.
         */
        abstract fun bindClip(position: Int, params: ClipParams)

        /**
         * Receives outPoint minus inPoint in milliseconds, on every trim step and again when a
         * trim ends.
         */
        abstract fun onDurationChanged(view: View, duration: Long)

        /**
         * Called for both the view losing selection and the view gaining it, after isSelected has
         * been updated.
         */
        abstract fun onSelectionChanged(view: View)

        /**
         * Mode 0 means expanded, 1 collapsed with at least one free row, and 2 collapsed with
         * every one of the maxRows rows occupied.
         */
        abstract fun onRowChanged(view: View, position: Int, mode: Int)
    }

    /**
     * Floating copy of a dragged clip in this layout's coordinates; width stays mutable so the
     * settle animation can resize it, while height is fixed.
     */
    class DragProxy(
        private val drawable: Drawable, var x: Float, var y: Float, var width: Float, val height: Float
    ) {
        /**
         * Clipping to width crops the bitmap instead of scaling it when the settle animation
         * narrows the proxy; the translate sits outside save/restore, so it is undone by hand.
         */
        fun draw(canvas: Canvas) {
            canvas.translate(x, y)
            canvas.save()
            canvas.clipRect(0, 0, width.toInt(), height.toInt())
            drawable.draw(canvas)
            canvas.restore()
            canvas.translate(-x, -y)
        }
    }

    /**
     * A horizontal range in pixels measured from the content left edge, padding excluded; id names
     * the empty slot it came from in updateClipCache.
     */
    data class ClipPosition(var rowIndex: Int, var start: Int, var end: Int, var id: Int = 0) {
        val span: Int
            get() = end - start

        /**
         * A zero span makes drawDragProxy skip the drop placeholder.
         */
        fun reset() {
            rowIndex = 0
            start = 0
            end = 0
            id = 0
        }

        fun set(rowIndex: Int, start: Int, end: Int) {
            this.rowIndex = rowIndex
            this.start = start
            this.end = end
        }

        /**
         * Copies id as well, which dragBy compares to notice that the candidate slot changed.
         */
        fun copyFrom(other: ClipPosition) {
            rowIndex = other.rowIndex
            start = other.start
            end = other.end
            id = other.id
        }
    }

    /**
     * Half the system touch slop, compared as a squared distance in checkDragStart and
     * onTouchEvent.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop / 2

    // 放置时吸附到当前滚动位置的距离
    private val autoScrollThreshold = (resources.displayMetrics.density * 5).roundToInt()

    // 每秒所占像素
    var pixelsPerSecond: Float = VideoConstants.DEFAULT_PER_SECOND_WIDTH.toFloat()
        set(value) {
            // Children are re-laid out at once from their stored times, without a layout pass.
            // With a maximum duration set, this view's right edge follows the new active width.
            if (field == value) return
            field = value
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                val lp = child.layoutParams as LayoutParams

                // Recomputes leftMargin, width, trim offset and handle width from the stored
                // millisecond times, so nothing depends on the old scale.
                lp.rescale(value)
                AppLogger.debug("value=$value, width=${lp.width}")
                // Uses lp.width instead of the measured width so the child takes its new size at
                // once; its height stays from the last measure.
                layoutChild(child, lp.width)
            }
            // Example: maxDuration 60000 at 50 px/s gives an active width of 3000 px, so right
            // becomes left plus 3000 plus the horizontal padding.
            if (activeWidth > 0) right = left + activeWidth + paddingLeft + paddingRight else requestLayout()
        }

    // 时间段最长时间
    var maxDuration: Long = -1L
        set(value) {
            // -1 means no limit; the width is then taken from the children when it is not given
            // exactly.
            field = value
            requestLayout()
        }

    /**
     * Changed only through setExpand; it switches rowSpace, measurement, drawing and whether
     * touches are handled here.
     */
    private var expanded = true // 收起展开状态

    /**
     * Shared by the row backgrounds and the right mask; its color is reassigned before each use.
     */
    private val maskPaint by lazy { Paint() }

    /**
     * Two density-scaled pixels by which the selection frame and the left handle reach past the
     * clip edges.
     */
    private val handleLineWidth = (context.resources.displayMetrics.density * 2).roundToInt()

    /**
     * Local coordinates of the last touch, read by performClick to hit-test a child while
     * collapsed.
     */
    private var touchX = 0F
    private var touchY = 0F
    /**
     * Raw screen coordinates: the down position measures the slop and the last position gives
     * per-event deltas, so scrolling the outer view does not distort them.
     */
    private var downRawX = 0F
    private var downRawY = 0F
    private var lastRawX = 0F
    private var lastRawY = 0F

    // 拖动状态
    private var dragState = STATE_NONE
    /**
     * The clip that shows the frame and trim handles and is drawn above the padding mask.
     */
    private var selectedView: View? = null
    /**
     * The clip under the finger at ACTION_DOWN, the candidate for dragging or for selection on
     * tap.
     */
    private var targetView: View? = null
    /**
     * Set once the finger passes the slop, so the gesture is no longer treated as a tap.
     */
    private var dragMoved = false

    // 拖动开始时的位置
    private var originalSlot: ClipPosition? = null

    private var dragProxy: DragProxy? = null

    /**
     * Number of true entries in occupiedRows, kept by updateRowOccupancy.
     */
    private var activeRows = 0

    // 裁剪开始时的宽度
    private var trimStartWidth = 0
    private var trimOffset = 0F // 裁剪时在原有基础上偏移多少

    // 当前可移动的范围
    private var movableRange: IntRange? = null

    /**
     * Assigning any value, including null, cancels and detaches the previous animator; Android's
     * cancel also calls onAnimationEnd, so a settle in progress applies its drop at once.
     */
    private var settleAnimate: ValueAnimator? = null
        set(value) {
            field?.cancel()
            field?.removeAllUpdateListeners()
            field = value
        }

    /**
     * Makes the snap to the scroll position vibrate once per approach; clampSlot clears it when
     * the slot moves away from that position.
     */
    private var hasVibrated = false
    /**
     * Left position the selected clip is offset against in scrollToView; set through
     * setTargetLeft.
     */
    private var targetLeft = 0
    /**
     * Keeps only the latest posted replay of the current gesture after an automatic scroll.
     */
    private var scrollRunnable: Runnable? = null
    /**
     * Placeholder drawn in the accepted slot; dragBy sizes it to the slot's span and rowHeight.
     */
    private var dragDrawable: Drawable? = null

    /**
     * Setting an adapter attaches it and rebuilds; setting null leaves the existing children,
     * since rebuildFromAdapter returns early.
     */
    var adapter: Adapter? = null
        set(value) {
            field = value
            value?.attach(this)
            rebuildFromAdapter()
        }
    var onDragDropListener: OnDragDropListener? = null
    var onTrimListener: OnTrimListener? = null
    var onExpandListener: OnExpandListener? = null
    var onItemSelectListener: OnItemSelectListener? = null
    /**
     * Receives every state passed to setDragState, including repeats of the same value.
     */
    var onDragStateChange: ((Int) -> Unit)? = null

    // 外层可滚动的view
    var scrollView: ViewGroup? = null

    /**
     * Height of each row when expanded, and the base height shared among rows when collapsed.
     */
    var rowHeight = 0
        set(value) {
            field = value
            requestLayout()
        }

    var expandedRowSpace = 0
        set(value) {
            field = value
            requestLayout()
        }

    var collapsedRowSpace = 0
        set(value) {
            field = value
            requestLayout()
        }

    // 右侧padding区域的遮罩色
    var overflowMaskColor = 0
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    // 触发自动滚动的边缘宽度
    var scrollEdgeWidth = 0
    /**
     * A value of zero or less turns off the handle hit test in onInterceptTouchEvent.
     */
    var trimHandleWidth = 0
    /**
     * Used as the drop placeholder only when no adapter is set.
     */
    var defaultDopPlaceDrawable: Drawable? = null
    var trimLeftHandleDrawable: Drawable? = null
    var trimRightHandleDrawable: Drawable? = null
    /**
     * Frame around the selected clip, drawn from its left edge to the right handle.
     */
    var itemSelectedDrawable: Drawable? = null

    // 一个时间段内最多允许的音轨个数
    private val maxRows: Int

    /**
     * Runs after the property initializers above it and before those below, so maxRows is read
     * before occupiedRows and the caches are sized from it; the row size setters already call
     * requestLayout here.
     */
    init {
        isClickable = true
        clipToPadding = false
        val styled = context.obtainStyledAttributes(set, R.styleable.MultiAudioTrackLayout)
        maxRows = styled.getInt(R.styleable.MultiAudioTrackLayout_android_maxRows, 3)
        rowHeight = styled.getDimensionPixelOffset(R.styleable.MultiAudioTrackLayout_rowHeight, 0)
        expandedRowSpace = styled.getDimensionPixelOffset(R.styleable.MultiAudioTrackLayout_rowSpace, 0)
        collapsedRowSpace = styled.getDimensionPixelOffset(R.styleable.MultiAudioTrackLayout_collapsedRowSpace, 0)
        overflowMaskColor = styled.getColor(R.styleable.MultiAudioTrackLayout_overflowMaskColor, 0x4D000000)
        scrollEdgeWidth = (100 * resources.displayMetrics.density + 0.5f).toInt()
        trimHandleWidth = styled.getDimensionPixelOffset(R.styleable.MultiAudioTrackLayout_trimHandleWidth, 0)
        trimLeftHandleDrawable = styled.getDrawable(R.styleable.MultiAudioTrackLayout_leftTrimHandle)
        trimRightHandleDrawable = styled.getDrawable(R.styleable.MultiAudioTrackLayout_rightTrimHandle)
        defaultDopPlaceDrawable = styled.getDrawable(R.styleable.MultiAudioTrackLayout_dropPlaceDrawable)
        itemSelectedDrawable = styled.getDrawable(R.styleable.MultiAudioTrackLayout_itemSelectedDrawable)
        styled.recycle()
    }

    /**
     * One flag per row, true when at least one child sits on it.
     */
    private val occupiedRows = BooleanArray(maxRows)

    /**
     * The slot currently shown as drop target during a drag or settle.
     */
    private val acceptedPos by lazy { ClipPosition(0, 0, 0) }

    // 每行已占用的区域以及空白区域
    private val clipPositionCache by lazy { Array<MutableList<IntRange>>(maxRows) { ArrayList() } }
    /**
     * Gaps per row, rebuilt by updateClipCache; ids are unique across all rows of one rebuild.
     */
    private val emptySlotCache by lazy { Array<MutableList<ClipPosition>>(maxRows) { ArrayList() } }
    /**
     * computeDropSlot returns this shared instance, so callers copy it before the next call
     * overwrites it.
     */
    private val tempSlot = ClipPosition(0, 0, 0)

    // 按下后延迟判断是否开始拖动
    private val clickCheckRunnable = Runnable { checkDragStart() }

    // 裁剪时允许的范围
    private var trimRange = IntRange(0, 0)
    private val locationBuffer = IntArray(2)

    /**
     * -1 without a maximum duration; for example 60000 ms at 100 px/s gives 6000 px.
     */
    private val activeWidth: Int
        get() = if (maxDuration == -1L) -1 else msToPixels(maxDuration, pixelsPerSecond)

    /**
     * The right limit of empty slots: 150000 ms, which at 100 px/s is 15000 px.
     */
    private val maxVideoWidthPix: Int
        get() = msToPixels(150000L, pixelsPerSecond)

    /**
     * Fifty milliseconds in pixels, truncated: 5 px at 100 px/s; gaps must be wider than this to
     * count as empty slots.
     */
    private val minItemWidth: Int
        get() = (pixelsPerSecond * 0.05f).toInt()

    /**
     * Row spacing for the current expanded state, used by rowTop.
     */
    private val rowSpace: Int
        get() = if (expanded) expandedRowSpace else collapsedRowSpace

    private fun setDragState(state: Int) {
        dragState = state
        onDragStateChange?.invoke(state)
    }

    fun collapse() {
        setExpand(false)
    }

    fun expand() {
        setExpand(true)
    }

    /**
     * Collapsing ends any drag and clears the selection; setSelectedView(null) calls collapse
     * again, which returns at once since expanded is already false. Row states are refreshed
     * before layout so the adapter can restyle children first.
     */
    fun setExpand(expand: Boolean) {
        if (expanded == expand) return
        expanded = expand
        if (!expand) {
            endDrag()
            if (selectedView != null) {
                setSelectedView(null)
            }
        }
        refreshRowStates()
        requestLayout()
        onExpandListener?.onExpandChanged(expand)
    }

    /**
     * The old view is deselected and its offset reset to 0; a new view is selected and expands the
     * layout, while clearing with no new view collapses it.
     */
    private fun setSelectedView(view: View?) {
        if (selectedView == view) return

        selectedView?.let {
            it.isSelected = false
            adapter?.onSelectionChanged(it)
            scrollToView(it, 0)
        }
        val old = selectedView
        selectedView = view

        if (view != null) {
            view.isSelected = true
            adapter?.onSelectionChanged(view)
            dispatchItemSelected(view, (view.layoutParams as LayoutParams).getSlotIndex(), true)
            expand()
            // Reports the new view's offset from targetLeft to the adapter.
            scrollToView(view, targetLeft)
        } else if (old != null) {
            dispatchItemSelected(old, (old.layoutParams as LayoutParams).getSlotIndex(), false)
            collapse()
        }
        invalidate()
    }

    /**
     * Also scrolls the outer view to keep the selected clip near the middle.
     */
    private fun dispatchItemSelected(view: View, position: Int, selected: Boolean) {
        onItemSelectListener?.onItemSelected(view, position, selected)
        adapter?.onItemSelectionChanged(view, position, selected)
        scrollToSelected()
    }

    /**
     * Records the view's slot in content coordinates, padding removed, for dragBy's fallback and
     * applyDrop's change check; clearing the target leaves originalSlot as it was.
     */
    private fun setTargetView(view: View?) {
        targetView = view
        if (view != null) {
            val lp = view.layoutParams as LayoutParams
            val row = lp.getRow()
            val left = view.left - paddingLeft
            originalSlot = ClipPosition(row, left, left + view.width)
        }
    }

    /**
     * Stores the left position and applies it to the selected clip right away.
     */
    fun setTargetLeft(left: Int, width: Int) {
        targetLeft = left
        selectedView?.let { scrollToView(it, left) }
    }

    /**
     * Needs a target from ACTION_DOWN. The view is replaced by a translucent bitmap proxy and set
     * to GONE, so updateClipCache skips it and its own space counts as an empty slot.
     */
    fun beginDrag() {
        val view = targetView ?: return
        val lp = view.layoutParams as LayoutParams
        parent?.requestDisallowInterceptTouchEvent(true)
        setDragState(STATE_DRAG)
        vibrate()

        val adapter = adapter
        // The adapter chooses the placeholder by slot index; the default one is used only without
        // an adapter.
        dragDrawable = if (adapter == null) defaultDopPlaceDrawable else adapter.getDropDrawable(lp.getSlotIndex())
        onDragDropListener?.onDragStarted(view, lp.getSlotIndex())
        // 用半透明的截图作为拖动副本
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))

        val dragging = BitmapDrawable(resources, bitmap)
        dragging.setBounds(0, 0, bitmap.width, bitmap.height)
        // 80% opacity, 204 of 255.
        dragging.alpha = (255 * 0.8f).toInt()

        // view.x and view.y include padding and translation, matching the coordinates DragProxy
        // draws in.
        dragProxy = DragProxy(dragging, view.x, view.y, view.width.toFloat(), view.height.toFloat())

        // 拖动时将view隐藏
        view.visibility = View.GONE
        updateClipCache()
        invalidate()
    }

    /**
     * Needs beginDrag first. The horizontal move adds any automatic scroll so the proxy keeps pace
     * with content moving under the finger; the vertical position is held inside this view's
     * height.
     */
    fun dragBy(dx: Float, dy: Float) {
        val view = targetView ?: return
        val dragPosition = dragProxy ?: return
        parent?.requestDisallowInterceptTouchEvent(true)
        dragPosition.x = dragPosition.x + (dx + autoScroll())
        dragPosition.y = dragPosition.y + dy

        // 范围修正
        if (dragPosition.y < 0F) {
            dragPosition.y = 0F
        } else if (dragPosition.y + dragPosition.height > height) {
            dragPosition.y = height - dragPosition.height
        }
        // 找到可放置的区域
        val result = computeDropSlot(dragPosition)
        if (result != null && canDropAt(view, result)) {
            // Vibrates only when the candidate comes from a different empty slot than before.
            if (acceptedPos.id != result.id) {
                // 目标区域发生变化，震动反馈
                vibrate()
            }
            acceptedPos.copyFrom(result)
            dragDrawable?.setBounds(0, 0, result.span, rowHeight)
        } else {
            // With no acceptable slot the placeholder falls back to the clip's starting slot.
            originalSlot?.let { acceptedPos.copyFrom(it) }
        }
        invalidate()
    }

    /**
     * Without a listener any non-empty span is accepted.
     */
    private fun canDropAt(view: View, position: ClipPosition): Boolean {
        val listener = onDragDropListener ?: return position.end > position.start
        val lp = view.layoutParams as LayoutParams
        return listener.canDrop(view, position, lp.getSlotIndex())
    }

    fun cancelDrag() {
        parent?.requestDisallowInterceptTouchEvent(false)
        setDragState(STATE_NONE)
        endDrag()
    }

    /**
     * Shows the target again and clears the proxy and accepted slot; setting settleAnimate to null
     * cancels any settle still running.
     */
    private fun endDrag() {
        settleAnimate = null
        setDragState(STATE_NONE)
        targetView?.visibility = View.VISIBLE
        setTargetView(null)
        dragProxy = null
        acceptedPos.reset()
        invalidate()
    }

    /**
     * Works on the selected clip and must run before trimLeft or trimRight. Left trims limit
     * view.x in layout coordinates; right trims limit the width. Example for the left side with
     * paddingLeft 20, gap start 100, leftMargin 300, trimOffsetPx 50, width 200 and minItemWidth
     * 5: x may range from max(100, 250) + 20 = 270 to 300 + 200 + 20 - 5 = 515.
     */
    fun startTrim(direction: Int) {
        val target = selectedView ?: return
        AppLogger.debug("handleStartTrim")
        updateMovableRange(direction)
        trimOffset = 0F
        trimStartWidth = target.width
        val occupyRange = movableRange
        if (occupyRange == null) {
            AppLogger.warn("no movable range is unexpected")
            return
        }
        val lp = target.layoutParams as LayoutParams
        trimRange = if (direction == STATE_TRIM_LEFT) {
            // The left edge can go back no further than the gap start or the source start, which
            // sits trimOffsetPx before leftMargin.
            val minLeft = max(occupyRange.first, lp.leftMargin - lp.getTrimOffsetPx()) + paddingLeft
            minLeft..lp.leftMargin + lp.width + paddingLeft - minItemWidth
        } else {
            val minWidth = minItemWidth
            // The width can grow to the gap end or to the rest of the source (handleWidth minus
            // trimOffsetPx), but the limit is never below the current width. Example: gap end 800,
            // leftMargin 300, handleWidth 600, trimOffsetPx 50 and width 200 give max(min(500,
            // 550), 200) = 500.
            val maxWidth = max(min(occupyRange.last - lp.leftMargin, lp.getHandleWidth() - lp.getTrimOffsetPx()), lp.width)
            minWidth..maxWidth
        }
    }

    /**
     * 裁剪左侧，同时调整偏移和宽度
     */
    private fun trimLeft(dx: Float) {
        // Range of allowed view.x values set by startTrim.
        val mrv = trimRange
        val view = selectedView ?: return
        parent?.requestDisallowInterceptTouchEvent(true)
        val lp = view.layoutParams as LayoutParams

        // The left edge moves through translationX, so the layout left stays put until finishTrim
        // moves the margin.
        var nlx = view.x + dx
        val min = mrv.first
        val max = mrv.last

        // Automatic scroll only while strictly inside the range, with the edge position taken
        // relative to the visible scroll area.
        if (nlx > min && nlx < max) {
            nlx += autoScroll(8F, dx.sign.toInt(), nlx - (scrollView?.scrollX ?: 0))
        }
        // 不能超过可移动范围
        val clamped = when {
            nlx < min -> min.toFloat()
            nlx > max -> max.toFloat()
            else -> nlx
        }
        // Setting x makes translationX equal to clamped minus left.
        view.x = clamped

        // The right edge stays fixed: with left 320, trimStartWidth 200 and x moved to 300,
        // translationX is -20 and the width becomes 220.
        val width = trimStartWidth - view.translationX.roundToInt()
        trimOffset = view.translationX
        lp.width = width
        view.right = view.left + width
        // Times are recomputed from the live x and width so the adapter sees the new duration
        // while dragging.
        lp.setRange(pixelsPerSecond, view.x)
        notifyDurationChanged(view, lp.getOutPoint() - lp.getInPoint())
        invalidate()

        AppLogger.debug("trimleft left=${view.left}, width=${view.width}, tx=${view.translationX}")
    }

    /**
     * 裁剪右侧，只改变宽度
     */
    private fun trimRight(dx: Float) {
        parent?.requestDisallowInterceptTouchEvent(true)
        val area = trimRange
        val view = selectedView ?: return
        val lp = view.layoutParams as LayoutParams

        val min = area.first.toFloat()
        val max = area.last.toFloat()
        // The width grows from the width at trim start plus the accumulated change, so each event
        // only adds its own delta.
        var nw = trimStartWidth + trimOffset + dx
        // Automatic scroll is tried only below the maximum width, using the clip's right edge
        // relative to the visible scroll area.
        if (nw < max) {
            nw += autoScroll(8F, dx.sign.toInt(), (view.x + nw) - (scrollView?.scrollX ?: 0))
        }
        val clamped = when {
            nw < min -> min
            nw > max -> max
            else -> nw
        }
        // Stores the total width change since the trim began, for finishTrim.
        trimOffset = clamped - trimStartWidth
        lp.width = clamped.roundToInt()
        view.right = view.left + clamped.roundToInt()
        lp.setRange(pixelsPerSecond)
        notifyDurationChanged(view, lp.getOutPoint() - lp.getInPoint())
        invalidate()

        // Keeps the adapter's offset for the selected clip in step with the resized view.
        scrollToView(view, targetLeft)
    }

    /**
     * 裁剪结束，把偏移写回布局参数并通知外部
     */
    private fun finishTrim(direction: Int) {
        // Turns the gesture's pixel offset into margins and times. A left trim of -20 px at 100
        // px/s moves leftMargin by -20 and the start offset by -200 ms, then clears translationX
        // since the margin now carries the shift.
        val view = selectedView ?: return
        val lp = view.layoutParams as LayoutParams
        parent?.requestDisallowInterceptTouchEvent(false)
        // Truncated toward zero, while the start offset uses the unrounded trimOffset.
        val offset = trimOffset.toInt()
        if (direction == STATE_TRIM_LEFT) {
            lp.leftMargin += offset
            lp.setStartOffset(lp.getStartOffset() + pixelsToMs(trimOffset, pixelsPerSecond))
            lp.setTrimOffsetPx(msToPixels(lp.getStartOffset(), pixelsPerSecond))
            view.translationX = 0F
        } else if (direction == STATE_TRIM_RIGHT) {
            // trimOffset is the width change here, as set in trimRight.
            lp.width = trimStartWidth + offset
        }

        // Leaving the trim state first lets drawTrimHandles and the next touch behave as idle.
        setDragState(STATE_NONE)
        view.requestLayout()
        invalidate()

        // In and out points are taken from the final margin and width before the listeners are
        // called.
        lp.setRange(pixelsPerSecond)
        notifyDurationChanged(view, lp.getOutPoint() - lp.getInPoint())
        AppLogger.debug("trimLeftEnd:${lp.getStartOffset()}, ${lp.getInPoint()}, ${lp.getOutPoint()}, ${lp.getDuration()}")
        if (direction == STATE_TRIM_LEFT) {
            onTrimListener?.onTrimLeft(lp.getSlotIndex(), lp.getStartOffset(), lp.getInPoint())
        } else {
            onTrimListener?.onTrimRight(lp.getSlotIndex(), lp.getOutPoint())
        }
    }

    private fun notifyDurationChanged(view: View, duration: Long) {
        adapter?.onDurationChanged(view, duration)
    }

    /**
     * 重新计算当前选中项所在的空白区域，作为可移动的范围
     */
    private fun updateMovableRange(direction: Int) {
        // Finds the gap in the selected clip's row that contains its left margin, with the clip
        // itself left out of the cache so its own span merges into that gap. For a left trim the
        // gap must reach strictly past the left margin; for a right trim touching it is enough.
        val view = selectedView ?: return
        val lp = view.layoutParams as? LayoutParams ?: return
        updateClipCache(view)
        val slots = emptySlotCache[lp.getRow()]

        val currentLeft = lp.leftMargin
        if (direction == STATE_TRIM_LEFT) {
            for (slot in slots) {
                if (slot.end > currentLeft && slot.start <= currentLeft) {
                    movableRange = slot.start..slot.end
                    return
                }
            }
            return
        }
        for (slot in slots) {
            if (slot.end >= currentLeft && slot.start <= currentLeft) {
                movableRange = slot.start..slot.end
                break
            }
        }
    }

    /**
     * 根据adapter重新构建子视图
     */
    private fun rebuildFromAdapter() {
        val adapter = this.adapter ?: return
        // The will-not-draw flag is set for the rebuild and cleared again at the end, in the empty
        // case as well.
        setWillNotDraw(true)
        val itemCount = adapter.getRowCount()
        // An empty adapter clears children, selection and row occupancy directly, without
        // selection callbacks.
        if (itemCount == 0) {
            removeAllViews()

            selectedView = null
            collapse()

            activeRows = 0
            for (index in occupiedRows.indices) {
                occupiedRows[index] = false
            }
            setWillNotDraw(false)
            return
        }

        val childCount = childCount
        for (index in 0 until itemCount) {
            // Children are reused by position; only missing ones are created.
            val item = if (index < childCount) {
                getChildAt(index)
            } else {
                adapter.createView(this, index).also { addView(it) }
            }

            // Views without this layout's params get them wrapped from their existing params.
            val layoutParams = item.layoutParams as? LayoutParams ?: LayoutParams(item.layoutParams)
            // The slot index is the adapter position, used in every callback that reports an
            // index.
            layoutParams.setSlotIndex(index)
            adapter.bindClip(index, layoutParams)
            // An out-of-range row is only logged; the child stays.
            if (layoutParams.getRow() < 0 || layoutParams.getRow() >= maxRows) {
                AppLogger.error(IndexOutOfBoundsException("rowIndex=${layoutParams.getRow()} is out of bounds [0,$maxRows)"))
            }
            // Converts the times just bound into pixels at the current scale.
            layoutParams.rescale(pixelsPerSecond)
            item.layoutParams = layoutParams
        }
        // 移除多余的子视图
        if (itemCount < childCount) {
            // Removing at itemCount each time works because later children shift down after each
            // removal.
            for (index in itemCount until childCount) {
                removeViewAt(itemCount)
            }
        }
        // Occupancy comes before row states, since refreshRowStates reads activeRows to pick the
        // collapsed mode.
        updateRowOccupancy()
        refreshRowStates()
        // A selected view removed by the rebuild is dropped without callbacks.
        if (selectedView?.parent == null) {
            selectedView = null
        }
        setWillNotDraw(false)
    }

    /**
     * Tells the adapter the current row mode for every child; for example, collapsed with all 3 of
     * 3 rows occupied gives mode 2.
     */
    private fun refreshRowStates() {
        val item = adapter ?: return
        val mode = if (expanded) 0 else if (activeRows == maxRows) 2 else 1
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as? LayoutParams ?: continue
            item.onRowChanged(child, lp.getSlotIndex(), mode)
        }
    }

    // 让选中项保持在滚动区域中间附近
    private fun scrollToSelected() {
        // If the clip ends left of the viewport middle, its right edge is scrolled to the middle;
        // if it starts right of the middle, its left edge is. Example: a viewport 1000 wide at
        // scrollX 0 has middle 500, so a clip starting at 800 scrolls to 300.
        val target = selectedView ?: return
        val sc = scrollView ?: return
        if (sc.childCount == 0) return

        val middle = sc.scrollX + sc.width / 2

        val targetRight = target.left + target.width
        if (targetRight < middle) {
            sc.scrollTo(targetRight - sc.width / 2, 0)
        } else if (target.left > middle) {
            sc.scrollTo(target.left - sc.width / 2, 0)
        }
    }

    /**
     * A negative position clears the selection; a position with no matching slot index leaves it
     * unchanged.
     */
    fun selectByIndex(position: Int) {
        // 取消选中
        if (position < 0) {
            setSelectedView(null)
            return
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as LayoutParams
            if (lp.getSlotIndex() == position) {
                setSelectedView(child)
                break
            }
        }
    }

    // 移动超过阈值则取消，否则开始拖动
    private fun checkDragStart() {
        // Beyond the slop the press is cancelled, otherwise a drag starts; squared distances avoid
        // a square root.
        val dx = lastRawX - downRawX
        val dy = lastRawY - downRawY
        if ((dx * dx + dy * dy) >= (touchSlop * touchSlop)) {
            cancelDrag()
        } else {
            beginDrag()
        }
    }

    /**
     * Hit-tests with x and y, which include translation; edges do not count and the first child in
     * index order wins.
     */
    private fun findChildAt(x: Float, y: Float): View? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val left = child.x
            val top = child.y
            if (left < x && top < y && left + child.width > x && top + child.height > y) {
                return child
            }
        }
        return null
    }

    /**
     * Top of a row in content coordinates, paddingTop not included.
     */
    private fun rowTop(row: Int) = (rowHeight + rowSpace) * row

    /**
     * The state becomes DROP_ACCEPT so the touch handlers stop consuming events while the proxy
     * animates for 200 ms to its slot, or back to the view's own bounds when no slot accepts it.
     */
    private fun settleToTarget() {
        parent?.requestDisallowInterceptTouchEvent(false)
        setDragState(STATE_DROP_ACCEPT)
        removeCallbacks(clickCheckRunnable)
        val view = targetView ?: return
        val dragBounds = dragProxy ?: return

        val slot = computeDropSlot(dragBounds)
        val accepted = slot != null && canDropAt(view, slot)

        val target = RectF()
        if (accepted && slot != null) {
            acceptedPos.copyFrom(slot)
            // The row top here uses rowHeight only, without row spacing.
            val targetTop = rowHeight * slot.rowIndex
            target.set(slot.start.toFloat(), targetTop.toFloat(), slot.end.toFloat(), rowHeight + targetTop.toFloat())
            target.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        } else {
            // The hidden view keeps its x and y, so the proxy returns to where it started.
            target.set(view.x, view.y, view.x + view.width, view.y + view.height)
        }
        val start = RectF(dragBounds.x, dragBounds.y, dragBounds.width + dragBounds.x, dragBounds.height + dragBounds.y)

        val animator = ValueAnimator.ofFloat(0F, 1F)
        animator.addUpdateListener { animation ->
            updateSettleFrame(target, start, dragBounds, this, animation)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The drop is applied before endDrag clears the target, and scrolling to the
                // selection is posted until after that.
                if (accepted) {
                    slot?.let { applyDrop(it) }
                }

                endDrag()
                post { scrollToSelected() }
            }
        })
        animator.duration = 200
        animator.start()
        settleAnimate = animator
    }

    /**
     * Moves the target into the slot and shrinks it if wider than the gap; for example, a 300 px
     * clip dropped into a 200 px gap becomes 200 px wide and its out point moves in.
     */
    private fun applyDrop(position: ClipPosition) {
        val view = targetView ?: return
        val lp = view.layoutParams as LayoutParams

        lp.setRow(position.rowIndex)
        lp.leftMargin = position.start
        lp.topMargin = position.rowIndex * rowHeight
        if (lp.width > position.span) {
            lp.width = position.span
        }
        view.visibility = View.VISIBLE
        view.requestLayout()

        // When originalSlot is null the drop counts as changed.
        val changed = originalSlot?.let { position.rowIndex != it.rowIndex || position.start != it.start || position.end != it.end } ?: true
        AppLogger.debug("dropAccept:bound=$position, changed=$changed")
        // The listener runs before setRange below, so it sees the in and out points from before
        // the move.
        onDragDropListener?.onDrop(view, position, lp.getSlotIndex(), changed)
        updateRowOccupancy()

        lp.setRange(pixelsPerSecond)
    }

    /**
     * Interpolates x, y and width linearly from start to stop; the height stays fixed.
     */
    private fun updateSettleFrame(stop: RectF, start: RectF, dragBounds: DragProxy, layout: MultiAudioTrackLayout, animation: ValueAnimator) {
        val progress = animation.animatedFraction
        dragBounds.x = (stop.left - start.left) * progress + start.left
        dragBounds.y = (stop.top - start.top) * progress + start.top
        dragBounds.width = (stop.width() - start.width()) * progress + start.width()
        layout.invalidate()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val event = ev ?: return false
        // While collapsed, only the touch position is stored and children keep receiving events; a
        // tap then reaches performClick through the default touch handling.
        if (!expanded) {
            // 收起状态记录点击位置，点击时再查找子视图
            this.touchX = event.x
            this.touchY = event.y
            return super.onInterceptTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new press cancels any settle still running.
                settleAnimate = null
                dragMoved = false
                this.downRawX = event.rawX
                this.downRawY = event.rawY
                this.lastRawX = event.rawX
                this.lastRawY = event.rawY
                parent?.requestDisallowInterceptTouchEvent(true)
                removeCallbacks(clickCheckRunnable)
                // 手柄的触发检测
                selectedView?.let { view ->
                    if (trimHandleWidth <= 0) return@let

                    // Handles are hit-tested only for the selected clip and only within its
                    // vertical bounds; a hit starts a trim and takes the whole gesture.
                    if (event.y in view.y..view.y + view.height) {
                        val left = view.x
                        // 左裁剪点击区域，取手柄宽度的一半与视图宽度十分之一中的较小值
                        val factor = min(trimHandleWidth / 2, view.width / 10)
                        // The left zone runs from a full handle width outside the left edge to a
                        // small distance inside: with trimHandleWidth 40 and width 300 the inside
                        // part is min(20, 30) = 20, so with left at 100 any x from 60 to 120 hits.
                        if (event.x <= left + factor && event.x >= left - trimHandleWidth) {
                            setDragState(STATE_TRIM_LEFT).also { startTrim(STATE_TRIM_LEFT) }
                            return true
                        }

                        // 右裁剪点击区域
                        val (l, r) = computeHandleRange(view)
                        // The right zone starts that same distance left of the right handle's
                        // start and ends at the handle's end.
                        if (event.x >= l - factor && event.x <= r) {
                            setDragState(STATE_TRIM_RIGHT).also { startTrim(STATE_TRIM_RIGHT) }
                            return true
                        }
                    }
                }
                // Without a handle hit the press targets the child under it, if any, and the
                // gesture is always taken here.
                val chosenItem = findChildAt(event.x, event.y)
                setTargetView(chosenItem)
                if (chosenItem != null) {
                    setDragState(STATE_SELECT)
                }
                return true
            }
            // With no target the selection is cleared before settling.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (targetView == null) {
                    setSelectedView(null)
                }
                settleToTarget()
            }
        }
        // Events are taken only while a gesture is active and not settling.
        return dragState != STATE_NONE && dragState != STATE_DROP_ACCEPT
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = this.childCount
        if (childCount > 0) {
            var index = 0
            // Each child gets its measured width; the loop runs only when there is at least one
            // child.
            while (true) {
                val child = getChildAt(index)
                val width = child.measuredWidth
                layoutChild(child, width)

                index += 1
                if (index >= childCount) {
                    break
                }
            }
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (!expanded) {
            measureRows(widthSpec, heightSpec)
            return
        }
        // With no children the height still reserves every row: 3 rows of 60 with spacing 8 give
        // 196 plus vertical padding.
        if (childCount == 0) {
            val rows = maxRows
            val internal = rowHeight * rows + (rows - 1) * expandedRowSpace
            val mode = MeasureSpec.getMode(widthSpec)
            val width = if (mode == MeasureSpec.EXACTLY) {
                MeasureSpec.getSize(widthSpec)
            } else {
                val activeWidth = activeWidth
                if (activeWidth > 0) activeWidth + paddingLeft + paddingRight else paddingLeft + paddingRight
            }
            setMeasuredDimension(width, internal + paddingTop + paddingBottom)
            return
        }
        var usedWidth = 0
        val stride = expandedRowSpace + rowHeight
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val layoutParams = child.layoutParams as LayoutParams
            val row = layoutParams.getRow()
            // Children with a row get the row height and a top margin of row times stride;
            // children with a negative row are measured after the width is known.
            if (row >= 0) {
                layoutParams.height = rowHeight
                layoutParams.topMargin = row * stride
                val dxForWidth = ViewGroup.getChildMeasureSpec(widthSpec, 0, layoutParams.width)
                val dxForHeight = MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY)
                child.measure(dxForWidth, dxForHeight)
                // translationX counts here, so a clip shifted by a left trim changes the used
                // width.
                usedWidth = max(usedWidth, layoutParams.leftMargin + child.measuredWidth + child.translationX.roundToInt())
            }
        }

        // An exact height spec can enlarge but never shrink the height needed for all rows.
        var internal = rowHeight * maxRows + paddingTop + paddingBottom + expandedRowSpace * (maxRows - 1)
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY) {
            internal = max(MeasureSpec.getSize(heightSpec), internal)
        }
        // When the width is not exact, a set maximum duration decides it; otherwise the furthest
        // clip end does.
        val mode = MeasureSpec.getMode(widthSpec)
        val width = if (mode == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(widthSpec)
        } else {
            val activeWidth = activeWidth
            // 没设置最长时间时，按子视图的尺寸计算宽度
            if (activeWidth > 0) activeWidth + paddingLeft + paddingRight else paddingLeft + paddingRight + usedWidth
        }
        val childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val childHeightSpec = MeasureSpec.makeMeasureSpec(internal, MeasureSpec.EXACTLY)
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val layoutParams = child.layoutParams as LayoutParams
            // 未绑定行的视图按整个布局的尺寸测量
            if (layoutParams.getRow() < 0) {
                // Children without a row are measured against the whole layout.
                measureChild(child, childWidthSpec, childHeightSpec)
            }
        }
        setMeasuredDimension(width, internal)
    }

    /**
     * 收起状态下，占用的行均分高度
     */
    private fun measureRows(widthSpec: Int, heightSpec: Int) {
        // The collapsed height is split among occupied rows only. Example: height 60, rows 0 and 2
        // occupied, spacing 4 gives subHeight (60 - 4) / 2 = 28 and stride 32, so rows start at 0,
        // 32 and 32, and empty row 1 takes no space.
        val height = max(rowHeight, minimumHeight)
        // With no occupied rows only the row height, or the minimum height, plus padding is
        // reserved, and the width is padding unless given exactly.
        if (activeRows == 0) {
            setMeasuredDimension(
                if (MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthSpec) else paddingLeft + paddingRight,
                height + paddingTop + paddingBottom
            )
            return
        }
        val space = collapsedRowSpace
        val subHeight = (height - (activeRows - 1) * space) / activeRows
        val useHeight = space + subHeight
        val rowSrc = IntArray(maxRows)
        var start = 0
        for (index in 0 until maxRows) {
            rowSrc[index] = start
            if (occupiedRows[index]) {
                start += useHeight
            }
        }
        var childW = 0
        for (lo in 0 until childCount) {
            val child = getChildAt(lo)
            val layoutParams = child.layoutParams as LayoutParams
            val row = layoutParams.getRow()
            // Children with a row take the shared height at their row's start; others are measured
            // with the parent specs.
            if (row >= 0) {
                layoutParams.height = subHeight
                layoutParams.topMargin = rowSrc[row]
                child.measure(getChildMeasureSpec(widthSpec, 0, layoutParams.width), MeasureSpec.makeMeasureSpec(subHeight, MeasureSpec.EXACTLY))
                childW = max(childW, layoutParams.leftMargin + child.measuredWidth + child.translationX.roundToInt())
            } else {
                measureChild(child, widthSpec, heightSpec)
            }
        }

        val mode = MeasureSpec.getMode(widthSpec)
        val width = if (mode == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(widthSpec)
        } else {
            val activeWidth = activeWidth
            if (activeWidth > 0) activeWidth + paddingLeft + paddingRight else paddingLeft + paddingRight + childW
        }
        setMeasuredDimension(width, height + paddingTop + paddingBottom)
    }

    /**
     * Uses the given width rather than the measured one so the pixelsPerSecond setter can place
     * children without a measure pass; margins are offset by padding.
     */
    private fun layoutChild(child: View, width: Int) {
        val layoutParams = child.layoutParams as LayoutParams
        val childHeight = child.measuredHeight

        val childTop = layoutParams.topMargin + paddingTop
        val childLeft = layoutParams.leftMargin + paddingLeft
        child.layout(childLeft, childTop, width + childLeft, childHeight + childTop)
    }

    /**
     * In the idle state it only tells a tap from a scroll; otherwise it runs the select, drag or
     * trim gesture.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        val event = ev ?: return false
        // Collapsed layouts fall back to the default handling, which calls performClick on a tap
        // since the view is clickable.
        if (!expanded) {
            return super.onTouchEvent(event)
        }

        if (dragState == STATE_NONE) {
            return when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Until the slop is passed the parent may not intercept; once passed, the
                    // parent is released so the outer scroll view can take over, and later moves
                    // are not consumed.
                    if (!dragMoved) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                        val dx = event.rawX - downRawX
                        val dy = event.rawY - downRawY
                        if (dx * dx + dy * dy >= touchSlop * touchSlop) {
                            // 超过滑动阈值，交给父容器处理滚动
                            parent?.requestDisallowInterceptTouchEvent(false)
                            dragMoved = true
                        }
                        true
                    } else {
                        false
                    }
                }
                MotionEvent.ACTION_UP -> {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    // A tap is a press without movement shorter than 200 ms.
                    if (!dragMoved && event.eventTime - event.downTime < 200L) {
                        performClick()
                    }
                    dragMoved = false
                    false
                }
                else -> false
            }
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                settleAnimate = null
            }
            MotionEvent.ACTION_MOVE -> {
                when (dragState) {
                    // Passing the slop starts a drag only for a clip that is already selected; any
                    // other clip cancels, leaving the move to the parent.
                    STATE_SELECT -> {
                        parent?.requestDisallowInterceptTouchEvent(true)
                        val dx = event.rawX - downRawX
                        val dy = event.rawY - downRawY
                        if ((dx * dx + dy * dy) >= (touchSlop * touchSlop)) {
                            if (selectedView != null && selectedView == targetView) {
                                beginDrag()
                            } else {
                                cancelDrag()
                            }
                            dragMoved = true
                        }
                        // Updated here so the first drag delta starts from the event where
                        // dragging began.
                        lastRawX = event.rawX
                        lastRawY = event.rawY
                    }
                    STATE_DRAG -> {
                        // Deltas come from raw coordinates, which automatic scrolling of the outer
                        // view does not change.
                        val dx = event.rawX - lastRawX
                        val dy = event.rawY - lastRawY
                        this.touchX = event.x
                        this.touchY = event.y
                        dragBy(dx, dy)
                        lastRawX = event.rawX
                        lastRawY = event.rawY
                    }
                    // Trims use only the horizontal delta.
                    STATE_TRIM_LEFT -> {
                        trimLeft(event.rawX - lastRawX)
                        lastRawX = event.rawX
                    }
                    STATE_TRIM_RIGHT -> {
                        trimRight(event.rawX - lastRawX)
                        lastRawX = event.rawX
                    }
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                when (dragState) {
                    STATE_SELECT -> {
                        // A short press selects the target through performClick before cancelDrag
                        // sets targetView to null, so this order matters.
                        if (event.eventTime - event.downTime <= 200L) {
                            this.touchX = event.x
                            this.touchY = event.y
                            performClick()
                        }
                        cancelDrag()
                    }
                    STATE_DRAG -> {
                        settleToTarget()
                    }
                    STATE_TRIM_LEFT, STATE_TRIM_RIGHT -> {
                        finishTrim(dragState)
                    }
                }
            }
        }

        return dragState != STATE_NONE && dragState != STATE_DROP_ACCEPT
    }

    /**
     * With no children any selection is cleared. A tap on a clip selects it, which expands the
     * layout; a tap on empty space clears the selection and collapses.
     */
    override fun performClick(): Boolean {
        if (childCount == 0) {
            setSelectedView(null)
            return false
        }
        // While collapsed no target was set on press, so it is found from the stored touch
        // position.
        if (!expanded) {
            setTargetView(findChildAt(touchX, touchY))
        }
        val view = targetView
        if (view != null) {
            setSelectedView(view)
            return true
        }
        // setSelectedView(null) already collapses, so the collapse that follows has no further
        // effect.
        if (selectedView != null) {
            setSelectedView(null)
            // 点击空白处取消选中并收起
            collapse()
            return true
        }
        return super.performClick()
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams()
    }

    /**
     * Holds each clip's row, slot index and millisecond times next to the pixel margin and width
     * derived from them; rescale goes from times to pixels and setRange from pixels back to times.
     */
    class LayoutParams : MarginLayoutParams, ClipParams {
        /**
         * -1 until rebuildFromAdapter assigns the adapter position.
         */
        private var slotIndex = -1
        private var row = 0

        constructor(context: Context, set: AttributeSet?) : super(context, set)
        constructor(width: Int, height: Int, row: Int) : super(width, height) {
            this.setRow(row)
        }

        constructor(source: ViewGroup.LayoutParams) : super(source)
        /**
         * The third argument gives row the value of WRAP_CONTENT, which is negative, so the child
         * counts as having no row until bindClip sets one.
         */
        constructor() : this(0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        /**
         * Example at 100 px/s: leftMargin 250 and width 500 give in 2500 ms and out 7500 ms; the
         * offset defaults to the left margin.
         */
        fun setRange(pixelsPerSecond: Float, offset: Float = leftMargin.toFloat()) {
            val ms = pixelsToMs(offset, pixelsPerSecond)
            val duration = pixelsToMs(width.toFloat(), pixelsPerSecond)
            this.setInPoint(ms)
            this.setOutPoint(ms + duration)
        }

        /**
         * Example at 50 px/s: in 2500 ms and out 7500 ms give leftMargin 125 and width 250;
         * handleWidth is the full duration and trimOffsetPx the start offset, both in pixels, used
         * as trim limits.
         */
        fun rescale(pixelsPerSecond: Float) {
            this.trimOffsetPx = msToPixels(this.getStartOffset(), pixelsPerSecond)
            this.leftMargin = msToPixels(this.getInPoint(), pixelsPerSecond)
            this.width = msToPixels(this.getOutPoint() - this.getInPoint(), pixelsPerSecond)
            this.handleWidth = msToPixels(this.getDuration(), pixelsPerSecond)
        }

        /**
         * Pixels of source skipped before the clip, limiting how far a left trim can extend.
         */
        private var trimOffsetPx = 0
        /**
         * Pixels of the full source duration, limiting right trims.
         */
        private var handleWidth = 0
        private var inPoint: Long = 0
        private var outPoint: Long = 0
        private var startOffset: Long = 0
        private var duration: Long = 0

        fun getSlotIndex(): Int {
            return slotIndex
        }

        fun getRow(): Int {
            return row
        }

        fun getStartOffset(): Long {
            return startOffset
        }

        fun getInPoint(): Long {
            return inPoint
        }

        fun getDuration(): Long {
            return duration
        }

        fun getHandleWidth(): Int {
            return handleWidth
        }

        fun getOutPoint(): Long {
            return outPoint
        }

        fun getTrimOffsetPx(): Int {
            return trimOffsetPx
        }

        fun setSlotIndex(index: Int) {
            this.slotIndex = index
        }

        override fun setStartOffset(startOffset: Long) {
            this.startOffset = startOffset
        }

        override fun setRow(row: Int) {
            this.row = row
        }

        override fun setDuration(duration: Long) {
            this.duration = duration
        }

        override fun setInPoint(timeMs: Long) {
            this.inPoint = timeMs
        }

        override fun setOutPoint(timeMs: Long) {
            this.outPoint = timeMs
        }

        fun setTrimOffsetPx(value: Int) {
            this.trimOffsetPx = value
        }
    }

    /**
     * Rows outside [0, maxRows) are ignored.
     */
    private fun updateRowOccupancy() {
        occupiedRows.indices.forEach { occupiedRows[it] = false }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as LayoutParams
            if (lp.getRow() >= 0 && lp.getRow() < maxRows) occupiedRows[lp.getRow()] = true
        }
        activeRows = occupiedRows.count { it }
    }

    // 通知adapter视图相对目标位置的偏移
    private fun scrollToView(view: View, left: Int) {
        // The offset is how far left lies right of the view's left edge, never negative: left 400
        // with view.left 250 gives 150, and view.left 500 gives 0.
        val adapter = adapter ?: return
        val offset = left - view.left
        if (offset > 0) {
            adapter.onViewOffsetChanged(view, offset, view.width)
        } else {
            adapter.onViewOffsetChanged(view, 0, view.width)
        }
    }

    /**
     * Any failure, such as a missing permission, is only logged.
     */
    @SuppressLint("MissingPermission")
    private fun vibrate(millisecondes: Long = 40L) {
        try {
            (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(millisecondes)
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    private fun vibrateOnceOnEmptyArea() {
        if (hasVibrated) {
            return
        }
        hasVibrated = true
        vibrate(20L)
    }

    /**
     * 把区域限制在[min, max]内，并在靠近滚动位置时吸附
     */
    private fun clampSlot(position: ClipPosition, min: Int, max: Int) {
        // First shifts the span into [min, max] without changing its length, then snaps an edge to
        // the scroll position when near it. Example: gap 100..600 with slot 80..230 becomes
        // 100..250; with scrollX 253 and the threshold at 10 px the end snaps, giving 103..253.
        var start = position.start
        var end = position.end
        val span = end - start
        if (start < min) {
            end = min + span
            start = min
        } else if (end > max) {
            start = max - span
            end = max
        }
        val scrollX = scrollView?.scrollX ?: 0
        // Snapping applies only when the scroll position lies inside the gap; moving away from it
        // clears hasVibrated.
        if (scrollX in min..max) {
            if (abs(start - scrollX) < autoScrollThreshold) {
                end = scrollX + span
                vibrateOnceOnEmptyArea()
                start = scrollX
            } else if (abs(end - scrollX) < autoScrollThreshold) {
                start = scrollX - span
                vibrateOnceOnEmptyArea()
                end = scrollX
            } else {
                hasVibrated = false
            }
        }
        position.start = start
        position.end = end
    }

    /**
     * The right handle sits just past the clip's right edge; when it would reach into the last
     * handle width of this layout, it is pulled back to end there. Example: width 1000, handle 40,
     * clip x 700 and width 280 give 980..1020, moved to 920..960.
     */
    private fun computeHandleRange(view: View): Pair<Float, Float> {
        val x = view.x
        var l = view.width + x
        var r = view.width + x + trimHandleWidth
        if (r > width - trimHandleWidth && x < width - trimHandleWidth) {
            r = width.toFloat() - trimHandleWidth
            l = r - trimHandleWidth
        }
        return Pair(l, r)
    }

    /**
     * Collects each row's occupied ranges from left margins and current widths, skipping invisible
     * children, negative rows and the excepted view, then derives the gaps. Example with
     * minItemWidth 5 and clips at 100..300 and 320..500: gaps 0..100, 300..320 and 500..rightMost.
     */
    private fun updateClipCache(excepted: View? = null) {
        clipPositionCache.forEach {
            it.clear()
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.VISIBLE || excepted == child) continue
            val lp = child.layoutParams as LayoutParams
            val row = lp.getRow()

            if (row < 0) continue
            val start = lp.leftMargin
            val end = child.width + start
            clipPositionCache[row].add(start..end)
        }
        // 从小到大排好序
        clipPositionCache.forEach {
            // Sorted by start so the gaps can be found in one pass.
            if (it.size > 1) {
                it.sortBy { r -> r.first }
            }
        }

        // 计算每行剩余的空白区域
        val rightMost = maxVideoWidthPix
        // Ids run on across rows, so each gap of this rebuild has its own id.
        var id = 0
        for (index in emptySlotCache.indices) {
            val empty = emptySlotCache[index]
            empty.clear()
            val clips = clipPositionCache[index]
            // 整行空白
            if (clips.isEmpty()) {
                empty.add(ClipPosition(index, 0, rightMost, id++))
            } else {
                var preEnd = 0
                for (range in clips) {
                    val currentStart = range.first
                    // Gaps no wider than minItemWidth are skipped.
                    if (currentStart - preEnd > minItemWidth) {
                        empty.add(ClipPosition(index, preEnd, currentStart, id++))
                    }
                    preEnd = range.last
                }
                // A trailing gap is added only when the last clip ends before this layout's
                // content width.
                if (preEnd < width - paddingLeft && rightMost - preEnd > minItemWidth) {
                    empty.add(ClipPosition(index, preEnd, rightMost, id++))
                }
            }
        }
    }

    /**
     * 查找拖动副本可以放置的空白区域
     */
    private fun computeDropSlot(bounds: DragProxy): ClipPosition? {
        // Converts the proxy to content coordinates and clamps both edges to [0,
        // maxVideoWidthPix].
        val l = bounds.x.roundToInt() - paddingLeft
        val maximum = maxVideoWidthPix
        val right = (bounds.x + bounds.width).roundToInt() - paddingLeft
        val left = when {
            l < 0 -> 0
            l > maximum -> maximum
            else -> l
        }
        val tm = when {
            right < 0 -> 0
            right > maximum -> maximum
            else -> right
        }

        // The row comes from the proxy's vertical centre: y 70 and height 60 with rowHeight 60 and
        // no top padding give (70 + 30) / 60 = row 1.
        val row = ((bounds.y - paddingTop + bounds.height / 2).toInt() / rowHeight)
            .coerceAtLeast(0)
            .coerceAtMost(clipPositionCache.size - 1)
        val empty = emptySlotCache[row]
        if (empty.isEmpty()) return null
        // Each gap catches proxy edges within minItemWidth of it, bounded by the midpoint to its
        // neighbours, and the first gap hit wins. Example with gaps 0..100 and 300..800 and
        // minItemWidth 5: the zones are -5..105 and 295..805.
        empty.forEachIndexed { index, ranges ->
            val pre = empty.getOrNull(index - 1)
            val nex = empty.getOrNull(index + 1)
            // 与相邻空白区域以中点为界
            val prev = if (pre != null) {
                max(pre.end / 2 + ranges.start / 2, ranges.start - minItemWidth)
            } else ranges.start - minItemWidth
            val next = if (nex != null) {
                min(ranges.end / 2 + nex.start / 2, ranges.end + minItemWidth)
            } else ranges.end + minItemWidth
            val leftHit = left in prev..next
            val rightHit = tm in prev..next
            if (leftHit || rightHit) {
                // A proxy at least as wide as the gap fills it; a narrower one keeps its width
                // from the unclamped left edge and is shifted into the gap.
                if (bounds.width.toInt() >= ranges.span) {
                    tempSlot.set(ranges.rowIndex, ranges.start, ranges.end)
                } else {
                    tempSlot.set(ranges.rowIndex, l, (l + bounds.width).toInt())
                    clampSlot(tempSlot, ranges.start, ranges.end)
                }
                // The id lets dragBy detect a change of gap.
                tempSlot.id = ranges.id
                return tempSlot
            }
        }
        return null
    }

    /**
     * 靠近滚动视图边缘时自动滚动，返回滚动的距离
     */
    private fun autoScroll(dx: Float = 10F, moveDirection: Int = 0, relativeTx: Float = Float.NaN): Float {
        // Scrolls the outer view when a position is within scrollEdgeWidth of its left or right
        // edge and moving toward that edge or not at all. The step is dx eased by smootherStep: 25
        // px from the left edge with a 100 px zone gives t 0.75, a factor of about 0.896 and a
        // step of about -9 px for dx 10.
        val scrollView = scrollView ?: return 0F
        val width = scrollView.width
        // Without a given position, the finger's raw x relative to the scroll view on screen is
        // used.
        val currentPosition = if (relativeTx.isNaN()) {
            scrollView.getLocationOnScreen(locationBuffer)
            lastRawX - locationBuffer[0]
        } else {
            relativeTx
        }
        val scrollArea = scrollEdgeWidth
        val isLeftBoundary = currentPosition < scrollArea && moveDirection <= 0
        val isRightBoundary = currentPosition > width - scrollArea && moveDirection >= 0
        val scrollAmount = when {
            isLeftBoundary -> -dx * smootherStep(scrollArea.toFloat(), 0F, currentPosition)
            isRightBoundary -> dx * smootherStep(width.toFloat() - scrollArea, width.toFloat(), currentPosition)
            else -> 0F
        }
        if (scrollAmount == 0F) return 0F
        val originalScrollX = scrollView.scrollX
        // No scroll before 0 or past the content width minus the viewport width.
        if (originalScrollX + scrollAmount < 0) return 0F
        // 不能超出内容的宽度
        if (originalScrollX + scrollAmount > scrollView.getChildAt(0).width - width) return 0F
        // The rounded amount is applied, while the unrounded amount is returned.
        scrollView.scrollBy(scrollAmount.roundToInt(), 0)
        scrollView.removeCallbacks(scrollRunnable)
        // After the scroll lands the current gesture is replayed; since the replay calls
        // autoScroll again, scrolling can go on frame after frame without new move events while
        // the position stays near an edge.
        scrollRunnable = Runnable {
            applyAutoScroll(originalScrollX, scrollView)
        }
        scrollView.post(scrollRunnable)
        return scrollAmount
    }

    /**
     * Does nothing if the scroll position did not change.
     */
    private fun applyAutoScroll(oldScrollX: Int, scrollView: ViewGroup) {
        if (oldScrollX == scrollView.scrollX) return
        // 滚动后按新位置刷新当前操作
        when (dragState) {
            STATE_DRAG -> dragBy(0F, 0F)
            STATE_TRIM_LEFT -> trimLeft(0F)
            STATE_TRIM_RIGHT -> trimRight(0F)
        }
    }

    /**
     * Order: row backgrounds, unselected visible children, right padding mask, selected child,
     * drop placeholder and proxy, then frame and handles, so unselected clips reaching into the
     * right padding are dimmed and the selected one is not.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        val canvas = canvas ?: return
        val half = drawRowBackgrounds(canvas)

        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child == selectedView) continue
            if (child.visibility == View.VISIBLE) drawChild(canvas, child, drawingTime)
        }

        // 选中项绘制在遮罩之上
        drawRightMask(canvas, half)
        selectedView?.let { view ->
            if (view.visibility == View.VISIBLE) drawChild(canvas, view, drawingTime)
        }

        drawDragProxy(canvas)
        drawTrimHandles(canvas)
    }

    /**
     * 绘制行背景，返回需要遮罩的高度
     */
    private fun drawRowBackgrounds(canvas: Canvas): Int {
        // The background is more opaque while there are no children.
        if (childCount == 0) {
            maskPaint.color = 0xFF1D2026.toInt()
        } else {
            maskPaint.color = 0x0CFFFFFF
        }
        val left = paddingLeft.toFloat()
        val right = width.toFloat() - paddingRight

        // 展开状态从最下面被占用的行开始往上绘制，收起状态只绘制一行
        return if (expanded) {
            // Rows are walked from the bottom; rows below the lowest occupied one are skipped,
            // while row 0 is always drawn. With 3 rows of 60, spacing 8 and no top padding,
            // occupied rows 0 and 1 draw two bands and return 68 + 60 = 128.
            val stride = rowHeight + expandedRowSpace
            var top = paddingTop.toFloat() + (maxRows - 1) * stride
            var hb = 0
            var found = false
            for (position in 0 until maxRows) {
                val reversedRow = maxRows - position - 1
                val occupied = occupiedRows[reversedRow]
                if (!found && (occupied || reversedRow == 0)) {
                    hb = (rowHeight + top).toInt()
                    found = true
                }
                if (found) canvas.drawRect(left, top, right, top + rowHeight, maskPaint)
                top -= stride.toFloat()
            }
            hb
        } else {
            // Collapsed: a single band of rowHeight.
            val top = paddingTop.toFloat()
            canvas.drawRect(left, top, right, top + rowHeight, maskPaint)
            rowHeight
        }
    }

    /**
     * 右侧padding区域的遮罩
     */
    private fun drawRightMask(canvas: Canvas, height: Int) {
        // Covers the right padding down to the height returned by drawRowBackgrounds.
        if (paddingRight > 0) {
            maskPaint.color = overflowMaskColor
            val top = paddingTop.toFloat()
            canvas.drawRect(width.toFloat() - paddingRight, top, width.toFloat(), top + height, maskPaint)
        }
    }

    /**
     * 拖动时绘制放置区域和拖动副本
     */
    private fun drawDragProxy(canvas: Canvas) {
        if (dragState == STATE_DRAG || dragState == STATE_DROP_ACCEPT) {
            val slot = acceptedPos
            // The placeholder is drawn only for a non-empty slot, at its row's top; the proxy goes
            // above it.
            if (dragProxy != null && slot.end > slot.start) {
                val x = slot.start.toFloat() + paddingLeft
                val y = rowTop(slot.rowIndex).toFloat()
                canvas.translate(x, y)
                canvas.save()
                dragDrawable?.draw(canvas)
                canvas.restore()
                canvas.translate(-x, -y)
            }
            dragProxy?.draw(canvas)
        }
    }

    /**
     * 绘制选中项的边框和左右裁剪手柄
     */
    private fun drawTrimHandles(canvas: Canvas) {
        val target = selectedView ?: return
        // Hidden while dragging or settling.
        if (dragState == STATE_DRAG || dragState == STATE_DROP_ACCEPT) return

        val x = target.x.toInt()
        val (l, r) = computeHandleRange(target)
        val rr = l.roundToInt()

        // The frame spans from the clip's left edge to handleLineWidth past the right handle's
        // start.
        itemSelectedDrawable?.let {
            it.setBounds(x, target.top, handleLineWidth + rr, target.bottom)
            it.draw(canvas)
        }

        // The left handle ends handleLineWidth inside the clip's left edge.
        trimLeftHandleDrawable?.let {
            val handleRight = x + handleLineWidth
            it.setBounds(handleRight - trimHandleWidth, target.top, handleRight, target.bottom)
            it.draw(canvas)
        }
        trimRightHandleDrawable?.let {
            it.setBounds(rr, target.top, r.roundToInt(), target.bottom)
            it.draw(canvas)
        }
    }

    companion object {
        private const val STATE_NONE = 0
        private const val STATE_SELECT = 1
        private const val STATE_DRAG = 2
        private const val STATE_DROP_ACCEPT = 3
        private const val STATE_TRIM_LEFT = 5
        private const val STATE_TRIM_RIGHT = 6

        // 五次平滑插值，结果在[0, 1]之间
        private fun smootherStep(edge0: Float, edge1: Float, x: Float): Float {
            // t is clamped to [0, 1] and the edges may come in either order; 6t^5 - 15t^4 + 10t^3
            // gives 0.5 at t 0.5 and flat ends.
            val t = max(0F, min((x - edge0) / (edge1 - edge0), 1F))
            return t * t * t * (t * (6 * t - 15) + 10)
        }

        /**
         * Rounds to the nearest pixel: 1236 ms at 100 px/s gives 124 px.
         */
        fun msToPixels(ms: Long, pixelsPerSecond: Float): Int {
            return (ms * pixelsPerSecond / 1000F).roundToInt()
        }

        /**
         * Truncates toward zero; with the rounding above, a trip through pixels can shift times,
         * as 1236 ms becomes 124 px and then 1240 ms.
         */
        fun pixelsToMs(pixels: Float, pixelsPerSecond: Float): Long {
            return (pixels / pixelsPerSecond * 1000).toLong()
        }
    }
}
