package com.evneren.lib.app.component.ui.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.widget.FrameLayout

/**
 * Pull-to-refresh / load-more container around one content view. The header, load-more footer and
 * no-more tip come from [RefreshViewProvider]; a pull past the header's height (or the footer's)
 * starts a refresh (or load-more) on release, and auto load-more starts one when the content
 * scrolls to its end.
 */
open class DPRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Holds the refresh header; callers move it by its top margin. */
    val headerLayout: FrameLayout = FrameLayout(context)
    private val bottomLayout = FrameLayout(context)
    private val headerView: BaseRefreshView = RefreshViewProvider.createHeaderView(context)
    private val loadMoreView: BaseLoadMoreView = RefreshViewProvider.createLoadMoreView(context)
    private val noMoreView: BaseNoMoreView = RefreshViewProvider.createNoMoreView(context)

    private var refreshListener: (() -> Unit)? = null
    private var loadMoreListener: (() -> Unit)? = null
    private var enableRefresh = true
    private var enableLoadMore = true
    private var autoLoadMore = false
    private var noMore = false

    var isRefreshing = false
        private set
    var isLoadingMore = false
        private set

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var pullingDown = false
    private var pullingUp = false

    private val scrollWatcher = ViewTreeObserver.OnScrollChangedListener { checkAutoLoadMore() }

    init {
        headerLayout.addView(headerView.view)
        addView(headerLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        bottomLayout.addView(loadMoreView.view)
        bottomLayout.addView(noMoreView)
        noMoreView.visibility = View.GONE
        bottomLayout.visibility = View.INVISIBLE
        addView(bottomLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    private val contentView: View?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== headerLayout && it !== bottomLayout }

    private val headHeight: Float
        get() = headerLayout.height.toFloat()

    private val bottomHeight: Float
        get() = bottomLayout.height.toFloat()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The content comes first in drawing order; header and footer draw over it.
        headerLayout.bringToFront()
        bottomLayout.bringToFront()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollWatcher)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(scrollWatcher)
        super.onDetachedFromWindow()
    }

    fun setRefreshListener(listener: () -> Unit) {
        refreshListener = listener
    }

    fun setLoadMoreListener(listener: () -> Unit) {
        loadMoreListener = listener
    }

    fun setEnableRefresh(enable: Boolean) {
        enableRefresh = enable
    }

    fun setEnableLoadMore(enable: Boolean) {
        enableLoadMore = enable
    }

    fun setAutoLoadMore(auto: Boolean) {
        autoLoadMore = auto
    }

    /** With no more data the footer slot shows the no-more tip and load-more never starts. */
    fun setNoMore(noMore: Boolean) {
        this.noMore = noMore
        noMoreView.visibility = if (noMore) View.VISIBLE else View.GONE
        loadMoreView.view.visibility = if (noMore) View.GONE else View.VISIBLE
    }

    /** Opens the header and calls the refresh listener, as a completed pull would. */
    fun startRefresh() {
        if (isRefreshing) return
        isRefreshing = true
        headerView.onRefreshPreparing(1f, headerView.layoutContent.measuredHeight)
        moveContent(headHeight)
        headerView.startAnim(headHeight * 2, headHeight)
        refreshListener?.invoke()
    }

    fun finishRefreshing() {
        if (!isRefreshing) return
        headerView.onFinish {
            isRefreshing = false
            headerView.reset()
            moveContent(0f)
        }
    }

    fun finishLoadMore() {
        if (!isLoadingMore) return
        loadMoreView.onFinish {
            isLoadingMore = false
            loadMoreView.reset()
            moveContent(0f)
        }
    }

    private fun startLoadMore() {
        if (isLoadingMore || isRefreshing || noMore || !enableLoadMore) return
        isLoadingMore = true
        bottomLayout.visibility = View.VISIBLE
        moveContent(-bottomHeight)
        loadMoreView.startAnim(bottomHeight * 2, bottomHeight)
        loadMoreListener?.invoke()
    }

    private fun checkAutoLoadMore() {
        val content = contentView ?: return
        if (autoLoadMore && !content.canScrollVertically(1) && content.canScrollVertically(-1)) {
            startLoadMore()
        }
    }

    /** Content follows the pull; the header rides above it, the footer below it. */
    private fun moveContent(offset: Float) {
        contentView?.translationY = offset
        headerLayout.translationY = offset - headHeight
        bottomLayout.translationY = offset + bottomHeight
        if (offset == 0f && !isLoadingMore) bottomLayout.visibility = View.INVISIBLE
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        moveContent(contentView?.translationY ?: 0f)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val content = contentView ?: return super.onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> {
                if (isRefreshing || isLoadingMore) return false
                val dy = ev.y - downY
                if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                    pullingDown = true
                } else if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
                    pullingUp = true
                }
                if (pullingDown || pullingUp) downY = ev.y
                return pullingDown || pullingUp
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!pullingDown && !pullingUp) return super.onTouchEvent(event)
        // Half the finger's travel, up to twice the header's (footer's) height.
        val dy = (event.y - downY) / 2
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (pullingDown) {
                val offset = dy.coerceIn(0f, headHeight * 2)
                moveContent(offset)
                headerView.onPullingDown(offset / headHeight, headHeight * 2, headHeight)
            } else {
                val offset = dy.coerceIn(-bottomHeight * 2, 0f)
                bottomLayout.visibility = View.VISIBLE
                moveContent(offset)
                loadMoreView.onPullingUp(offset / bottomHeight, bottomHeight * 2, bottomHeight)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (pullingDown) {
                    val fraction = dy.coerceIn(0f, headHeight * 2) / headHeight
                    headerView.onPullReleasing(fraction, headHeight * 2, headHeight)
                    if (fraction >= 1f && event.actionMasked == MotionEvent.ACTION_UP) {
                        isRefreshing = true
                        moveContent(headHeight)
                        headerView.startAnim(headHeight * 2, headHeight)
                        refreshListener?.invoke()
                    } else {
                        headerView.reset()
                        moveContent(0f)
                    }
                } else {
                    val fraction = dy.coerceIn(-bottomHeight * 2, 0f) / bottomHeight
                    loadMoreView.onPullReleasing(fraction, bottomHeight * 2, bottomHeight)
                    if (fraction <= -1f && event.actionMasked == MotionEvent.ACTION_UP && !noMore) {
                        startLoadMore()
                    } else {
                        loadMoreView.reset()
                        moveContent(0f)
                    }
                }
                pullingDown = false
                pullingUp = false
            }
        }
        return true
    }
}
