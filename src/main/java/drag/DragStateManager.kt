package drag

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * The drag of one child in a row: while dragged, the child is hidden and a copy of it is drawn at the finger
 * (the layout calls drawDragView); on release the copy settles into the child's new slot, then the child shows again.
 * States: idle, prepared (begun, not moved yet), dragging (moved), settling.
 * orientation 0 moves along x and lifts the copy by the orthogonal offset in y; any other value moves along y.
 */
class DragStateManager(private val orientation: Int) {

    interface SettleEndListener {
        fun onAnimationEnd()
    }

    private enum class State { IDLE, PREPARED, DRAGGING, SETTLING }

    private var state = State.IDLE
    private var draggedView: View? = null
    private var layout: ViewGroup? = null
    private var dragCopy: Bitmap? = null
    private var dropIndex = -1
    private var baseX = 0
    private var baseY = 0
    private var offsetX = 0
    private var offsetY = 0
    private var drawnWidth = 0
    private var orthogonalOffset = 0
    private var edgeThreshold = 0f
    private var moveAnimator: ValueAnimator? = null
    private var resizeAnimator: ValueAnimator? = null
    private var settleEndListener: SettleEndListener? = null

    fun setOrthogonalOffset(offset: Int) {
        orthogonalOffset = offset
    }

    /** The distance from the row's edges within which a drag scrolls the row. */
    fun setEdgeThreshold(threshold: Float) {
        edgeThreshold = threshold
    }

    fun beginDrag(view: View, index: Int) {
        draggedView = view
        dropIndex = index
        baseX = view.left
        baseY = view.top
        offsetX = 0
        offsetY = 0
        drawnWidth = view.width
        dragCopy = if (view.width > 0 && view.height > 0) {
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        } else null
        view.visibility = View.INVISIBLE
        state = State.PREPARED
    }

    fun attachLayout(layout: ViewGroup) {
        this.layout = layout
    }

    fun draggedView(): View? = draggedView

    fun isPreparing() = state != State.IDLE

    fun isDragging() = state == State.DRAGGING

    fun isSettling() = state == State.SETTLING

    fun getBaseX() = baseX

    fun getOffsetX() = offsetX

    fun getOffsetY() = offsetY

    fun getDragWidth() = draggedView?.width ?: 0

    fun dropIndex() = dropIndex

    fun setDropIndex(index: Int) {
        dropIndex = index
    }

    fun setDragOffsetX(offset: Int) {
        offsetX = offset
        state = State.DRAGGING
    }

    fun setDragOffsetY(offset: Int) {
        offsetY = offset
        state = State.DRAGGING
    }

    fun moveAnimator(): ValueAnimator? = moveAnimator

    fun resizeAnimator(): ValueAnimator? = resizeAnimator

    fun drawDragView(canvas: Canvas) {
        val copy = dragCopy ?: return
        if (state == State.IDLE) return
        val left: Int
        val top: Int
        if (orientation == 0) {
            left = baseX + offsetX
            top = baseY - orthogonalOffset
        } else {
            left = baseX - orthogonalOffset
            top = baseY + offsetY
        }
        canvas.drawBitmap(copy, null, Rect(left, top, left + drawnWidth, top + copy.height), null)
    }

    /** Moves the copy into the dragged child's slot (where the layout has put it by now), then ends the drag. */
    fun settle(layout: ViewGroup, dragIndex: Int, listener: SettleEndListener) {
        this.layout = layout
        settleEndListener = listener
        if (state == State.IDLE) {
            listener.onAnimationEnd()
            return
        }
        state = State.SETTLING
        animateToSlot()
    }

    /** After a relayout during the settle, the copy heads for the child's new slot. */
    fun reapplySettle() {
        if (state == State.SETTLING) animateToSlot()
    }

    /** Drops the drag without settling: the child shows again where it is. */
    fun cancelDrag() {
        moveAnimator?.cancel()
        resizeAnimator?.cancel()
        finish()
    }

    private fun animateToSlot() {
        val view = draggedView ?: return finishAndNotify()
        moveAnimator?.removeAllListeners()
        moveAnimator?.cancel()
        resizeAnimator?.cancel()
        val fromX = if (orientation == 0) offsetX else offsetY
        val toX = if (orientation == 0) view.left - baseX else view.top - baseY
        moveAnimator = ValueAnimator.ofInt(fromX, toX).apply {
            addUpdateListener {
                if (orientation == 0) {
                    offsetX = it.animatedValue as Int
                    offsetY = 0
                } else {
                    offsetY = it.animatedValue as Int
                    offsetX = 0
                }
                layout?.invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    finishAndNotify()
                }
            })
            duration = SETTLE_MS
            start()
        }
        resizeAnimator = ValueAnimator.ofInt(drawnWidth, view.width).apply {
            addUpdateListener { drawnWidth = it.animatedValue as Int }
            duration = SETTLE_MS
            start()
        }
    }

    private fun finishAndNotify() {
        if (state == State.IDLE) return
        finish()
        settleEndListener?.onAnimationEnd()
        settleEndListener = null
    }

    private fun finish() {
        draggedView?.visibility = View.VISIBLE
        dragCopy?.recycle()
        dragCopy = null
        moveAnimator = null
        resizeAnimator = null
        state = State.IDLE
        layout?.invalidate()
    }

    companion object {
        private const val SETTLE_MS = 200L
    }
}
