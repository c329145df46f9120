/*
 * A horizontal trim bar for choosing a time span of a video: a RecyclerView of video frames
 * scrolls behind a framed selection rectangle, cutRect, with a drag handle on each side. Pixels
 * map to time through velocity in px/s, chosen so that the widest possible cut spans
 * maxDurationSec. Dragging a handle moves an edge of cutRect and moves the list padding to match.
 * When a drag ends or the list settles after scrolling, the range is recomputed in milliseconds
 * and reported through onCutRangeChanged. updatePlayProgress places the white indicator inside the
 * cut and returns where playback should be.
 */
package com.valtevex.avacut.video.pick

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.evneren.gugu.common.imageloader.glide.GlideWith
import com.evneren.lib.core.common.LogUtils
import kotlin.math.roundToInt

class VideoCutBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Called with the range in milliseconds, only when it differs from the last reported one.
     */
    var onCutRangeChanged: ((range: LongRange) -> Unit)? = null

    private val videoThumbListView = RecyclerView(context)
    private val videoThumbAdapter: ThumbAdapter
    private val playIndicatorView = View(context)
    private val cutRect = RectF()
    private var dragCutMode = DRAG_NONE

    // 单位：px/s
    private var velocity = 0f


    /**
     * Changing this rescales velocity; for example, a maxCutWidth of 880 px over 60 s gives about
     * 14.67 px/s. Values of zero or below leave velocity as it was.
     */
    var maxDurationSec = 60f
        set(value) {
            if (field == value) return
            field = value
            if (value > 0f) {
                velocity = maxCutWidth / value
            }
        }

    /**
     * Turned into minCutWidth in pixels on each ACTION_DOWN.
     */
    var minDurationSec = 6f

    private val paint = Paint()
    /**
     * edgeWidth is the gap on each side, outside the widest possible cut.
     */
    private var edgeWidth = 0
    private var maxCutWidth = 0
    private var minCutWidth = 0
    private var dragHandleWidth = 0
    private var lastTouchX = 0f

    /**
     * True only if the last move actually shifted an edge after clamping.
     */
    private var dragChanged = false

    private var videoUrl: Uri? = null

    /**
     * Caps the end of every computed range.
     */
    private var videoDurationMs = 0L

    init {
        paint.color = 0xFFFFC820.toInt()
        paint.strokeWidth = resources.getDimension(R.dimen.cm_px_6)
        paint.style = Paint.Style.STROKE

        addView(videoThumbListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(
            playIndicatorView,
            resources.getDimensionPixelOffset(R.dimen.cm_px_2),
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        (videoThumbListView.layoutParams as MarginLayoutParams).apply {
            // The list sits slightly inside the view's height, while the frame and the handles
            // span the full height.
            topMargin = resources.getDimensionPixelOffset(R.dimen.cm_px_4)
            bottomMargin = resources.getDimensionPixelOffset(R.dimen.cm_px_4)
        }
        playIndicatorView.setBackgroundColor(Color.WHITE)
        edgeWidth = resources.getDimensionPixelOffset(R.dimen.cm_px_100)
        dragHandleWidth = resources.getDimensionPixelOffset(R.dimen.cm_px_34)
        // Screen width is used only until onSizeChanged sets w minus both edges.
        setMaxCutWidth(resources.displayMetrics.widthPixels)
        // The edge padding lines the first frame up with the cut's left edge. With clipToPadding
        // off, frames stay visible under the edges outside the cut.
        videoThumbListView.setPadding(edgeWidth, 0, edgeWidth, 0)
        videoThumbListView.clipToPadding = false
        videoThumbListView.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)

        videoThumbAdapter = ThumbAdapter { imageView: ImageView, position: Int ->
            val frame = (position.toFloat() * imageView.layoutParams.width / velocity * 1000).toLong()
            GlideWith.with(this@VideoCutBarView)
                .load(videoUrl)
                .frame(frame * 1000)
                .transition(withCrossFade())
                .into(imageView)
        }
        videoThumbListView.adapter = videoThumbAdapter
        // Only the change into IDLE reports a range, so one scroll gesture reports once.
        videoThumbListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            var lastScrollState = RecyclerView.SCROLL_STATE_IDLE

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (lastScrollState != newState) {
                            handleCutRangeChange()
                        }
                    }
                }
                lastScrollState = newState
            }
        })
    }

    /**
     * The last range passed to the listener.
     */
    private var currentRange: LongRange? = null

    /**
     * Converts pixel offsets from the start of the video into ms. For example, cut left 100 with
     * firstFrameLeft -260 gives start 360 px. A width of 880 ends at 1240 px. At 14.67 px/s that
     * is about 24545..84545 ms. Only the end is capped at the duration.
     */
    private fun calcCutRange(): LongRange? {
        if (videoThumbListView.childCount == 0) return null

        val firstFrameLeft = this.firstFrameLeft
        val start = cutRect.left.roundToInt() - firstFrameLeft
        val end = start + cutRect.width().roundToInt()
        return (start / velocity * 1000).toLong()..(end / velocity * 1000).toLong().coerceAtMost(videoDurationMs)
    }

    /**
     * Works back from the first visible child to the x where item 0 would begin. For example,
     * position 3 at left 10 with width 90 gives -260, which is negative once the list has
     * scrolled.
     */
    private val firstFrameLeft: Int
        get() {
            if (videoThumbListView.childCount == 0) return 0

            val layoutManager = videoThumbListView.layoutManager as LinearLayoutManager
            val firstChildPosition = layoutManager.findFirstVisibleItemPosition()
            val firstChild = layoutManager.findViewByPosition(firstChildPosition) ?: return 0
            val firstChildLeft = firstChild.left
            return firstChildLeft - videoThumbAdapter.itemWidth * firstChildPosition
        }

    /**
     * Without a listener nothing is computed and currentRange stays unchanged.
     */
    private fun handleCutRangeChange() {
        val onCutRangeChanged = this.onCutRangeChanged ?: return
        val range = calcCutRange() ?: return
        LogUtils.d("range=${range}")
        if (range != currentRange) {
            currentRange = range
            onCutRangeChanged(range)
            invalidate()
        }
    }

    /**
     * Padding follows the cut edges, so the list can scroll its first frame to the left edge and
     * its last frame to the right edge of the current selection.
     */
    private fun onRangeChange() {
        val newPaddingLeft = cutRect.left.toInt()
        val newPaddingRight = (width - cutRect.right).toInt()
        videoThumbListView.setPadding(newPaddingLeft, 0, newPaddingRight, 0)
        invalidate()
    }

    /**
     * Resets cutRect to the full width, dropping any dragged edges.
     */
    private fun setMaxCutWidth(value: Int) {
        maxCutWidth = value
        cutRect.set(edgeWidth.toFloat(), 0f, (edgeWidth + value).toFloat(), height.toFloat())
        if (maxDurationSec > 0) {
            velocity = maxCutWidth / maxDurationSec
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (w != oldw) {
            // Uses height, which is already updated when called from here.
            setMaxCutWidth(w - edgeWidth * 2)
        }
        if (oldh != h) {
            // Frames take a 9:16 portrait shape from the list height; 160 px tall gives 90 px
            // wide. Bound items are rebound so they pick up the new size.
            videoThumbAdapter.itemHeight = videoThumbListView.measuredHeight
            videoThumbAdapter.itemWidth = videoThumbAdapter.itemHeight * 9 / 16
            videoThumbAdapter.notifyItemRangeChanged(0, videoThumbAdapter.itemCount)
        }
    }

    /**
     * Drawn after the children, so the frame and the handles appear above the frames. Each handle
     * sits just outside its side of the rect.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)

        if (canvas == null) return

        canvas.drawRect(cutRect, paint)

        val cutRectLeft = cutRect.left.toInt()
        val cutRectRight = cutRect.right.toInt()

        dragLeftDrawable?.apply {
            setBounds(cutRectLeft - dragHandleWidth, 0, cutRectLeft, height)
            draw(canvas)
        }
        dragRightDrawable?.apply {
            setBounds(cutRectRight, 0, cutRectRight + dragHandleWidth, height)
            draw(canvas)
        }
    }

    var dragLeftDrawable: Drawable? =
        ResourcesCompat.getDrawable(resources, R.drawable.video_pick_cut_drag_left, null)

    var dragRightDrawable: Drawable? =
        ResourcesCompat.getDrawable(resources, R.drawable.video_pick_cut_drag_right, null)

    /**
     * Falls back to a freshly computed range, then to the whole video if no items exist yet.
     */
    val cutRange: LongRange
        get() = currentRange ?: calcCutRange() ?: 0L..videoDurationMs

    /**
     * A handle is hit only in the strip dragHandleWidth wide just outside each edge. Other touches
     * go to the list for scrolling. Returning true takes the gesture from the list.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return super.onInterceptTouchEvent(ev)

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                val x = ev.x
                dragCutMode = when {
                    x < cutRect.left && x > cutRect.left - dragHandleWidth -> DRAG_LEFT
                    x > cutRect.right && x < cutRect.right + dragHandleWidth -> DRAG_RIGHT
                    else -> DRAG_NONE
                }
                if (velocity > 0) {
                    // For example, 6 s at 14.67 px/s gives an 88 px minimum width.
                    minCutWidth = (minDurationSec * velocity).toInt()
                }
                lastTouchX = x
            }
        }
        return dragCutMode != DRAG_NONE
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                // Movement is measured from the previous event, so each step adds on to the last.
                val diffX = ev.x - lastTouchX
                when (dragCutMode) {
                    DRAG_LEFT -> {
                        val newLeft = cutRect.left + diffX
                        // The left edge stays at or right of edgeWidth and at least minCutWidth
                        // before the right edge. The right edge is clamped the same way on its own
                        // side.
                        val clampedLeft = when {
                            newLeft < edgeWidth -> edgeWidth.toFloat()
                            newLeft >= cutRect.right - minCutWidth -> cutRect.right - minCutWidth
                            else -> newLeft
                        }
                        dragChanged = cutRect.left != clampedLeft
                        cutRect.left = clampedLeft
                    }
                    DRAG_RIGHT -> {
                        val newRight = cutRect.right + diffX
                        val clampedRight = when {
                            newRight > width - edgeWidth -> (width - edgeWidth).toFloat()
                            newRight < cutRect.left + minCutWidth -> cutRect.left + minCutWidth
                            else -> newRight
                        }
                        dragChanged = cutRect.right != clampedRight
                        cutRect.right = clampedRight
                    }
                }
                if (dragChanged) {
                    onRangeChange()
                }
                lastTouchX = ev.x
            }
            // Reports once at the end of a handle drag. Plain touches never reach here with a drag
            // mode set.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (dragCutMode != DRAG_NONE) {
                    handleCutRangeChange()
                    dragCutMode = DRAG_NONE
                }
            }
        }
        // Consumes every event so that the move and up events of an intercepted drag arrive here.
        return true
    }

    fun setVideo(uri: Uri, videoDurationMs: Long) {
        videoUrl = uri
        this.videoDurationMs = videoDurationMs
        // One item per itemWidth px of video, truncated. For example, 120000 ms at 14.67 px/s is
        // 1760 px, which gives 19 items of 90 px.
        val totalCount = (velocity * videoDurationMs / 1000f / videoThumbAdapter.itemWidth).toInt()
        videoThumbAdapter.setTotalCount(totalCount)
        videoThumbAdapter.notifyDataSetChanged()
    }

    /**
     * Before the cut end, this moves the indicator proportionally across cutRect and returns the
     * input. Past the end, it returns the cut start as the place to seek back to. For example,
     * 54545 ms in 24545..84545 puts the indicator at the middle.
     */
    fun updatePlayProgress(progressMs: Long): Long {
        if (videoDurationMs == 0L) return progressMs
        val cutRangeStart = currentRange?.first ?: 0L
        val cutRangeEnd = currentRange?.last ?: videoDurationMs
        return when {
            progressMs < cutRangeEnd -> {
                val progress = progressMs - cutRangeStart
                val duration = cutRangeEnd - cutRangeStart
                playIndicatorView.x = cutRect.left + cutRect.width() * (progress.toFloat() / duration)
                progressMs
            }
            else -> cutRangeStart
        }
    }

    /**
     * Item size is set from outside after the adapter exists, so every bind reapplies it. Frames
     * load only once both dimensions are positive.
     */
    class ThumbAdapter(
        var itemWidth: Int = 0,
        var itemHeight: Int = 0,
        private val frameLoader: (ImageView, position: Int) -> Unit
    ) : RecyclerView.Adapter<ThumbViewHolder>() {

        private var totalCount = 0

        override fun getItemCount(): Int = totalCount

        fun setTotalCount(count: Int) {
            totalCount = count
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbViewHolder {
            val imageView = ImageView(parent.context)
            val params = ViewGroup.LayoutParams(itemWidth, itemHeight)
            imageView.layoutParams = params
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return ThumbViewHolder(imageView)
        }

        override fun onBindViewHolder(holder: ThumbViewHolder, position: Int) {
            val params = ViewGroup.LayoutParams(itemWidth, itemHeight)
            holder.thumbView.layoutParams = params
            holder.thumbView.requestLayout()
            if (itemWidth <= 0 || itemHeight <= 0) return
            frameLoader(holder.thumbView, position)
        }
    }

    class ThumbViewHolder(val thumbView: ImageView) : RecyclerView.ViewHolder(thumbView)

    companion object {
        /**
         * The sign matches the side of the handle being dragged.
         */
        private const val DRAG_NONE = 0
        private const val DRAG_LEFT = -1
        private const val DRAG_RIGHT = 1
    }
}
