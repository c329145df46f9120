/*
 * Lays out video clip views in one horizontal row inside a scrolling container and lets the user
 * reorder them by long-pressing a drag handle. A press on a handle (DragTouchListener) arms a 600
 * ms long-press timer. When it fires, startDragSession sets every item to a uniform width and
 * hands the dragged view to dragController. Touch moves then flow through onInterceptTouchEvent
 * and onTouchEvent into updateDragPosition, which auto-scrolls near the edges and swaps the drop
 * slot with a neighbour once the drag passes it. Release calls finishDragSession, which restores
 * widths and carries the selection to its new index, and settleAnimators keys double as the
 * registry of draggable child positions.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget.edit

import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.data.VideoConstants
import com.evneren.gugu.modules.short_video.editor.main.data.VideoClipInfo
import com.evneren.lib.core.common.AppLogger
import drag.DragStateManager
import resource.ResourceHelper
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Children are placed left to right from the top padding. The child after a selected item is
 * pulled left by that item's right drag width, so the two overlap.
 */
class DragOverlapLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Distance in pixels the drop indicator is raised above the layout's top edge;
     * drawDropIndicator draws it at y = -indicatorOffsetY.
     */
    private val indicatorOffsetY =
        ResourceHelper.getDimenPixelSize(R.dimen.cm_px_6)

    /**
     * Called for each swap in updateDragPosition. draggedPosition is the drop index before the
     * swap, and targetPosition is the key of the neighbour that was passed, which becomes the new
     * drop index.
     */
    interface OnViewSwapListener {
        fun onViewSwapped(dragged: View?, draggedPosition: Int, target: View?, targetPosition: Int)
    }

    /**
     * onDragStarted receives the container scroll offset read before the drag scrolled it.
     * onDragSettled fires from the settle end callback after widths and selection are restored.
     */
    interface OnViewDragListener {
        fun onDragStarted(view: View?, deltaX: Int)
        fun onDragSettled(view: View?)
    }

    // 拖拽会自动滚动的区域宽度。
    var scrollSensitiveWidth = 0

    /**
     * Always 0 after init; setOrthogonalDragOffset replaces it with a dp value converted to
     * pixels.
     */
    private var orthogonalDragOffset = 0

    private var viewSwapListener: OnViewSwapListener? = null
    private var viewDragListener: OnViewDragListener? = null
    /**
     * 20 dp in pixels, kept as a float; at density 3 this is 60.5.
     */
    private val edgeThreshold =
        resources.displayMetrics.density * 20f + 0.5f

    private val dragController: DragStateManager
    /**
     * Layout transition removed for the length of a drag, so the width changes made by
     * applyItemDuration are not animated by it; finishDragSession puts it back.
     */
    private var savedLayoutTransition: LayoutTransition? = null
    var overlappingWidth = 0
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * Keyed by child index, with one entry per child registered through setViewDraggable. Besides
     * holding animators, its keys are the positions getNextChildKey and getPreviousChildKey walk,
     * so a child without an entry is never a swap neighbour.
     */
    private val settleAnimators = SparseArray<SettleAnimatorHolder>()
    /**
     * True from startDragSession until the first finishDragSession call, which it guards so the
     * settle runs once per session.
     */
    private var settling = false
    /**
     * Set by startDragSession and cleared by resetDragState and by every restoreItemDuration call.
     * While true, transition icons are hidden and updateDragPosition uses the tighter swap
     * threshold.
     */
    private var dragging = false
    private var containerScrollView: ViewGroup? = null

    // 转场入口图标
    private var transitionIcon: Drawable? = null
    private var transitionIconActive: Drawable? = null
    private var transitionIconWidth: Int = 0
    /**
     * Clip whose transition icon was under the last ACTION_DOWN. A release while it is set goes to
     * onTransitionBtnClick instead of the item click or the drag cleanup.
     */
    private var pressedClipInfo: VideoClipInfo? = null
    var onTransitionBtnClick: ((VideoClipInfo) -> Unit)? = null

    /**
     * True while a handle press may still end as a plain click. prepareDrag sets it, and it is
     * cleared by the long press firing or by moving past touchSlop.
     */
    private var pendingClick = false
    private var touchDownRawX = 0f
    private val touchSlop: Int

    var itemWidth = VideoConstants.DEFAULT_PER_SECOND_WIDTH

    /**
     * Child index of the item under the pressed handle, fixed in prepareDrag and used as the
     * origin of the whole drag.
     */
    private var dragIndex = -1
    /**
     * Index of the item that was selected when the drag started, remapped to its post-drop
     * position in finishDragSession; -1 when there is none.
     */
    private var targetIndex = -1
    /**
     * ACTION_DOWN x within the handle view, used to put the dragged item's centre under the finger
     * in startDragSession.
     */
    private var touchOffsetX = 0f
    /**
     * Raw x of the first move after the drag started. Auto-scroll subtracts each scroll step from
     * it, so the relative offset keeps growing while the finger stays still.
     */
    private var dragStartRawX = 0f
    private var dragStartRawY: Int = 0
    private var dragStartRecorded = false
    private var touchDownX = -1
    private var lastRawX = 0f
    /**
     * Pointer id captured on ACTION_DOWN in onInterceptTouchEvent; -1 after resetDragState, which
     * makes move handling bail out.
     */
    private var activePointerId = -1
    /**
     * Decoded lazily on the first drop-indicator draw and reused afterwards.
     */
    private var indicatorBitmap: Bitmap? = null
    private var indicatorPaint: Paint? = null

    /**
     * Fires 600 ms after prepareDrag unless a move past touchSlop or a release removes it.
     * Clearing pendingClick here means the later release will not also click the item.
     * Vibrator.vibrate needs the VIBRATE permission; the lint check for it is suppressed.
     */
    val startDragOnLongPressRunnable: Runnable = object : Runnable {
        @SuppressLint("MissingPermission")
        override fun run() {
            removeCallbacks(this)
            pendingClick = false
            startDragSession()
            (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                .vibrate(100L)
        }
    }

    /**
     * At most one auto-scroll step is pending, because autoScrollContainer removes the previous
     * runnable before posting a new one.
     */
    private var autoScrollRunnable: Runnable? = null

    init {
        // 0 dp converted with rounding, so this is always 0 until setOrthogonalDragOffset is
        // called.
        orthogonalDragOffset = (0 * resources.displayMetrics.density + 0.5f).toInt()
        dragController = DragStateManager(0)
        dragController.setOrthogonalOffset(orthogonalDragOffset)
        dragController.setEdgeThreshold(edgeThreshold)
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.DragOverlapLinearLayout,
            0,
            0
        )
        try {
            // Default is 100 dp in pixels, e.g. 300 at density 3.
            scrollSensitiveWidth = typedArray.getDimensionPixelSize(
                R.styleable.DragOverlapLinearLayout_scrollSensitiveWidth,
                (100 * resources.displayMetrics.density + 0.5f).toInt()
            )
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading throws.
            typedArray.recycle()
        }
        // Required for getChildDrawingOrder to be consulted during dispatchDraw.
        setChildrenDrawingOrderEnabled(true)
        // 加载转场图标
        transitionIcon = ResourceHelper.getDrawable(R.drawable.icon_transitions_52_n)
            ?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
        transitionIconActive = ResourceHelper.getDrawable(R.drawable.icon_transitions_52_s)
            ?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
        // The hit test in findTransitionClipAt uses this width for both axes, and it comes from
        // the inactive icon only; it is 0 if that drawable is missing.
        transitionIconWidth = transitionIcon?.intrinsicWidth ?: 0
    }

    /**
     * Reverses the drawing order. With 3 children, draw slot 0 gets child 2 and slot 2 gets child
     * 0, so earlier children paint over later ones where onLayout makes them overlap.
     */
    override fun getChildDrawingOrder(childCount: Int, drawIndex: Int): Int = childCount - (drawIndex + 1)

    /**
     * Scrolls so the centre of the item at position, laid out at the uniform drag width, sits
     * where x was on screen. Example with width 100, position 3, x = 830 and deltaX = 500: 500 +
     * (300 + 50 - 830) = 20, and a touch at screen x 330 stays over the centre at 350 - 20 = 330.
     */
    private fun scrollContainerTo(x: Float, position: Int, deltaX: Int) {
        containerScrollView ?: return
        val scrollX = deltaX + (getDragItemWidth() * position + getDragItemWidth() / 2 - x).toInt()
        containerScrollView!!.scrollTo(scrollX, 0)
    }

    /**
     * Uniform width every item takes during a drag. It reads
     * VideoConstants.DEFAULT_PER_SECOND_WIDTH, not the itemWidth property.
     */
    private fun getDragItemWidth(): Int {
        return VideoConstants.DEFAULT_PER_SECOND_WIDTH
    }

    /**
     * Out-of-range positions and non-VideoItemView children yield null. Deselecting touches only
     * that child and returns null. Selecting first clears every item and shows its mask, so at
     * most one stays selected, and then returns the chosen child's info.
     */
    fun selectChildAt(position: Int, selected: Boolean): VideoClipInfo? {
        val childCount = childCount
        var info: VideoClipInfo? = null
        if (position in 0 until childCount) {
            val child = getChildAt(position) as? VideoItemView ?: return null
            if (!selected) {
                child.setHasSelected(false)
            } else {
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        val childAt = getChildAt(i)
                        if (childAt is VideoItemView) {
                            childAt.setHasSelected(false)
                            childAt.setMaskVisible(true)
                        }
                    }
                }
                child.setHasSelected(true)
                info = child.info
            }
        }
        return info
    }

    /**
     * Ignored while a drag is already being prepared. Ending the child's animator jumps it to its
     * final state before the index is taken. The method then arms the long-press timer; until it
     * fires, a release counts as a click.
     */
    private fun prepareDrag(draggedView: View) {
        if (dragController.isPreparing()) return
        settleAnimators[indexOfChild(draggedView)]?.endAnimation()
        dragIndex = indexOfChild(draggedView)
        postDelayed(startDragOnLongPressRunnable, 600L)
        pendingClick = true
    }

    /**
     * Runs from the long-press runnable. Every item shows its duration text and gives up its
     * selection, with the selected index saved in targetIndex. Each item is also set to the drag
     * width, and its original duration is kept in a view tag for restoreItemDuration.
     */
    fun startDragSession() {
        settling = true
        dragging = true
        savedLayoutTransition = layoutTransition
        if (null != savedLayoutTransition) {
            layoutTransition = null
        }
        // The left edge is read before the resize so scrollContainerTo can keep the touched point
        // over the resized item.
        val draggedView = getChildAt(dragIndex)
        val dragLeft = draggedView.left
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val v = getChildAt(i)
                if (v is VideoItemView) {
                    v.setDurationText(true, v.durationForLayoutParams)
                    if (v.isItemSelected) {
                        targetIndex = i
                        v.setHasSelected(false)
                    }
                    v.setDragging(true)
                    applyItemDuration(v, getDragItemWidth())
                }
            }
        }
        // Read before posting, so onDragStarted and the scroll math see the offset from before the
        // resize.
        val scrollX = containerScrollView?.scrollX ?: 0
        // Posted so it runs after the resize has been laid out. The controller then takes the
        // view, and the parent is told to stop intercepting touches.
        draggedView.post {
            scrollContainerTo(dragLeft + touchOffsetX, dragIndex, scrollX)
            dragController.beginDrag(draggedView, dragIndex)
            viewDragListener?.onDragStarted(dragController.draggedView(), scrollX)
            dragController.attachLayout(this)
            parent?.requestDisallowInterceptTouchEvent(true)
        }
    }

    /**
     * Runs once per session because settling is cleared on entry, although touch release, the
     * handle listener and OnPreDrawSettleListener can all call it. The layout transition is
     * restored only if nothing else set one meanwhile.
     */
    fun finishDragSession() {
        if (!settling) return
        settling = false
        if (savedLayoutTransition != null && getLayoutTransition() == null) {
            layoutTransition = savedLayoutTransition
        }
        // After the settle animation, every item leaves drag mode, hides its duration and gets its
        // original width back from the tag.
        dragController.settle(this, dragIndex, object : DragStateManager.SettleEndListener {
            override fun onAnimationEnd() {
                val childCount = childCount
                var selectedIndex = -1
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        val childAt = getChildAt(i)
                        if (childAt is VideoItemView) {
                            childAt.setDragging(false)
                            childAt.setDurationVisible(false)
                            restoreItemDuration(childAt)
                            if (childAt.isItemSelected) {
                                selectedIndex = i
                            }
                        }
                    }
                }
                // An item still selected at this point takes precedence over the index saved at
                // drag start.
                if (-1 != selectedIndex) {
                    targetIndex = selectedIndex
                }
                // Remaps the saved selection as if the dragged item moved from dragIndex to
                // dropIndex. Dragging from 1 to 4 with the selection at 3 moves items 2..4 one
                // slot left, so 3 becomes 2. Dragging from 4 to 1 turns a selection at 2 into 3,
                // and a selection on the dragged item follows it to the drop index.
                if (targetIndex != -1) {
                    if (targetIndex == dragIndex) {
                        targetIndex = dragController.dropIndex()
                    } else if (dragController.dropIndex() > dragIndex) {
                        if (targetIndex <= dragController.dropIndex() && targetIndex > dragIndex) {
                            targetIndex--
                        }
                    } else if (dragController.dropIndex() < dragIndex
                        && targetIndex >= dragController.dropIndex()
                        && targetIndex < dragIndex
                    ) {
                        targetIndex++
                    }
                    // getChildAt returns null for an out-of-range index, and the nullable cast
                    // absorbs that as well.
                    val v = (getChildAt(targetIndex) as? VideoItemView)
                    v?.setHasSelected(true)
                    targetIndex = -1
                }
                viewDragListener?.onDragSettled(dragController.draggedView())
            }
        })
    }

    /**
     * Clears only the first selected item found, showing its mask, and reports whether one was
     * found.
     */
    fun clearSelectedItem(): Boolean {
        var clearedSelection = false
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (childAt is VideoItemView && childAt.isItemSelected) {
                childAt.setHasSelected(false)
                childAt.setMaskVisible(true)
                clearedSelection = true
                break
            }
        }
        return clearedSelection
    }

    /**
     * Paint order on top of the children: transition icons (hidden during a drag), then the drop
     * indicator, then whatever the controller draws for the dragged view, which stays topmost.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!dragging) {
            drawTransitionIcons(canvas)
        }
        drawDropIndicator(canvas, dragController.dropIndex())
        dragController.drawDragView(canvas)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    /**
     * Positions in this list skip non-VideoItemView children, so they can differ from child
     * indices.
     */
    val allChildren: List<VideoItemView>
        get() {
            val list = ArrayList<VideoItemView>()
            val childCount = childCount
            for (i in 0 until childCount) {
                val childAt = getChildAt(i)
                if (childAt is VideoItemView) {
                    list.add(childAt)
                }
            }
            return list
        }

    /**
     * Returns a raw child index that counts non-VideoItemView children too; -1 when nothing is
     * selected.
     */
    fun getSelectedVideoImagePosition(): Int {
        var i = 0
        val childCount = childCount
        while (i < childCount) {
            val childAt = getChildAt(i)
            if (childAt is VideoItemView && childAt.isItemSelected) {
                return i
            }
            i++
        }
        return -1
    }

    fun addDraggableChild(child: View, handle: View) {
        addView(child)
        setViewDraggable(child, handle)
    }

    /**
     * Inserting at index shifts later children right. Every settleAnimators key at or above index
     * is copied to key + 1, walking from the highest key down so no entry is overwritten before it
     * has been copied. setViewDraggable then puts the new child's holder at index.
     */
    fun addDraggableChildAt(child: View, handle: View, index: Int) {
        addView(child, index)
        for (i in settleAnimators.size() - 1 downTo 0) {
            val key = settleAnimators.keyAt(i)
            if (key >= index) {
                settleAnimators.put(key + 1, settleAnimators[key])
            }
        }
        setViewDraggable(child, handle)
    }

    /**
     * Saves the current duration under durationTag before switching to the drag width, so
     * restoreItemDuration can undo it. A second call without a restore overwrites the saved value
     * with whatever durationForLayoutParams returns at that time.
     */
    fun applyItemDuration(
        videoItemView: VideoItemView,
        dragWidth: Int,
        durationTag: Int = R.id.tag_key_original_duration
    ) {
        videoItemView.setTag(durationTag, videoItemView.durationForLayoutParams)
        videoItemView.setDragWidth(dragWidth)
    }

    /**
     * Without a saved tag the width stays as it is. The tag must hold a Float of seconds, so 2.5
     * becomes setWidthByDuration(2500). Each call also clears dragging, so transition icons return
     * on the next draw.
     */
    fun restoreItemDuration(
        videoItemView: VideoItemView,
        durationTag: Int = R.id.tag_key_original_duration
    ) {
        if (videoItemView.getTag(durationTag) != null) {
            // 标签中保存的是秒，恢复时换算成毫秒
            videoItemView.setWidthByDuration(((videoItemView.getTag(durationTag) as Float) * 1000).toLong())
        }
        dragging = false
    }

    /**
     * Decides which gestures the layout takes from its children while still watching all of them.
     * Except for the early returns, each event is also passed to onTouchEvent directly before
     * returning false. This lets the layout track the pointer while the children keep receiving
     * the stream.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (dragController.isPreparing()) {
                    return false
                }
                // Only the first pointer is tracked; other pointers matter only when the tracked
                // one lifts.
                touchDownX = ev.getX(0).toInt()
                activePointerId = ev.getPointerId(0)
                pressedClipInfo = findTransitionClipAt(ev.x, ev.y)
                // Intercepting on a transition icon routes the rest of the gesture to this
                // layout's onTouchEvent, where the release triggers onTransitionBtnClick.
                if (pressedClipInfo != null) return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Without a prepared drag, moves stay with the children.
                if (!dragController.isPreparing()) {
                    return false
                }
                if (-1 == activePointerId) {
                    return false
                }
                val index = ev.findPointerIndex(activePointerId)
                val x = ev.getX(index)
                pendingClick = true
                // A finger that travels more than touchSlop before the long press fires is not a
                // click or a drag start, so the timer and any icon press are dropped.
                if (Math.abs(x - touchDownX) > touchSlop) {
                    removeCallbacks(startDragOnLongPressRunnable)
                    pendingClick = false
                    pressedClipInfo = null
                }
                // The move is intercepted either way, so later events of the gesture come to
                // onTouchEvent.
                return true
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // Only the lift of the tracked pointer ends the gesture.
                if (ev.getPointerId(ev.actionIndex) != activePointerId) {
                    return false
                }
                resetDragState()
                if (dragController.isPreparing()) {
                    dragController.cancelDrag()
                }
                // Forwarded explicitly because this branch returns before the shared onTouchEvent
                // call below.
                onTouchEvent(ev)
                return false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                resetDragState()
                if (dragController.isPreparing()) {
                    dragController.cancelDrag()
                }
            }
        }
        // 其余事件仍交给 onTouchEvent 处理，但不拦截
        onTouchEvent(ev)
        return false
    }

    /**
     * Places visible children left to right at the top padding, with no margins. When the previous
     * child's VideoDragLayout is selected, x moves back by its rightDragWidth, and because x
     * carries forward every later child shifts too. Example: widths 200, 300, 200 with the middle
     * one selected and rightDragWidth 40 give lefts 0, 200, 460.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = paddingLeft
        val y = paddingTop
        var maxHeight = 0
        var prevRightDragWidth = 0
        var childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (childAt.visibility != GONE) {
                val childWidth = childAt.measuredWidth
                val prevIndex = i - 1
                // If the previous child has no VideoDragLayout, the width found for the child
                // before it is reused.
                if (prevIndex >= 0) {
                    val prevChild = getChildAt(prevIndex)
                    val prevDragLayout = prevChild.findViewById<View>(R.id.vdl_drag_layout)
                    if (prevDragLayout is VideoDragLayout) {
                        prevRightDragWidth = if (prevDragLayout.hasSelected) {
                            prevDragLayout.rightDragWidth
                        } else {
                            0
                        }
                    }
                }
                if (prevRightDragWidth > 0) {
                    x -= prevRightDragWidth
                }
                childAt.layout(x, y, x + childAt.measuredWidth, y + childAt.measuredHeight)
                x += childWidth
                maxHeight = max(maxHeight, childAt.measuredHeight)
            }
        }
    }

    /**
     * Measures every visible child with the layout's own specs, summing widths and taking the
     * tallest height, since all children form one row. At the last child, the selected item's
     * rightDragWidthWhenVisible is subtracted from the sum, e.g. 200, 300, 200 with 40 subtracted
     * give 660. An EXACTLY spec keeps its given size; other specs use these totals plus padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        var maxChildWidth = 0
        var maxChildHeight = 0

        val childCount = childCount
        if (childCount > 0) {
            var sumChildWidth = 0
            var rowHeight = 0
            var rightDragWidth = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.visibility == GONE) {
                    // A GONE last child still commits the totals gathered so far, but this path
                    // subtracts no right drag width.
                    if (i == childCount - 1) {
                        maxChildHeight += rowHeight
                        maxChildWidth = max(maxChildWidth, sumChildWidth)
                    }
                    continue
                }
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight

                sumChildWidth += childWidth
                rowHeight = max(rowHeight, childHeight)
                if (child is VideoItemView && child.isItemSelected) {
                    // 为了对齐右侧的可调节宽度占位
                    rightDragWidth = child.rightDragWidthWhenVisible
                }
                if (i == childCount - 1) {
                    sumChildWidth -= rightDragWidth
                    maxChildWidth = max(sumChildWidth, maxChildWidth)
                    maxChildHeight += rowHeight
                }
            }
        }
        if (widthMode != View.MeasureSpec.EXACTLY) {
            widthSize = maxChildWidth + paddingLeft + paddingRight
        }
        setMeasuredDimension(
            widthSize,
            if (heightMode != View.MeasureSpec.EXACTLY) {
                maxChildHeight + paddingTop + paddingBottom
            } else {
                heightSize
            }
        )
    }

    /**
     * Handles events forwarded from onInterceptTouchEvent as well as events delivered after
     * interception.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchX = event.rawX
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Baseline for the vertical drag offset.
                dragStartRawY = event.rawY.toInt()
                // Claims the DOWN when it hit a transition icon, or when a drag is armed and not
                // settling, so later events of the gesture reach this method.
                return pressedClipInfo != null ||
                        (dragController.isPreparing() && !dragController.isSettling())
            }

            MotionEvent.ACTION_MOVE -> {
                if (!dragController.isDragging()) {
                    return false
                }
                if (-1 == activePointerId) {
                    return false
                }
                // The horizontal baseline is taken on the first move after startDragSession rather
                // than at DOWN, so the offset starts at 0 once the item has been resized and
                // scrolled under the finger.
                if (dragging && !dragStartRecorded) {
                    dragStartRawX = touchX
                    dragStartRecorded = true
                }
                // Offsets use raw screen pixels, so content scrolling under the finger does not
                // change them; auto-scroll compensates through dragStartRawX instead.
                val relativeX = touchX - dragStartRawX
                val relativeY = event.rawY.toInt() - dragStartRawY
                if (Math.abs(event.x - dragStartRawX) > touchSlop) {
                    removeCallbacks(startDragOnLongPressRunnable)
                    pendingClick = false
                    pressedClipInfo = null
                }
                // autoScrollContainer reads this to tell whether the finger is in an edge zone.
                lastRawX = event.rawX
                updateDragPosition(relativeX.roundToInt(), relativeY)
                return true
            }

            MotionEvent.ACTION_POINTER_UP -> {
                if (event.getPointerId(event.actionIndex) != activePointerId) {
                    return false
                }

                if (pendingClick) {
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        pendingClick = false
                        dragController.draggedView()?.performClick()
                    }
                }
                // The pending long press must not fire once the tracked pointer is gone.
                removeCallbacks(startDragOnLongPressRunnable)
                resetDragState()
                if (dragController.isDragging()) {
                    finishDragSession()
                } else if (dragController.isPreparing()) {
                    dragController.cancelDrag()
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    // A press that began on a transition icon ends here as a transition click,
                    // skipping the item click and the drag cleanup.
                    if (dispatchTransitionClick()) return true
                }
                // A release before the long press fired and before moving past touchSlop is a tap
                // on the item under the handle.
                if (pendingClick && event.actionMasked == MotionEvent.ACTION_UP) {
                    pendingClick = false
                    getChildAt(dragIndex)?.performClick()
                }
                removeCallbacks(startDragOnLongPressRunnable)
                resetDragState()
                // A running drag settles; a drag that was only armed is cancelled.
                if (dragController.isDragging()) {
                    finishDragSession()
                } else if (dragController.isPreparing()) {
                    dragController.cancelDrag()
                }
                return true
            }
        }
        return false
    }

    /**
     * Invokes the callback when one is set, but reports true whenever an icon was pressed, so the
     * release is consumed even without a listener.
     */
    private fun dispatchTransitionClick(): Boolean {
        val clip = pressedClipInfo?.also { onTransitionBtnClick?.invoke(it) } ?: return false
        return true
    }

    /**
     * 触发绘制拖拽落点指示标志。
     */
    private fun drawDropIndicator(canvas: Canvas, dropIndex: Int) {
        if (!dragController.isDragging()) {
            return
        }
        // Needs a drag origin and at least one other item to drop beside.
        if (dragIndex == -1 || childCount <= 1) {
            return
        }
        // Decoded once and cached. If decoding fails, nothing is drawn and the decode is retried
        // on the next frame.
        if (indicatorBitmap == null) {
            val bitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.img_pointer_12_116
            )
            if (bitmap == null) {
                return
            } else {
                indicatorBitmap = bitmap
                indicatorPaint = Paint()
            }
        }

        // Chooses the side of the drop slot: a slot right of the origin gets the marker after it,
        // and a slot left of it gets the marker before it. While still over its own slot, the
        // first item marks after, the last marks before, and a middle item compares the dragged
        // left edge with its own centre.
        var insertBefore = true
        if (dropIndex == dragIndex) {
            if (dragIndex != 0) {
                if (dragIndex != childCount - 1) {
                    val dragLeft = dragController.getBaseX() + dragController.getOffsetX()
                    val draggedView = getChildAt(dragIndex) ?: return
                    insertBefore = dragLeft <= draggedView.left + draggedView.width / 2
                }
            } else {
                insertBefore = false
            }
        } else if (dropIndex > dragIndex) {
            insertBefore = false
        }
        val dropView = getChildAt(dropIndex) ?: return
        // The marker is centred half a spacing gap left of the chosen edge: x = edge -
        // (IMAGE_SPACE_WIDTH / 2 + bitmapWidth / 2), using integer division.
        val gap = VideoConstants.IMAGE_SPACE_WIDTH / 2
        val x = if (insertBefore) {
            dropView.left - (gap + indicatorBitmap!!.width / 2)
        } else {
            dropView.right - (gap + indicatorBitmap!!.width / 2)
        }
        // A negative y puts the marker indicatorOffsetY pixels above the layout's top.
        val y = -indicatorOffsetY
        canvas.drawBitmap(
            indicatorBitmap!!,
            x.toFloat(),
            y.toFloat(),
            indicatorPaint
        )
    }

    /**
     * 绘制镜头之间的转场入口图标。
     */
    private fun drawTransitionIcons(canvas: Canvas) {
        // Draws one icon per adjacent pair of VideoItemViews, centred on the left item's right
        // edge and vertically centred. A pair is skipped when its left item is selected, or when
        // the left item or the right item's visible width (width minus rightDragWidthWhenVisible)
        // is not wider than the icon. A missing drawable stops the whole pass.
        val childCount = childCount
        if (childCount <= 1) return

        for (i in 0..childCount - 2) {
            val leftChild = getChildAt(i) as? VideoItemView ?: continue
            val rightChildView = getChildAt(i + 1) ?: continue
            val rightChild = rightChildView as? VideoItemView ?: continue
            if (leftChild.isItemSelected) continue
            val rightDragWidth = rightChild.rightDragWidthWhenVisible
            val rightChildWidth = rightChild.width - rightDragWidth
            // The active drawable marks a pair whose left clip already has a transition.
            val icon = (if (leftChild.info.hasTransition) transitionIconActive else transitionIcon)
                ?: return
            val iconWidth = icon.bounds.width()
            val iconHeight = icon.bounds.height()
            if (leftChild.width <= iconWidth || rightChildWidth <= iconWidth) continue

            val iconX = leftChild.right - iconWidth / 2f
            val iconY = (height - iconHeight) / 2f

            // The translation is undone afterwards, so the drawable's zero-based bounds land at
            // iconX, iconY without shifting later drawing.
            canvas.translate(iconX, iconY)
            icon.draw(canvas)
            canvas.translate(-iconX, -iconY)
        }
    }

    companion object {
        /**
         * 在 [edge0, edge1] 范围内进行平滑插值
         * 用于边缘滚动灵敏度计算
         */
        private fun smoothStep(edge0: Float, edge1: Float, x: Float): Float {
            // Quintic smoothstep 6t^5 - 15t^4 + 10t^3 with t clamped to [0, 1]. edge0 may exceed
            // edge1, which flips the ramp. t = 0.5 gives 0.5, and t = 0.25 gives about 0.104.
            var t = max(0f, min((x - edge0) / (edge1 - edge0), 1f))
            return t * t * t * (t * (t * 6 - 15) + 10)
        }
    }

    /**
     * Clears per-gesture touch tracking and the dragging flag. The callers handle dragController
     * state and pendingClick.
     */
    private fun resetDragState() {
        touchDownX = -1
        dragStartRawX = 0f
        dragStartRawY = -1
        activePointerId = -1
        dragStartRecorded = false
        dragging = false
    }

    /**
     * With the children gone, their index keys would point at nothing.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        settleAnimators.clear()
    }

    /**
     * 根据触点坐标命中检测对应的转场入口图标。
     */
    private fun findTransitionClipAt(localX: Float, localY: Float): VideoClipInfo? {
        // The hit band is vertically centred and as tall as the icon width. Example: height 120
        // and width 52 give iconTop 34, so only y in 34..86 can hit.
        val iconTop = (height - transitionIconWidth) / 2
        if (localY < iconTop || localY > height - iconTop) return null
        val childCount = childCount
        val iconWidth = transitionIconWidth
        if (childCount <= 1) return null
        // Uses the same pair filtering as drawTransitionIcons. The hit span is iconWidth wide
        // around the left item's right edge, e.g. 974..1026 for a right edge at 1000 and width 52,
        // and a hit returns the left clip.
        for (i in 0..childCount - 2) {
            val leftChild = getChildAt(i) as? VideoItemView ?: continue
            val rightChildView = getChildAt(i + 1) ?: continue
            val rightChild = rightChildView as? VideoItemView ?: continue
            if (leftChild.isItemSelected) continue
            val rightVisible = rightChild.width - rightChild.rightDragWidthWhenVisible
            if (leftChild.width <= iconWidth || rightVisible <= iconWidth) continue
            val iconLeft = leftChild.right - iconWidth / 2
            val iconRight = leftChild.right + iconWidth / 2
            if (localX >= iconLeft && localX <= iconRight) {
                return leftChild.info
            }
        }
        return null
    }

    fun setContainerScrollView(scrollView: ViewGroup?) {
        containerScrollView = scrollView
    }

    fun setOnViewDragListener(listener: OnViewDragListener?) {
        viewDragListener = listener
    }

    fun setOnViewSwapListener(listener: OnViewSwapListener?) {
        viewSwapListener = listener
    }

    /**
     * Takes dp: 8 at density 3 becomes (24 + 0.5).toInt() = 24 pixels, which is then passed to the
     * controller.
     */
    fun setOrthogonalDragOffset(offset: Int) {
        orthogonalDragOffset = (offset * resources.displayMetrics.density + 0.5f).toInt()
        dragController.setOrthogonalOffset(orthogonalDragOffset)
    }

    // 递归滚动实现拖拽自动滚动
    private fun autoScrollContainer(candidateDeltaX: Int): Int {
        // Scrolls the container one step when the last raw x lies within scrollSensitiveWidth of
        // either edge. Steps go up to 12 pixels, ramped by smoothStep from 0 at the inner border
        // of the zone to full speed at the edge. Example with a 100-pixel zone: x = 50 gives t =
        // 0.5 and a step of -6.
        val scrollView = containerScrollView ?: return 0
        val touchX = lastRawX.toInt()
        val scrollViewWidth = scrollView.width
        val maxScrollSpeed = 12
        val scrollAmount = when {
            touchX < scrollSensitiveWidth ->
                -(maxScrollSpeed * smoothStep(
                    scrollSensitiveWidth.toFloat(),
                    0f,
                    touchX.toFloat()
                )).toInt()

            touchX > scrollViewWidth - scrollSensitiveWidth ->
                (maxScrollSpeed * smoothStep(
                    (scrollViewWidth - scrollSensitiveWidth).toFloat(),
                    scrollViewWidth.toFloat(),
                    touchX.toFloat()
                )).toInt()

            else -> 0
        }
        // Cancels the previously posted step first, so leaving the zone or reaching a limit stops
        // the loop.
        scrollView.removeCallbacks(autoScrollRunnable)
        if (scrollAmount == 0) return 0
        scrollView.scrollBy(scrollAmount, 0)
        // A step counts only while the container is strictly between its scroll limits. In that
        // case dragStartRawX shifts so the next touch offset already includes the step, and
        // another updateDragPosition is posted to keep scrolling while the finger stays still. The
        // caller adds the returned amount to the drag offset.
        if (scrollView.scrollX > 0
            && scrollView.scrollX < scrollView.getChildAt(0).width - scrollView.width
        ) {
            dragStartRawX -= scrollAmount.toFloat()
            autoScrollRunnable = Runnable {
                if (dragController.isDragging()) {
                    updateDragPosition(
                        dragController.getOffsetX(),
                        dragController.getOffsetY()
                    )
                }
            }
            scrollView.post(autoScrollRunnable)
            return scrollAmount
        }
        return 0
    }

    /**
     * Called for each move and each auto-scroll step. The passed offset plus any scroll step
     * becomes the controller's drag offset. The dragged left edge is then compared with the
     * registered neighbours around the current drop index.
     */
    private fun updateDragPosition(deltaX: Int, deltaY: Int) {
        val autoScrollDelta = autoScrollContainer(dragController.getBaseX() + deltaX)
        dragController.setDragOffsetX(deltaX + autoScrollDelta)
        dragController.setDragOffsetY(deltaY)
        invalidate()
        val dragLeft = dragController.getBaseX() + dragController.getOffsetX()
        val rightChildRelativePos = getNextChildKey(dragController.dropIndex())
        val leftChildRelativePos = getPreviousChildKey(dragController.dropIndex())
        val rightChild = getChildAt(rightChildRelativePos)
        val leftChild = getChildAt(leftChildRelativePos)
        val rightChildLeft = rightChild?.left ?: 0
        val rightChildWidth = rightChild?.width ?: 0
        val leftChildLeft = leftChild?.left ?: 0
        val leftChildWidth = leftChild?.width ?: 0
        var passedRight = false
        var passedLeft = false
        // While dragging is set, moving right needs the dragged left edge past the right
        // neighbour's left edge; otherwise the dragged right edge must pass that neighbour's
        // centre. Example with neighbour left 400, width 100 and drag width 100: with dragging
        // set, dragLeft 401 swaps; without it, 351 does. Moving left always needs the left edge
        // before the left neighbour's centre.
        if (dragging) {
            passedRight = rightChild != null && dragLeft > rightChildLeft
            passedLeft =
                leftChild != null && dragLeft < leftChildLeft + leftChildWidth / 2
        } else {
            passedRight = rightChild != null && dragLeft + dragController.getDragWidth() > rightChildLeft + rightChildWidth / 2
            passedLeft =
                leftChild != null && dragLeft < leftChildLeft + leftChildWidth / 2
        }
        // Only one side swaps per call, and the right wins if both pass. The neighbour's animator
        // is cancelled, the listener hears the old drop index and the neighbour's key, and that
        // key becomes the drop index. A one-shot pre-draw listener then lets the controller
        // reapply its settle after the next layout.
        if (passedRight || passedLeft) {
            val targetChild = (if (passedRight) rightChild else leftChild)
            val dropIndex = dragController.dropIndex()
            val targetChildRelativePos =
                if (passedRight) rightChildRelativePos else leftChildRelativePos
            settleAnimators.get(targetChildRelativePos).cancelAnimation()
            val originX = targetChild!!.x
            viewSwapListener?.onViewSwapped(
                dragController.draggedView(),
                dropIndex,
                targetChild,
                targetChildRelativePos
            )
            dragController.setDropIndex(targetChildRelativePos)
            dragController.draggedView()?.viewTreeObserver
                ?.also {
                    it.addOnPreDrawListener(OnPreDrawSettleListener(it, this))
                }
        }
    }

    /**
     * Returns the settleAnimators key after position's entry, or -1 when position holds the last
     * key. getChildAt(-1) yields null, meaning no neighbour on that side.
     */
    private fun getNextChildKey(position: Int): Int {
        val index = settleAnimators.indexOfKey(position)
        return if (index >= -1 && index <= settleAnimators.size() - 2) {
            settleAnimators.keyAt(index + 1)
        } else -1
    }

    /**
     * Mirror of getNextChildKey: returns the key before position's entry, or -1 for the first key.
     */
    private fun getPreviousChildKey(position: Int): Int {
        val index = settleAnimators.indexOfKey(position)
        return if (index in 1..settleAnimators.size()) {
            settleAnimators.keyAt(index - 1)
        } else -1
    }

    /**
     * Works only for a view already added here. The handle gets the touch listener, and the view's
     * current child index is registered in settleAnimators, which makes it a swap neighbour; for
     * any other view an error is logged.
     */
    fun setViewDraggable(view: View, dragHandle: View) {
        if (this === view.parent) {
            dragHandle.setOnTouchListener(DragTouchListener(view))
            settleAnimators.put(indexOfChild(view), SettleAnimatorHolder())
        } else {
            AppLogger.error(
                "DragOverlapLinearLayout",
                "$view is not a child, cannot make draggable."
            )
        }
    }

    /**
     * cancel leaves the animated value where it is, while end jumps it to the final value; both do
     * nothing without an animator.
     */
    private inner class SettleAnimatorHolder {
        var animator: ValueAnimator? = null

        fun cancelAnimation() {
            animator?.cancel()
        }

        fun endAnimation() {
            animator?.end()
        }
    }

    /**
     * Attached to a drag handle. DOWN records the touch position and arms the drag, and UP ends
     * any session. Returning false leaves the event to the handle's own onTouchEvent.
     */
    private inner class DragTouchListener(private val draggedView: View) :
        OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchOffsetX = event.x
                touchDownRawX = event.rawX
                prepareDrag(draggedView)
            } else if (MotionEvent.ACTION_UP == event.action) {
                finishDragSession()
            }
            return false
        }
    }

    /**
     * Removes itself before acting, so each swap reacts to exactly one pre-draw. If the controller
     * is still settling after reapplySettle, its move and resize animators are cancelled and the
     * session is finished. Returning true lets the frame draw.
     */
    private class OnPreDrawSettleListener(
        private val observer: ViewTreeObserver,
        private val layout: DragOverlapLinearLayout
    ) :
        ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            observer.removeOnPreDrawListener(this)
            layout.dragController.reapplySettle()
            if (layout.dragController.isSettling()) {
                AppLogger.info(
                    "DragOverlapLinearLayout",
                    "Updating settle animation"
                )
                layout.dragController.moveAnimator()?.cancel()
                layout.dragController.resizeAnimator()?.cancel()
                layout.finishDragSession()
            }
            return true
        }
    }
}
