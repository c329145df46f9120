/*
 * Turns this ConstraintLayout into a vertical drawer: the child tagged "drawerContent" slides by
 * translationY between 0 (expanded) and collapsedDistance (collapsed), and it starts collapsed.
 * dispatchTouchEvent runs a state machine in dragState. A down records positions and finds the
 * scrollable child under the finger, and onMoveDetected picks a mode once the slop is passed.
 * Later moves then shift the drawer or go to children. On release, finishDrag animates to one end
 * by velocity and position, and listeners get translationY / collapsedDistance on each change.
 */
package com.valtevex.avacut.square

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evneren.lib.core.common.LogUtils

import kotlin.math.abs

class SquareDrawerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var lastX = 0f
    private var downY = 0f
    private var lastY = 0f
    private var downChildY = 0f
    private var contentView: View? = null
    private var velocityTracker: VelocityTracker? = null

    private var dragState = 0

    /**
     * True when the down point's y is at or above the content view's top edge (contentView.y,
     * which includes its translation).
     */
    private var startedInsideChild = false
    private var touchedChild: View? = null
    /**
     * Set only by a drawer drag step; it gates the x-pinned forwarding at the end of
     * dispatchTouchEvent.
     */
    private var moved = false
    private var consumed = false

    private var animator: ObjectAnimator? = null
    /**
     * Cancels the previous animator and strips its listeners before replacing it; passing the
     * current one does nothing, and null just stops any running animation.
     */
    private fun setAnimator(value: ObjectAnimator?) {
        if (animator == value) {
            return
        }
        animator?.cancel()
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        animator = value
    }

    var onContentScrollListener: ((Float) -> Unit)? = null
        set(value) {
            field = value
            notifyScrollListener()
        }

    var onContentScrollStartListener: (() -> Unit)? = null

    var collapsedDistance: Float = resources.getDimension(R.dimen.cm_px_354)
        set(value) {
            field = value
            setDrawerOffset(value)
        }

    init {
        isNestedScrollingEnabled = false
    }

    override fun onDetachedFromWindow() {
        setAnimator(null)
        super.onDetachedFromWindow()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        val contentView = contentView ?: return super.dispatchTouchEvent(ev)
        // Asked on every event so ancestors cannot take the gesture; only a drag that started
        // above the content and reaches the collapsed end releases this.
        parent?.requestDisallowInterceptTouchEvent(true)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain()
                }
                dragState = State.NONE
                contentView.animate().cancel()
                setAnimator(null)
                lastX = ev.rawX
                lastY = ev.rawY
                downX = lastX
                downY = lastY
                moved = false
                consumed = false
                // Example: with the content's top at y 300, a down at y 200 counts as above it, so
                // no scrollable child is searched.
                startedInsideChild = ev.y <= contentView.y
                touchedChild = if (startedInsideChild) {
                    // 点击在 content view 外面，不需要查找是否点击可滚动的 View
                    null
                } else {
                    (contentView as ViewGroup).findScrollableChild(
                        ev.x, ev.y - contentView.y
                    )
                }
                downChildY = touchedChild?.y ?: 0f
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(ev)
                when (dragState) {
                    State.DRAGGING_DRAWER -> {
                        val dy = ev.rawY - lastY
                        val dx = ev.rawX - lastX
                        lastX = ev.rawX
                        lastY = ev.rawY
                        val contentY = contentView.translationY
                        // A downward drag over a child that can still scroll up, with the drawer
                        // fully expanded, hands the gesture back to the child.
                        if (!startedInsideChild && dy > 0 && canContentScrollUp() && contentY <= 0) {
                            dragState = State.DRAGGING_SCROLLABLE_CHILD
                            return super.dispatchTouchEvent(ev)
                        }
                        moved = true
                                var newValue = contentView.translationY + dy
                        if (newValue <= 0) {
                            newValue = 0f
                            // At the expanded end the event is forwarded with x shifted back to
                            // the down position, so children see only vertical movement; the shift
                            // is undone because ev is still used afterwards.
                            val offsetX = downX - ev.rawX
                            ev.offsetLocation(offsetX, 0f)
                            super.dispatchTouchEvent(ev)
                            ev.offsetLocation(-offsetX, 0f)
                        } else if (newValue >= collapsedDistance) {
                            newValue = collapsedDistance
                            if (startedInsideChild) {
                                // 在 contentView 之外按下的，允许父控件拦截后续事件
                                parent?.requestDisallowInterceptTouchEvent(false)
                            } else {
                                // 在 contentView 内部按下的，到达收起位置后交给子控件处理
                                dragState = State.DRAGGING_SCROLLABLE_CHILD
                            }
                        }
                        setDrawerOffset(newValue)
                    }
                    State.DRAGGING_SCROLLABLE_CHILD -> {
                        // Checked only while the scrollable child sits where it was at the down
                        // event. Moving up while not expanded, or moving down while expanded with
                        // the child at its top, returns control to the drawer.
                        if (!startedInsideChild && touchedChild?.y == downChildY) {
                            // 如果是在内部滚动控件上按下的，那么我们判断是否到达了头部，如果是，那么视为切换为 DRAGGING_DRAWER
                            val dy = ev.rawY - lastY
                            lastY = ev.rawY
                            lastX = ev.rawX
                            if (!isExpanded && dy < 0) {
                                // 未完全展开
                                dragState = State.DRAGGING_DRAWER
                            } else if (isExpanded && dy > 0 && !canContentScrollUp()) {
                                // 完全展开，继续下滑
                                dragState = State.DRAGGING_DRAWER
                            }
                        }
                    }
                    State.NONE -> {
                        // lastX and lastY stay at the down point in this state, so the slop is
                        // measured from there.
                        onMoveDetected(ev.rawX, ev.rawY)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val wasDragged = dragState
                dragState = 0
                val fixedStateWasIntermediate = !isCollapsed && !isExpanded
                if (wasDragged == State.DRAGGING_DRAWER) {
                    finishDrag(contentView)
                }
                velocityTracker?.recycle()
                velocityTracker = null
                if (wasDragged == State.DRAGGING_DRAWER && fixedStateWasIntermediate) {
                    // A release between the ends sends the content a synthetic cancel so its
                    // children do not treat the drag as a tap, and the event is consumed.
                    val cancelEvent = MotionEvent.obtain(
                        ev.downTime, ev.eventTime, MotionEvent.ACTION_CANCEL, ev.x, ev.y, 0
                    )
                    contentView.dispatchTouchEvent(cancelEvent)
                    cancelEvent.recycle()
                    return true
                }
            }
        }
        return if (dragState == State.DRAGGING_DRAWER) {
            true
        } else if (dragState == State.DRAGGING_SCROLLABLE_CHILD && moved) {
            val offsetX = downX - ev.rawX
            ev.offsetLocation(offsetX, 0f)
            val result = super.dispatchTouchEvent(ev)
            ev.offsetLocation(-offsetX, 0f)
            result
        } else {
            // 未拦截
            super.dispatchTouchEvent(ev)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Always consuming keeps this layout the touch target even when no child takes the down
        // event.
        return true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        // Consulted only through super.dispatchTouchEvent; it takes events from children only
        // during a drawer drag that started above the content.
        return startedInsideChild && dragState == State.DRAGGING_DRAWER
    }

    private fun setDrawerOffset(offset: Float) {
        val v = contentView ?: return
        v.translationY = offset
        notifyScrollListener()
    }

    val isCollapsed: Boolean
        get() = contentView?.let { it.translationY >= collapsedDistance } ?: false
    val isExpanded: Boolean
        get() = contentView?.let { it.translationY <= 0 } ?: false

    private fun onMoveDetected(x: Float, y: Float) {
        val dy = y - lastY
        val dx = x - lastX
        // Example with a slop of 16: dx 10 and dy 12 give 244 < 256, so nothing is decided yet,
        // while dx 20 and dy 5 is horizontal and leaves the rest of the gesture to default
        // dispatch.
        if (dy * dy + dx * dx > touchSlop * touchSlop) {
            // moved
            if (abs(dx) >= abs(dy)) {
                dragState = State.DRAGGING_CHILD_VIEW
                LogUtils.d("ignore")
                return
            }
            // For a touch that started on the content: when expanded, moving up or having a child
            // that can scroll up keeps the state NONE for this move; when collapsed, moving down
            // goes to the child.
            if (!startedInsideChild) {
                if (isExpanded) {
                    if (dy < 0 || canContentScrollUp()) {
                        return
                    }
                }
                if (isCollapsed && dy > 0) {
                    dragState = State.DRAGGING_SCROLLABLE_CHILD
                    lastX = x
                    lastY = y
                    return
                }
            }
            dragState = State.DRAGGING_DRAWER
            lastX = x
            lastY = y
            onContentScrollStartListener?.invoke()
        }
    }

    private fun canContentScrollUp() = touchedChild?.canScrollVertically(-1) ?: false

    /**
     * Animates translationY to collapsedDistance over 200 ms, notifying the listener each frame,
     * and returns early when already there.
     */
    private fun collapse() {
        val view = contentView ?: return
        if (view.translationY == collapsedDistance) {
            return
        }
        val a = ObjectAnimator.ofFloat(view, "translationY", collapsedDistance)
        a.duration = 200L
        a.interpolator = DecelerateInterpolator()
        a.addUpdateListener { notifyScrollListener() }
        a.start()
        setAnimator(a)
    }

    val dragProgress: Float
        get() {
            val contentView = contentView ?: return 1f
            // Example: translationY 177 with collapsedDistance 354 gives 0.5; values past the
            // collapsed end are capped at 1, and no content view reads as 1.
            return (contentView.translationY / collapsedDistance).coerceAtMost(1f)
        }

    private fun finishDrag(view: View) {
        velocityTracker?.computeCurrentVelocity(1000)
        val velocityY = velocityTracker?.yVelocity ?: 0f
        // Velocity is in px per second, with collapsedDistance used as the threshold. With 354:
        // velocity -500 expands, velocity 0 at translationY 200 collapses, and velocity 300 at
        // translationY 100 expands.
        if (velocityY < -collapsedDistance || (velocityY <= collapsedDistance && view.translationY < collapsedDistance / 2)) {
            expand()
        } else if (velocityY > collapsedDistance || (velocityY >= -collapsedDistance && view.translationY >= collapsedDistance / 2)) {
            collapse()
        }
        dragState = State.SETTLING
    }

    private fun expand() {
        val view = contentView ?: return
        if (view.translationY == 0f) {
            return
        }
        val a = ObjectAnimator.ofFloat(view, "translationY", 0f)
        a.duration = 200L
        a.interpolator = DecelerateInterpolator()
        a.addUpdateListener { notifyScrollListener() }
        a.start()
        setAnimator(a)
    }

    private fun notifyScrollListener() {
        val v = contentView ?: return
        onContentScrollListener?.invoke(v.translationY / collapsedDistance)
    }

    /**
     * Walks children from the topmost down, skipping hidden, nearly transparent, non-ViewGroup or
     * non-containing ones. The first containing child decides the result: a vertically scrolling
     * RecyclerView is returned; otherwise the search descends in that child's coordinates, and
     * siblings beneath it are not tried.
     */
    private fun ViewGroup.findScrollableChild(x: Float, y: Float): View? {
        for (i in childCount - 1 downTo 0) {
            val v = getChildAt(i)
            if (v.visibility != View.VISIBLE || v.alpha < 0.0001f || v.x > x || v.y > y || v.x + v.width < x || v.y + v.height < y || v !is ViewGroup) {
                continue
            }
            return if (v is RecyclerView) {
                if (v.layoutManager?.canScrollVertically() == true) {
                    v
                } else {
                    v.findScrollableChild(x - v.x + v.scrollX, y - v.y)
                }
            } else {
                (v as ViewGroup).findScrollableChild(x - v.x + v.scrollX, y - v.y)
            }
        }
        return null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The content view is found by tag, and the drawer starts collapsed.
        contentView = findViewWithTag("drawerContent")
        setDrawerOffset(collapsedDistance)
    }

    companion object State {
        /**
         * 正在拖动抽屉，事件由该控件自己处理。
         */
        const val DRAGGING_DRAWER = 1

        /**
         * 事件交给子控件（例如内部的可滚动控件）处理，该控件不拦截。
         */
        const val DRAGGING_SCROLLABLE_CHILD = 3

        /**
         * 水平方向的滑动，后续事件都交给父类 [ConstraintLayout] 的默认分发处理。
         */
        const val DRAGGING_CHILD_VIEW = -1

        /**
         * 松手后抽屉回弹时的状态。
         */
        const val SETTLING = 2

        const val NONE = 0x0000
    }

}
