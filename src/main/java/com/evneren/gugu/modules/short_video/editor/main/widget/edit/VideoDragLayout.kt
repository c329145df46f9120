/*
 * Shows one clip of a timeline strip as a thumbnail row with loading and failed overlays, and once
 * selected lets the user resize it by dragging its right handle. onTouchEvent turns finger motion
 * into the pixel offsets originLeft and originRight and clamps them through left, right and the
 * check*Bounds helpers. It then writes the span back as layoutParams.width and converts pixels
 * into in and out points through pixelPerSecond. Listeners hear each intermediate step with isEnd
 * false, then the width snapped to fifth-second steps on release with isEnd true. Selection, width
 * and duration changes all route through handleSelectChange, which does nothing until the view has
 * layout parameters.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget.edit

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sydelia.video.editor.R

import com.evneren.gugu.modules.short_video.data.VideoConstants

import resource.ResourceHelper

import kotlin.math.roundToLong

class VideoDragLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  RelativeLayout(context, attrs, defStyleAttr) {

  companion object {
    private const val TAG = "VideoDragLayout"
    /**
     * Direction codes returned by getDirection and passed to TrimBeginListener; only LEFT and
     * RIGHT are public.
     */
    private const val CENTER = 23
    const val LEFT = 22
    const val RIGHT = 24
  }

  /**
   * True while a right-handle trim owns the gesture; it is what onTouchEvent returns and it
   * suppresses the label refresh in handleSelectChange.
   */
  private var mCanMoveHandle = false
  /**
   * Width of each edge zone that getDirection treats as a handle.
   */
  private var mHandleWidth: Int = 0
  private var downX: Int = 0
  /**
   * Left edge and content right edge (handle excluded) in parent pixels, snapshotted on
   * ACTION_DOWN and edited during the drag.
   */
  private var originLeft: Int = 0
  private var originRight: Int = 0
  /**
   * In point is whole seconds from calcInPoint; out point is milliseconds from calcOutPoint.
   */
  private var mInPoint: Long = 0
    private set(value) {
      field = value
    }
  private var mOutPoint: Long = 0
    private set(value) {
      field = value
    }

  var durationMs: Long = 0
    set(value) {
      field = value
      handleSelectChange()
    }

  var pixelPerSecond: Float = VideoConstants.DEFAULT_PER_SECOND_WIDTH.toFloat()
  /**
   * Fifteen seconds of pixels, computed once from the initial pixelPerSecond; assigning
   * pixelPerSecond later does not change it.
   */
  var maxTimeSpanPixel: Int = pixelPerSecond.toInt() * 15
  private var prevRawX: Float = 0f

  private var mOnTrimInChangeListener: TrimInChangeListener? = null
  private var mOnTrimOutChangeListener: TrimOutChangeListener? = null
  private var mOnTrimBeginListener: TrimBeginListener? = null
  private var mMarginChangeListener: MarginChangeListener? = null
  private var dragDirection: Int = 0
  private val mVideoImageView: VideoImageView
  private val mLoadingLayout: ViewGroup
  private val mLoadingProgress: ProgressBar
  private val mLoadFailed: ImageView

  private val mRightDragView: ImageView
  private val selectBorderView: View
  private val tvImageDuration: TextView
  private val tvSceneName: TextView

  private fun calcInPoint() {
    // Rounds half up: originLeft 250 at 100 px/s gives 2.5 + 0.5, floored to 3.
    mInPoint = Math.floor((originLeft / pixelPerSecond).toDouble() + 0.5).toLong()
  }

  private fun calcOutPoint() {
    // Pixels to milliseconds: originRight 437 at 100 px/s gives 4370 ms.
    val timeRead = originRight / pixelPerSecond * 1000
    // Out point is snapped to 200 ms steps
    mOutPoint =
        (Math.rint((timeRead / 200f).toDouble()).toFloat() * 200f).roundToLong()
    // Keeps the unsnapped time, and assigning it runs handleSelectChange.
    durationMs =
        timeRead.roundToLong()
  }

  /**
   * The max check runs last, so it wins if both span checks apply; a span exactly at the minimum
   * is also reset to it.
   */
  private fun checkLeftBounds() {
    if (originLeft < 0) {
      originLeft = 0
    }
    if (originRight - originLeft <= mMinTimeSpanPixel) {
      originLeft = originRight - mMinTimeSpanPixel
    }

    if (originRight - originLeft >= maxTimeSpanPixel) {
      originLeft = originRight - maxTimeSpanPixel
    }
  }

  /**
   * Moves only the right edge to keep the span between 0.2 s and maxTimeSpanPixel.
   */
  private fun checkRightBounds() {
    if (originRight - originLeft <= mMinTimeSpanPixel) {
      originRight = originLeft + mMinTimeSpanPixel
    }
    if (originRight - originLeft >= maxTimeSpanPixel) {
      originRight = originLeft + maxTimeSpanPixel
    }
  }

  private val itemWidthPix: Float
    get() = pixelPerSecond

  private val mMinTimeSpanPixel: Int
    get() = (0.2f * pixelPerSecond).toInt()

  /**
   * Declared handle width, counted whether or not the handle is visible, unlike
   * getRightDragWidthWhenVisible.
   */
  val rightDragWidth: Int
    get() = mRightDragView.layoutParams?.width ?: 0

  var isDragging: Boolean = false
    set(value) {
      field = value
      mVideoImageView.dragging = value
    }

  private fun correctWidth(width: Int): Int {
    // Snaps to the nearest multiple of a fifth of a second: at 100 px/s the step is 20, so 437
    // becomes 440.
    val itemWidth = itemWidthPix / 5f

    return (Math.round(width / itemWidth) * itemWidth).toInt()
  }

  private fun getDirection(x: Int, y: Int): Int {
    // Distance from the touch to the right edge; the right zone is checked first, so it wins where
    // both zones overlap on a narrow view.
    val currentCheckWidth = this.right - this.left - x
    if (currentCheckWidth < mHandleWidth) {
      return RIGHT
    } else if (x < mHandleWidth) {
      return LEFT
    }
    return CENTER
  }

  /**
   * Setting it updates the thumbnail's selected state and the overlays.
   */
  @get:JvmName("isHasSelected")
  var hasSelected = false
    set(value) {
      field = value
      mVideoImageView.isSelected = value
      handleSelectChange()
    }

  private fun handleSelectChange() {
    val lp = this.layoutParams ?: return
    if (hasSelected) {
      mRightDragView.visibility = View.VISIBLE
      selectBorderView.visibility = View.VISIBLE

      // Labels appear only when the clip is wider than the default pixels-per-second width.
      val visibility = if (lp.width > VideoConstants.DEFAULT_PER_SECOND_WIDTH) {
          View.VISIBLE
      } else {
          View.GONE
      }
      tvImageDuration.visibility = visibility
      tvSceneName.visibility = visibility
    } else {
      mRightDragView.visibility = View.GONE
      selectBorderView.visibility = View.GONE
      tvImageDuration.visibility = View.GONE
      tvSceneName.visibility = View.GONE
    }
    // During a trim drag ACTION_MOVE drives the label with the out-minus-in span instead.
    if(!mCanMoveHandle) {
      updateDuration(durationMs)
    }
  }

  init {
    this.clipChildren = false
    this.clipToPadding = false
    val inflate = LayoutInflater.from(context).inflate(R.layout.view_video_drag, this)
    this.mVideoImageView = inflate.findViewById(R.id.viv_video_image)
    mLoadingLayout = inflate.findViewById(R.id.cl_video_image_loading)
    mLoadingProgress = inflate.findViewById(R.id.pb_video_image_progressbar)
    mLoadFailed = inflate.findViewById(R.id.iv_video_image_failed)
    mRightDragView = inflate.findViewById(R.id.iv_video_drag_right)
    selectBorderView = inflate.findViewById(R.id.v_select_border)
    tvImageDuration = inflate.findViewById(R.id.tv_video_image_duration)
    tvSceneName = inflate.findViewById(R.id.tv_video_scene_name)
    mHandleWidth = mRightDragView.layoutParams.width + ResourceHelper.getDimensionPx(R.dimen.cm_px_20)
  }

  private fun left(delta: Int) {
    originLeft += delta
    checkLeftBounds()
  }

  private fun right(delta: Int) {
    originRight += delta
    checkRightBounds()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // The measured width grows by the handle width when selected, which is why ACTION_DOWN
    // subtracts rightDragWidth from right.
    if (hasSelected) {
      val widthSize = MeasureSpec.getSize(widthMeasureSpec)
      val heightSize = MeasureSpec.getSize(heightMeasureSpec)
      setMeasuredDimension(widthSize + rightDragWidth, heightSize)
    }
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    if (w != oldw) {
      handleSelectChange()
    }
    // coerceAtLeast applies only to the dimension, so the zone is the handle width plus the larger
    // of that dimension and a fifth of the width.
    mHandleWidth = mRightDragView.layoutParams.width + ResourceHelper.getDimensionPx(R.dimen.cm_px_20).coerceAtLeast(w / 5)
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    // Unselected clips do not consume touches, leaving them to the parent.
    if (!hasSelected) {
      return false
    }
    when (ev.action) {
      MotionEvent.ACTION_DOWN -> {
        dragDirection = getDirection(ev.x.toInt(), ev.y.toInt())
        // Only a touch on the right handle, outside the middle area, starts a trim drag
        mCanMoveHandle = (ev.y < this.height && !(mHandleWidth < ev.x && ev.x < this.width - mHandleWidth)) && dragDirection == RIGHT

        parent.requestDisallowInterceptTouchEvent(mCanMoveHandle)
        downX = ev.rawX.toInt()
        // Edges come from the current layout, so deltas accumulate from where the view now sits.
        originLeft = this.left
        originRight = this.right - rightDragWidth
        prevRawX = ev.rawX
        // onTrimBegin fires for any touch in the right zone, even when mCanMoveHandle ended up
        // false because of y.
        if (dragDirection == RIGHT) {
          mOnTrimBeginListener?.onTrimBegin(this, dragDirection)
        }
      }
      MotionEvent.ACTION_MOVE -> {
        if (!hasSelected) {
          return mCanMoveHandle
        }
        parent.requestDisallowInterceptTouchEvent(mCanMoveHandle)
        val rawX = ev.rawX
        // rawX is used because the view's own width changes during the drag; the delta is rounded
        // half up to whole pixels.
        val delta = Math.floor(
            (rawX - prevRawX).toDouble() + 0.5
        ).toInt()
        prevRawX = rawX

        if (dragDirection == LEFT) {
          val lp = this.layoutParams
          // The left edge moves only while the finger is right of where it went down; the listener
          // gets how much the width shrank.
          if (rawX > downX) {
            left(delta)
            val width = lp.width
            lp.width = (originRight - originLeft).toInt()
            this.layoutParams = lp
            calcInPoint()

            mOnTrimInChangeListener?.onTrimInChanged(mInPoint, false, width - (originRight - originLeft).toInt())
          } else {
            // Reassigning layoutParams requests a layout without changing the width; the raw delta
            // is reported.
            this.layoutParams = lp
            calcInPoint()
            mOnTrimInChangeListener?.onTrimInChanged(mInPoint, false,  delta)
          }
        }
        if (dragDirection == CENTER) {
          this.layoutParams = this.layoutParams
          calcInPoint()
          mOnTrimInChangeListener?.onTrimInChanged(mInPoint, false, delta)
        }

        if (dragDirection == RIGHT) {
          right(delta)
            val lp = this.layoutParams
            lp.width = (originRight - originLeft).toInt()
            this.layoutParams = lp
            calcOutPoint()
            // Label shows out minus in; handleSelectChange skips it while mCanMoveHandle is true.
            updateDuration(mOutPoint - mInPoint)
            mOnTrimOutChangeListener?.onTrimOutChanged(mOutPoint, false)
        }
        // Sent after every move in any direction, with the left offset and content width.
        mMarginChangeListener?.onMarginChanged(originLeft, originRight - originLeft)
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        mCanMoveHandle = false
        parent.requestDisallowInterceptTouchEvent(false)
        val lp = this.layoutParams

        // Release snaps the width, then re-applies bounds so the snapped span stays within min and
        // max.
        val correctWidth = correctWidth(lp.width)
        when (dragDirection) {
          RIGHT -> {
            originRight = (originLeft + correctWidth)
            checkRightBounds()
            lp.width = (originRight - originLeft).toInt()
            this.layoutParams = lp
            calcOutPoint()
          }
          LEFT -> {
            originLeft = (originRight - correctWidth)
            checkLeftBounds()
            lp.width = (originRight - originLeft).toInt()
            this.layoutParams = lp
            calcInPoint()
          }
          CENTER -> {
            // CENTER reports the final in point with delta 0 and no layout change.
            mOnTrimInChangeListener?.onTrimInChanged(mInPoint, true, 0)
          }
        }
        if (dragDirection == LEFT) {
          mOnTrimInChangeListener?.onTrimInChanged(mInPoint, true, 0)
        }
        if (dragDirection == RIGHT) {
          mOnTrimOutChangeListener?.onTrimOutChanged(mOutPoint, true)
        }

      }
    }
    // By standard dispatch, returning false on ACTION_DOWN means no further events of that gesture
    // reach this view, so only a right-handle press is followed.
    return mCanMoveHandle
  }

  fun setBitmap(bitmap: Bitmap?) {
    // A null bitmap is ignored and the loading overlay stays.
    if (bitmap != null && mVideoImageView != null) {
      mVideoImageView.bitmap = bitmap
      mLoadingLayout.visibility = View.GONE
    }
  }

  fun isDragTriming(): Boolean {
    return mCanMoveHandle
  }

  interface TrimBeginListener {
    fun onTrimBegin(view: VideoDragLayout, direction: Int)
  }

  interface TrimInChangeListener {
    fun onTrimInChanged(inPoint: Long, isEnd: Boolean, delta: Int)
  }

  interface TrimOutChangeListener {
    fun onTrimOutChanged(outPoint: Long, isEnd: Boolean)
  }

  interface MarginChangeListener {
    fun onMarginChanged(left: Int, width: Int)
  }

  fun setOnTrimBeginListener(listener: TrimBeginListener?) {
    mOnTrimBeginListener = listener
  }

  fun setOnChangeListener(listener: TrimInChangeListener?) {
    mOnTrimInChangeListener = listener
  }

  fun setOnChangeListener(listener: TrimOutChangeListener?) {
    mOnTrimOutChangeListener = listener
  }

  fun setMarginChangeListener(listener: MarginChangeListener?) {
    mMarginChangeListener = listener
  }

  fun setLoading() {
    mLoadingLayout.setBackgroundColor(ResourceHelper.getColor(R.color.color_transparent_50))
    mLoadFailed.visibility = View.GONE
    mLoadingProgress.visibility = View.VISIBLE
    mLoadingLayout.visibility = View.VISIBLE
  }

  fun setFailed() {
    // setBitmap hides this overlay but not mLoadFailed, so isFailed stays true until setLoading
    // runs.
    mLoadingLayout.setBackgroundColor(0xFF363D56.toInt())
    mLoadingProgress.visibility = View.GONE
    mLoadFailed.visibility = View.VISIBLE
    mLoadingLayout.visibility = View.VISIBLE

  }

  fun setName(name: String?) {
    tvSceneName.text = name
  }

  fun getVideoImageRealWidth() = mVideoImageView.getRealWidth()

  fun setIsLastItem(isLastItem: Boolean?) {
    // A null argument throws; the spacer after the clip is hidden for the last item.
    mVideoImageView.lastItem = isLastItem!!
    findViewById<View>(R.id.v_space).visibility = if (isLastItem) View.GONE else View.VISIBLE
  }

  private fun updateDuration(ms: Long) {
    // Rounds to 200 ms steps, then divides by five for seconds: 4370 ms gives 21.85, rint 22, so
    // the label reads 4.4s.
    val time = Math.rint((ms / 200.0f).toDouble()).toFloat()
    val duration = time / 5.0f
    tvImageDuration.text = duration.toString() + "s"
  }

  fun getRightDragWidthWhenVisible(): Int {
    if (mRightDragView.visibility != View.VISIBLE) {
      return 0
    }
    return mRightDragView.layoutParams.width
  }

  fun isFailed() = mLoadFailed.visibility == View.VISIBLE
}
