/*
 * Builds the editing timeline: a horizontally scrolling area holding draggable clip thumbnails, a
 * time ruler and audio tracks, padded by half the screen width so that time zero sits under the
 * screen centre. Scroll position and time are converted through pixPerSecondWidth (scrollX = time
 * × px/s / 1000), and the scroll listener reports the time back through onTimelineChangeListener
 * unless initiativeUpdate marks the scroll as programmatic. New clip lists go through
 * updateAllImages, which either rebinds the existing item views in place or rebuilds them, then
 * restores the scroll offset after the next layout pass. Drag reordering collects start and end
 * slots from the strip's swap callbacks and applies them to videoImageList through a throttled
 * subject, while two-finger gestures are intercepted here to rescale the timeline around the
 * current scroll time.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget.edit

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.sydelia.video.editor.R

import com.evneren.gugu.modules.short_video.data.VideoConstants
import com.evneren.gugu.modules.short_video.editor.main.data.VideoClipInfo

import com.evneren.lib.app.utils.DisplayUtils

import com.evneren.lib.app.component.rx.RxHelper

import io.reactivex.subjects.PublishSubject

import resource.ResourceHelper

import track.TrackEvent
import track.TrackManager

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * 视频编辑的时间线视图
 */
@SuppressLint("ClickableViewAccessibility")
class VideoEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * setDisplayState acts only on STATE_CONTENT and STATE_EMPTY; any other value leaves every
     * view's visibility as it is.
     */
    companion object {
        private const val TAG = "VideoEditView"

        private const val STATE_CONTENT = 1
        private const val STATE_EMPTY = 2
    }

    /** 当前场景列表*/
    private val videoImageList = mutableListOf<VideoClipInfo>()

    /** 当时时间线位置变化时, 是否要响应当前滚动按比例改变时间线位置*/
    private var initiativeUpdate = false
    /** 添加视频片段回调 */
    var onAddImageListener: ((withAudio: Boolean) -> Unit)? = null
    /** 视频时长改变时的回调，包括时请求的修剪*/
    var onItemDurationChangeListener: ((clipInfo: VideoClipInfo, newDuration: Long) -> Unit)? = null
    /** 片段选择/清除选择*/
    var onItemSelectListener: ((clipInfo: VideoClipInfo?, selected: Boolean) -> Unit)? = null
    /** 过渡按点按回调*/
    var onAddTransitionListener: ((Int, VideoClipInfo?, VideoClipInfo?) -> Unit)? = null
    /** 过渡按钮初始化回调*/
    private var onInitTransitionListener: ((position: Int, clipInfo: VideoClipInfo) -> Unit)? = null
    /** 排序改变*/
    var onChangedPositionListener: ((start: Int, end: Int) -> Unit)? = null
    /** 滚动区域按下时的回调*/
    var onTouchStartListener: (() -> Unit)? = null
    /** 全局替换演员按钮*/
    var onGlobalReplaceActorClick: (() -> Unit)? = null
    /** 全局换背景按钮*/
    var onGlobalReplaceBgClick: (() -> Unit)? = null
    /** 全局替换按钮*/
    var onGlobalReplaceShow: ((show: Boolean) -> Unit)? = null

    /** 拖动开始与结束的回调*/
    var onViewDragListener: ((dragging: Boolean) -> Unit)? = null

    /**
     * Receives the time in milliseconds derived from the scroll offset; both calls in this class
     * pass true for the scroll flag.
     */
    var onTimelineChangeListener: ((time: Long, scroll: Boolean) -> Unit)? = null
    /**
     * Invoked when a clip drag starts, before any reordering happens.
     */
    var onPauseListener: (() -> Unit)? = null

    /** 当前选择的景的下标*/
    private var selectedClipIndex = -1

    /**
     * 视频时长
     */
    var videoDuration: Long = 0L
        set(value) {
            // The setter does not resize the scroll content; updatePixPerSec reads videoDuration
            // only when pixPerSecondWidth is assigned or during init.
            field = value
            // The audio tracks get the same upper bound, so their limit follows every duration
            // change.
            audioTrackLayout.maxDuration = field
        }

    /**
     * 每秒对应的屏幕像素宽度
     */
    var pixPerSecondWidth = VideoConstants.DEFAULT_PER_SECOND_WIDTH.toFloat()
        set(value) {
            // Every assignment, even of an unchanged value, reruns updatePixPerSec, which resizes
            // the scroll content and pushes the scale to the ruler, audio tracks and each clip
            // item.
            field = value
            // Called on every assignment, including each step of a pinch gesture, so it runs many
            // times per gesture.
            updatePixPerSec()
        }

    /**
     * 视频列表左右两边预留出半个屏幕*/
    private val videoImageLayoutPadding = resources.displayMetrics.widthPixels / 2

    private var shouldSenndCallback = true

    /** 记录滑动后等待滑动的坐标，如果为-1表示无需滑动*/
    private var pendingScrollX = -1

    /**
     * The emission carries no data; the handler reads startDragPosition and endDragPosition when
     * it runs, and throttleFirst over 500 ms lets only the first settle in each window reorder
     * videoImageList.
     */
    private val changePositionSubject = PublishSubject.create<Unit>()
    /**
     * -1 means no swap has been seen since the current drag started; onDragStarted resets both
     * positions to it.
     */
    private var startDragPosition = -1
    private var endDragPosition = -1

    /**
     * Inflation must come first because every findViewById below and updatePixPerSec depend on the
     * inflated children.
     */
    init {
        View.inflate(context, R.layout.view_video_edit, this)
        // Lets children draw outside this layout's padding and bounds.
        clipToPadding = false
        clipChildren = false

        //时间线是延伸到中线，所以需要两端补充
        val endPadding = videoImageLayoutPadding

        // Shifting the baseline by half the screen width lines it up with the point where time
        // zero starts.
        val baseLine = findViewById<View>(R.id.v_video_baseline)
        if (baseLine.layoutParams is ViewGroup.MarginLayoutParams) {
            (baseLine.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = videoImageLayoutPadding
        }

        val scrollView = findViewById<HScrollView>(R.id.hsv_video_scroll_view)

        // Example: on a 1080 px wide screen the half width is 540; if the scroll view has a 40 px
        // left margin, the strip and audio tracks get 500 px, so their start still lands at the
        // screen centre.
        val paddingLeft = videoImageLayoutPadding - (scrollView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin

        (findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).layoutParams
                as? ViewGroup.MarginLayoutParams)?.leftMargin = paddingLeft

        // The ruler takes the full half width rather than paddingLeft, because it is offset from
        // its own origin.
        findViewById<VideoTimeline>(R.id.vtl_video_timeline).timelineStartOffset = videoImageLayoutPadding.toFloat()

        //时间轴移动到最左边时, 时间0应该在整个屏幕的中间
        findViewById<MultiAudioTrackLayout>(R.id.audio_track_layout).setPadding(paddingLeft, 0, endPadding, 0)
        findViewById<MultiAudioTrackLayout>(R.id.audio_track_layout).scrollView = scrollView

        // videoDuration is still 0 here, so the scroll content starts exactly one screen width
        // wide.
        updatePixPerSec()

        findViewById<MultiAudioTrackLayout>(R.id.audio_track_layout).setOnClickListener {
            deselectScene()
        }

        // Keeps the audio tracks' visible window, the pending target and the ruler in step with
        // every scroll, and reports a time only for scrolls the user made.
        scrollView.setOnScrollChangedListener { newX, _, _, _ ->
            audioTrackLayout.setTargetLeft(newX, newX + scrollView.width)
            // A pending target is cleared only when the scroll reaches exactly that x value.
            if (pendingScrollX == newX) {
                pendingScrollX = -1
            }
            findViewById<VideoTimeline>(R.id.vtl_video_timeline).scrollX = newX
            val imageTime = currentScrollTime

            // Programmatic scrolls (playback updates, drags, rebuilds) set initiativeUpdate, and a
            // pinch disables the scroll view, so neither is echoed back; onScaleEnd sends a single
            // report instead.
            if (!initiativeUpdate && scrollView.isEnabled) {
                onTimelineChangeListener?.invoke(imageTime, true)
            }
        }

        // Any touch marks the following scrolls as user scrolls; returning false lets the scroll
        // view still handle the event.
        scrollView.setOnTouchListener { _, event ->
            initiativeUpdate = false
            if (event.action == MotionEvent.ACTION_DOWN) {
                onTouchStartListener?.invoke()
            }
            false
        }

        //排序拖动改变, 等待一段时候后才真正修改数据源的位置
        changePositionSubject.throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(RxHelper.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    //position改变完成回调
                    changeListPosition(videoImageList, startDragPosition, endDragPosition)
                }.subscribe()
        // Right padding of half a screen lets the last clip scroll up to the centre line.
        findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).setPadding(0, 0, videoImageLayoutPadding, 0)
        findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).setOnViewSwapListener(object : DragOverlapLinearLayout.OnViewSwapListener {
            // A drag can swap several times: start keeps the position from the first swap and end
            // takes the target of the latest one, so the whole drag becomes one move from the
            // original slot to the final slot.
            override fun onViewSwapped(view: View?, position: Int, swippedView: View?, swippedOverPosition: Int) {

                if (startDragPosition == -1) {
                    startDragPosition = position
                }
                endDragPosition = swippedOverPosition
            }
        })
        findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).setOnViewDragListener(object : DragOverlapLinearLayout.OnViewDragListener {
            // Holds the child position reported when the current drag began.
            var dragStartIndex = 0
            // Marks scrolling as programmatic, hides the views that are not involved in the drag,
            // resets the swap record, tracks the event and pauses playback.
            override fun onDragStarted(view: View?, position: Int) {
                dragStartIndex = position
                initiativeUpdate = true
                updateLayoutByDragging(true)
                onViewDragListener?.invoke(true)
                // Cleared here so that swaps left over from an earlier drag are not applied again.
                startDragPosition = -1
                endDragPosition = -1

                TrackManager.track(TrackEvent.clipDragStart())
                onPauseListener?.invoke()
            }

            override fun onDragSettled(view: View?) {
                initiativeUpdate = false
                updateLayoutByDragging(false)
                onViewDragListener?.invoke(false)

                // Any recorded swap queues a reorder, and the selection index follows the moved
                // clip to its final slot.
                if (startDragPosition != -1 || endDragPosition != -1) {
                    changePositionSubject.onNext(Unit)
                    selectedClipIndex = endDragPosition
                } else {
                    findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).postDelayed({
                        findViewById<HorizontalScrollView>(R.id.hsv_video_scroll_view)?.scrollTo(dragStartIndex, 0)
                    }, 200)
                }
            }
        })

        // Gives the strip the scroll view it sits in.
        findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).setContainerScrollView(scrollView)

        // The following clip is found by its index field equal to index + 1, not by list position;
        // for the last clip it is null.
        findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).onTransitionBtnClick = {
            val index = it.index
            val imageFrom = it
            val imageTo = videoImageList.firstOrNull { it.index == index + 1 }
            onAddTransitionListener?.invoke(index, imageFrom, imageTo)
        }

        // Clears the selection first, so the add request never runs with a clip still selected,
        // and requests an add without audio.
        findViewById<ImageView>(R.id.iv_video_image_add).setOnClickListener {
            deselectScene()
            onAddImageListener?.invoke(false)
        }
    }

    /**
     * Appends to both the list and the strip without clearing them; a null or empty list returns
     * before the display state changes. updateAllImages clears first when it needs a full rebuild.
     */
    fun addAllImages(list: List<VideoClipInfo>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        setDisplayState(STATE_CONTENT)
        videoImageList.addAll(list)
        // Each clip is appended at the end because addVideoImage defaults to position -1.
        list.forEachIndexed { _, videoClipInfo ->
            addVideoImage(videoClipInfo)
        }

        // Re-enables the add button after the strip has been filled.
        checkAddImageEnable()
    }

    /**
     * In the empty state the strip becomes INVISIBLE and keeps its layout space, while the
     * baseline and the add button become GONE.
     */
    private fun setDisplayState(state: Int) {
        when (state) {
            STATE_CONTENT -> {
                findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).visibility = View.VISIBLE
                findViewById<View>(R.id.v_video_baseline).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_video_image_add).visibility = View.VISIBLE
            }
            STATE_EMPTY -> {
                findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).visibility = View.INVISIBLE
                findViewById<View>(R.id.v_video_baseline).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_video_image_add).visibility = View.GONE
            }
        }
    }

    /**
     * Builds one VideoItemView for a clip, wires its selection and trim callbacks, and adds it to
     * the strip at a given slot, or at the end when position is negative.
     */
    private fun addVideoImage(info: VideoClipInfo, position: Int = -1) {
        val view = VideoItemView(context, null, 0, info).apply {
            //设置比例尺
            pixelPerSecond = pixPerSecondWidth

            // Inside apply, findViewById resolves on the new item, so the mask comes from the item
            // itself, not from this view.
            val mask = findViewById<View>(R.id.v_mask)
            // A null argument means the item was deselected; in that case selectedClipIndex keeps
            // its value and only deselectScene resets it. indexOf returns -1 when the clip is not
            // in videoImageList.
            onVideoSelectListener = {
                initiativeUpdate = false
                if (it != null) {
                    selectedClipIndex = videoImageList.indexOf(it)
                    positionImageToTimeline(this)
                    TrackManager.track(TrackEvent.clipSelect())
                }
                onItemSelectListener?.invoke(it, it != null)
            }

            // After the duration change is forwarded, forceNext moves the scroll to the right end
            // of the trimmed item.
            onVideoOutPointChangedListener = { content: VideoClipInfo, newTimeSpan: Long ->
                onItemDurationChangeListener?.invoke(content, newTimeSpan)
                initiativeUpdate = false
                positionImageToTimeline(this, true)
            }
            // Runs before the out point is dragged and caps how wide the item may grow.
            onVideoOutBeginChangedListener = { view: VideoDragLayout, info: VideoClipInfo ->
                //剩余可用时长不足单个片段上限时, 按剩余时长限制可拖动的宽度
                val leftTime = 150000 - (this@VideoEditView.videoDuration - info.duration)
                if (leftTime < 15000L) {
                    val min = (leftTime / 1000.0f * pixPerSecondWidth).toInt()
                    view.maxTimeSpanPixel = max(min, view.width - view.getRightDragWidthWhenVisible())
                } else {
                    // With enough time left the cap is 15000 ms worth of pixels, for example 1500
                    // px at 100 px/s.
                    view.maxTimeSpanPixel =
                            (pixPerSecondWidth * 15000 / 1000).toInt()
                }
            }
            // Width wraps the content, and the height comes from the cm_px_100 dimension.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceHelper.getDimensionPixelSize(R.dimen.cm_px_100))

            // A non-negative position inserts at that slot; the default of -1 appends.
            if (position >= 0) {
                //指定位置添加布局
                this@VideoEditView.findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).addDraggableChildAt(this, mask, position)
            } else {
                this@VideoEditView.findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).addDraggableChild(this, mask)
            }
        }
    }

    /**
     * 更新内容
     */
    fun updateAllImages(list: List<VideoClipInfo>?) {
        // -1 means there is no offset to restore; only the rebuild branch records one.
        var scrollBackupX = -1

        //快速更新来代替所有视频片段的更新
        if (!fastUpdateClips(list)) {
            //记录滑动的位置

            scrollBackupX = findViewById<HorizontalScrollView>(R.id.hsv_video_scroll_view).scrollX
            // Set during the rebuild so the scroll changes caused by removing and adding views are
            // not reported as user scrolls.
            initiativeUpdate = true

            //记录选择的景
            val selection = selectedClipIndex

            // The list and the views are cleared together so that list index and child index keep
            // matching.
            videoImageList.clear()
            findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).removeAllViews()

            // Returning here skips the layout listener below, so the empty state gets no scroll
            // restore.
            if (list.isNullOrEmpty()) {
                setDisplayState(STATE_EMPTY)
                return
            }

            //获取视频时长
            videoDuration = 0
            // The duration is the largest outPoint, not the sum of clip lengths: out points 3000,
            // 8000 and 5000 give 8000.
            list.forEachIndexed { _, info ->
                videoDuration = max(videoDuration, info.outPoint)
            }

            //更新列表
            addAllImages(list)

            //更新时间线
            initiativeUpdate = false

            //尝试更新选择, 不滚动到新的位置
            if (selection in 0 until videoImageList.size) {
                // The old selection is restored only if its index still exists; scrollToImage is
                // false here, and the item is then placed with a direct jump instead of a smooth
                // scroll.
                selectSceneAt(selection, false, scrollFix = false)
                val view = findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).getChildAt(selection)
                if (view != null) {
                    positionImageToTimeline(view, scroll = false)
                }
            }
        }

        //用于在本次layout完成之后更新滚动位置
        findViewById<HorizontalScrollView>(R.id.hsv_video_scroll_view).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            // A one-shot listener: it removes itself first, and a pending target from
            // updatePosition wins over the saved offset.
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                if (pendingScrollX != -1) {
                    findViewById<HorizontalScrollView>(R.id.hsv_video_scroll_view).scrollX = pendingScrollX
                    pendingScrollX = -1
                } else if (scrollBackupX > -1) {
                    findViewById<HorizontalScrollView>(R.id.hsv_video_scroll_view).scrollX = scrollBackupX
                }
            }
        })

        // Forces a layout pass so the one-shot listener actually fires.
        findViewById<HorizontalScrollView>(R.id.hsv_video_scroll_view).requestLayout()
    }

    /**
     * 直接更新UI的VideoClip段, 适用于不需要对其进行添加、移动删除等操作, 只是更新UI属性的情况, 若需要增加删除项, 需要使用updateAllImages接口
     */
    private fun fastUpdateClips(newClipInfo: List<VideoClipInfo>?): Boolean {
        //新列表为空, 则返回
        newClipInfo ?: return false

        //新列表较小返回
        if (newClipInfo.size < videoImageList.size) {
            // A shorter list means clips were removed, which this path cannot handle, so
            // updateAllImages falls back to a full rebuild.
            return false
        }

        // Existing children are rebound by child index, so a reordered list of the same size only
        // swaps the info shown by each view; only children that are VideoItemView get new info.
        var lastIndex = findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).childCount
        videoImageList.clear()
        videoImageList.addAll(newClipInfo)
        videoImageList.forEachIndexed { index, videoClipInfo ->
            findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).getChildAt(index).let {
                (it as? VideoItemView)?.info = videoClipInfo
            }
        }
        // Clips beyond the existing children get new item views appended at the end.
        if (newClipInfo.size > lastIndex) {
            //如果视频片段多于当前, 剩余部分追加
            for (i in lastIndex until newClipInfo.size) {
                addVideoImage(newClipInfo[i])
            }
        }

        // Recomputed as the largest outPoint, the same way as on the rebuild path.
        videoDuration = 0
        newClipInfo.forEachIndexed { _, info ->
            videoDuration = max(videoDuration, info.outPoint)
        }

        setDisplayState(STATE_CONTENT)
        checkAddImageEnable()

        // true makes updateAllImages skip the rebuild; it still registers the layout listener, and
        // with no saved offset only a pending target can be applied.
        return true
    }

    /**
     * The index is always reset, but the listener fires only when the strip reports that it
     * actually cleared a selection.
     */
    fun deselectScene() {
        selectedClipIndex = -1
        if (findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).clearSelectedItem()) {
            onItemSelectListener?.invoke(null, false)
        }
    }

    /**
     * 记录当前选择的片段
     */
    fun selectSceneAt(index: Int, scrollToImage: Boolean = true, scrollFix: Boolean = true) {
        // A negative index means "select nothing" and goes through the normal deselect path.
        if (index < 0) {
            deselectScene()
            return
        }
        // Stored before the early return, so the index is updated even when that clip is already
        // selected.
        this.selectedClipIndex = index
        // Selecting the clip that is already selected neither scrolls nor notifies.
        if (index == findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).getSelectedVideoImagePosition()) {
            return
        }
        // The strip returns the selected clip info or null, and the notification's selected flag
        // follows whether it is null.
        val clipInfo = findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).selectChildAt(index, true)

        if (scrollToImage) {
            val selectView = findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).getChildAt(index)
            if (selectView != null) {
                positionImageToTimeline(selectView)
            }
        }

        //处理事件通知
        onItemSelectListener?.invoke(clipInfo, clipInfo != null)
    }

    /**
     * 设置图片选择状态
     */
    fun setImageSelected(index: Int, selected: Boolean) {
        // Only marks the child; it updates no index, fires no callback and does not scroll.
        findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).selectChildAt(index, selected)
    }

    /**
     * 根据片段Info设置横向滚动的时间
     */
    private fun positionImageToTimeline(videoItemView: View, forceNext: Boolean = false, scroll: Boolean = true) {
        // The offset is read now, but the computation is posted so that it uses item widths after
        // the strip's pending layout.
        val fromScrollX = findViewById<HorizontalScrollView>(R.id.hsv_video_scroll_view).scrollX
        findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).post {
            var nextScrollX = fromScrollX
            // Neighbouring items overlap, so each preceding item adds its width minus this overlap
            // to the item's offset.
            val overlapWidth = findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).overlappingWidth

            initiativeUpdate = false

            val siblingViews = findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).allChildren
            val viewCount = siblingViews.size
            var beforeItemWidth = 0
            if (viewCount > 0) {
                siblingViews.forEachIndexed { index, view ->

                    val selfWidth = view.width

                    // Items are matched by identity, not by equality.
                    if (videoItemView === view) {
                        // Since the strip starts at the centre line, a scrollX equal to an offset
                        // inside the strip puts that offset under the centre; the target range
                        // runs from 2 dp inside the item to one pixel before its right drag
                        // handle.
                        var itemLeft = beforeItemWidth + DisplayUtils.dpToPx(2)
                        var itemRight = beforeItemWidth + selfWidth - view.rightDragWidthWhenVisible - 1
                        // Example: offset 300, width 200, handle 20 px, 2 dp = 6 px → range
                        // 306..479. A scroll of 100 snaps to 306, a scroll of 400 stays, a scroll
                        // of 600 (or any forceNext) goes to 479.
                        if (nextScrollX < itemRight && !forceNext) {
                            if (nextScrollX <= itemLeft) {
                                nextScrollX = itemLeft
                            }
                        } else {
                            nextScrollX = itemRight
                        }

                        //锁定目标Item左边
                        if (scroll) {
                            findViewById<HorizontalScrollView>(R.id.hsv_video_scroll_view).smoothScrollTo(nextScrollX, 0)
                        } else {
                            findViewById<HorizontalScrollView>(R.id.hsv_video_scroll_view).scrollX = nextScrollX
                        }

                        // Stops at the matching item; later children are not measured.
                        return@post
                    } else {
                        // Only items before the target add to the running offset.
                        beforeItemWidth += selfWidth - overlapWidth
                    }
                }
            }
        }
    }

    /**
     * 浏览范围是否正在拖动中
     */
    private fun isDragScrolling() = findViewById<HScrollView>(R.id.hsv_video_scroll_view).isScrolling

    /**
     * 根据时间刷新视频播放的位置
     * @param time 播放时间
     */
    fun updatePosition(time: Long) {
        // While the user is scrolling, playback updates are ignored so they do not fight the
        // finger.
        if (isDragScrolling()) {
            return
        }

        // Marks the following scroll as programmatic so the scroll listener does not echo it back
        // as a timeline change.
        initiativeUpdate = true
        // Example: 2000 ms at 100 px/s gives (1999.5 × 100 / 1000) = 199.95, which truncates to
        // 199.
        val scrollX = ((time - 0.5) * pixPerSecondWidth / 1000).toInt()
        // Targets beyond the current scroll range are kept until a later scroll reaches them or
        // updateAllImages' layout listener applies them.
        if (scrollX <= findViewById<HScrollView>(R.id.hsv_video_scroll_view).scrollRange) {
            findViewById<HScrollView>(R.id.hsv_video_scroll_view).scrollTo(scrollX, 0)
        } else {
            //可能是布局尚未更新, 记录滑动坐标, 布局变更后再滚动
            pendingScrollX = scrollX
        }
    }

    /**
     * Created on the first touch that reaches this view.
     */
    private val scaleGestureDetector: ScaleGestureDetector by lazy {
        ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
            var anchorSeconds = 0f
            var minPixPerSecond = 0f
            override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
                // Stores the time under the centre line in seconds, so the zoom keeps that moment
                // fixed.
                anchorSeconds = findViewById<HScrollView>(R.id.hsv_video_scroll_view).scrollX / pixPerSecondWidth

                //动态显示的最小像素宽度
                minPixPerSecond = (1000 * (resources.displayMetrics.widthPixels / 2f) / videoDuration)
                if (minPixPerSecond > VideoConstants.DEFAULT_PER_SECOND_WIDTH) {
                    minPixPerSecond = VideoConstants.DEFAULT_PER_SECOND_WIDTH.toFloat()
                }
                // Disabling the scroll view suppresses per-step time reports while pinching.
                findViewById<HScrollView>(R.id.hsv_video_scroll_view).isEnabled = false

                return true
            }

            // Re-enables scrolling and sends one time report for the new position.
            override fun onScaleEnd(detector: ScaleGestureDetector?) {
                findViewById<HScrollView>(R.id.hsv_video_scroll_view).isEnabled = true
                onTimelineChangeListener?.invoke(currentScrollTime, true)
            }

            override fun onScale(detector: ScaleGestureDetector?): Boolean {
                if (detector == null) return true
                //变换pix per second, 保持锚点按比例改变的正确的滚动关系
                pixPerSecondWidth = (pixPerSecondWidth * detector.scaleFactor).let {
                    if (it > VideoConstants.MAX_PER_SECOND_WIDTH) {
                        VideoConstants.MAX_PER_SECOND_WIDTH.toFloat()
                    } else {
                        it
                    }
                }.let {
                    if (it < minPixPerSecond) {
                        minPixPerSecond
                    } else {
                        it
                    }
                }

                // Keeps the anchor under the centre: an anchor of 5 s going from 100 to 200 px/s
                // moves scrollX from 500 to 1000.
                findViewById<HScrollView>(R.id.hsv_video_scroll_view).scrollTo((anchorSeconds * pixPerSecondWidth).roundToInt(), 0)
                return true
            }
        })
    }

    /**
     * Multi-touch or an ongoing scale is taken from the children, so the pinch reaches this view's
     * detector; single-finger events pass through to the scroll view and clips.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        if (scaleGestureDetector.isInProgress || ev.pointerCount > 1) {
            return true
        }
        return false
    }

    /**
     * The detector sees every event that reaches this view before the default handling does.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return scaleGestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    /**
     * 检测是否选择了视频片段
     */
    fun checkClipSelect(): Boolean {
        // Checks the item views themselves, independent of selectedClipIndex; children that are
        // not VideoItemView are ignored.
        var videoItemSelected = false
        findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).allChildren.forEach {
            if (it is VideoItemView) {
                if (it.isItemSelected) {
                    videoItemSelected = true
                }
            }
        }
        return videoItemSelected
    }

    fun setPixelsPerSecond(ratio: Float) {
        // With no duration there is no minimum to compute, so the call is ignored.
        if (videoDuration == 0L) return
        //默认的只能缩小到一屏幕
        val minPixPerSecond = (1000 * (resources.displayMetrics.widthPixels / 2f) / videoDuration).let {
            if (it > VideoConstants.DEFAULT_PER_SECOND_WIDTH) VideoConstants.DEFAULT_PER_SECOND_WIDTH.toFloat() else it
        }

        // Example: with a minimum of 9 px/s, a ratio of 5 becomes 9, and a ratio above
        // MAX_PER_SECOND_WIDTH becomes that maximum.
        pixPerSecondWidth = if (ratio < minPixPerSecond) {
            minPixPerSecond
        } else if (ratio > VideoConstants.MAX_PER_SECOND_WIDTH) {
            VideoConstants.MAX_PER_SECOND_WIDTH.toFloat()
        } else {
            ratio
        }
    }

    /**
     * The strip's itemWidth is one second's width in whole pixels.
     */
    private fun updatePixPerSec() {
        findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).itemWidth = pixPerSecondWidth.toInt()

        val screenWidth = resources.displayMetrics.widthPixels

        // Content width is the video length in pixels plus one screen width for the half-screen
        // padding at both ends: 10000 ms at 100 px/s on a 1080 px screen gives 2080.
        val timeLineWidth = (videoDuration * pixPerSecondWidth / 1000).let { it.roundToInt() } + screenWidth

        val scrollChild = findViewById<ConstraintLayout>(R.id.cl_video_scroll_layout)

        val scrollChildParams = scrollChild.layoutParams
        scrollChildParams?.width = timeLineWidth
        // Setting right directly makes the new width readable before the next layout pass.
        scrollChild.right = scrollChild.left + timeLineWidth

        // The ruler, the audio tracks and every clip item share one scale.
        findViewById<VideoTimeline>(R.id.vtl_video_timeline).pixelPerSecond = pixPerSecondWidth
        audioTrackLayout.pixelsPerSecond = pixPerSecondWidth
        findViewById<DragOverlapLinearLayout>(R.id.video_image_layout).allChildren.forEach {
            (it as? VideoItemView)?.pixelPerSecond = pixPerSecondWidth
        }
    }

    /**
     * Removes the clip, then inserts it at the end index of the shortened list: [A,B,C,D] moved
     * 0→2 becomes [B,C,A,D]. Out-of-range positions change nothing and send no callback.
     */
    private fun changeListPosition(clipInfos: MutableList<VideoClipInfo>?, startPosition: Int, endPosition: Int) {
        if (clipInfos.isNullOrEmpty() || startPosition < 0 || endPosition >= clipInfos.size || startPosition >= clipInfos.size || endPosition < 0 || endPosition >= clipInfos.size) {
            return
        }
        val removeClipInfo = clipInfos.removeAt(startPosition)
        clipInfos.add(endPosition, removeClipInfo)
        onChangedPositionListener?.invoke(startPosition, endPosition)
    }

    /**
     * Always enables the button.
     */
    private fun checkAddImageEnable() {
        //可以添加视频片段
        findViewById<ImageView>(R.id.iv_video_image_add).isEnabled = true
    }

    /**
     * 拖动开始和结束时,需要隐藏其他无关控件,避免影响动画
     */
    private var videoBaseLineStartDragVisibility = View.VISIBLE
    /**
     * These hold the visibility each view had when the drag started, so that settling restores it
     * instead of forcing VISIBLE.
     */
    private var videoTimelineStartDragVisibility = View.VISIBLE
    private var videoImageAddStartDragVisibility = View.VISIBLE
    private var positionStartDragVisibility = View.VISIBLE

    /**
     * Saves the current visibilities before hiding. On restore, the audio tracks are set to
     * VISIBLE rather than a saved value, and the empty-audio label is faded through alpha instead
     * of visibility.
     */
    private fun updateLayoutByDragging(dragStarting: Boolean) {
        if (dragStarting) {
            videoBaseLineStartDragVisibility = findViewById<View>(R.id.v_video_baseline).visibility
            videoTimelineStartDragVisibility = findViewById<VideoTimeline>(R.id.vtl_video_timeline).visibility
            videoImageAddStartDragVisibility = findViewById<ImageView>(R.id.iv_video_image_add).visibility

            findViewById<View>(R.id.v_video_baseline).visibility = View.INVISIBLE
            findViewById<VideoTimeline>(R.id.vtl_video_timeline).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_video_image_add).visibility = View.INVISIBLE
            audioTrackLayout.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_audio_empty).alpha = 0f
        } else {
            findViewById<View>(R.id.v_video_baseline).visibility = videoBaseLineStartDragVisibility
            findViewById<VideoTimeline>(R.id.vtl_video_timeline).visibility = videoTimelineStartDragVisibility
            findViewById<ImageView>(R.id.iv_video_image_add).visibility = videoImageAddStartDragVisibility
            audioTrackLayout.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_audio_empty).alpha = 1f
        }
    }

    /** 当前的tab*/
    var currentTabIndex: Int = -1

    /**
     * 当前滚动位置对应的时间
     */
    val currentScrollTime: Long
        get() {
            // At or past the end of the scroll range the time is exactly videoDuration; otherwise
            // it is scrollX / px/s × 1000, plus 0.5, rounded.
            return if (findViewById<HorizontalScrollView>(R.id.hsv_video_scroll_view).scrollX >= getMaxScrollRange()) {
                videoDuration
            } else {
                (findViewById<HorizontalScrollView>(R.id.hsv_video_scroll_view).scrollX / pixPerSecondWidth * 1000).let { (it + 0.5).roundToLong() }
            }
        }

    private fun getMaxScrollRange(): Int {
        // Without a scroll child the range is 0, so every offset maps to videoDuration.
        if (findViewById<HorizontalScrollView>(R.id.hsv_video_scroll_view).childCount == 0) return 0
        return findViewById<HorizontalScrollView>(R.id.hsv_video_scroll_view).getChildAt(0).width - findViewById<HorizontalScrollView>(R.id.hsv_video_scroll_view).width
    }

    /**
     * Looked up on each access rather than cached.
     */
    val audioTrackLayout: MultiAudioTrackLayout
        get() = findViewById(R.id.audio_track_layout)

}
