/*
 * Shows a list of banners in a ViewPager that pages itself every five seconds and can be swiped
 * either way without end. setBanners builds an adapter over a greatly enlarged page count whose
 * positions map back to banners by modulo, then starts the timer. Touch handling stops the timer
 * while a finger is down and restarts it on release, and attaching to or detaching from a window
 * starts or stops it as well. The adapter and the timer share itemCount, which stays 0 until
 * setBanners runs and so keeps the timer off.
 */
package cn.sydelia.video.home

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import be.ImageUrls
import com.evneren.gugu.common.imageloader.SimpleImageView
import androidx.viewpager.widget.PagerAdapter
import kd.ImageSpec
import s4.Router
import s4.Tracker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.permission.ContextProxy
import xe.LifecycleBinder
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class HomeBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    //页数，多于两张时放大以实现循环滚动
    private var itemCount = 0

    private var autoScrollTimer: Disposable? = null
    private var userTouching = false

    fun setBanners(data: List<HomeBannerInfo>) {
        if (data.isEmpty()) {
            return
        }
        offscreenPageLimit = 2
        // With three banners the count becomes 3000000 and paging starts at 1500000, where 1500000
        // % 3 = 0 shows the first banner and leaves room to swipe far in both directions; one or
        // two banners page normally from 0.
        itemCount = if (data.size <= 2) data.size else data.size * 1000000
        val nowPosition = if (data.size <= 2) 0 else itemCount / 2
        adapter = object : PagerAdapter() {
            private val recycledViews = mutableListOf<View>()
            override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
                if (o is View) {
                    //立即移除view
                    container.removeView(o)
                    //将已经移除的view恢复至 recycledViews
                    recycledViews.add(o)
                }
            }

            override fun getCount(): Int {
                return itemCount
            }

            // Reuses the oldest cached view if one exists, so the image and the click listener are
            // always rebound here for the banner at this position.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val realPosition = position % data.size
                val itemData = data[realPosition]
                //从 recycledViews 取一个回收的view，如果没有回收的view，重新创建一个view
                val view = if (recycledViews.isNotEmpty()) {
                    recycledViews.removeAt(0)
                } else {
                    View.inflate(context, R.layout.item_home_banner, null)
                }
                val ivImg = view.findViewById<SimpleImageView?>(R.id.iv_img)
                ivImg?.setImageURI(
                    ImageUrls.resize(
                        itemData.image,
                        ImageSpec.size(670),
                        ImageSpec.size(176)
                    )
                )
                ivImg?.setOnClickListener {
                    //跳转

                    Tracker.instance()
                        .track(
                            "CLICK", "homepage",
                            "ITEM_CATEGORY" to "top_banner",
                            "ITEM_ID" to (itemData.id ?: "")
                        )
                    // Auto-scroll stops only when the router reports that it handled the banner.
                    if (Router.instance.handle(itemData, ContextProxy(context))) {
                        stopAutoScroll()
                    }
                }
                container.addView(view)
                return view
            }

            override fun isViewFromObject(view: View, o: Any): Boolean {
                return view == o
            }
        }
        setCurrentItem(nowPosition)
        startAutoScroll()
    }

    fun stopAutoScroll() {
        if (autoScrollTimer?.isDisposed == false) {
            autoScrollTimer?.dispose()
        }
    }

    /**
     * Stopping first keeps at most one timer in this field; with zero or one page there is nothing
     * to page, so no timer starts.
     */
    fun startAutoScroll() {
        if (itemCount <= 1) return
        userTouching = false
        stopAutoScroll()
        autoScrollTimer = Observable.interval(5000, 5000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(LifecycleBinder.bind(this))
            .doOnNext {
                if (!userTouching) {
                    var i = currentItem + 1
                    // Past the last page, the pager jumps to 0 for one or two banners (for
                    // example, page 1 of 2 goes to 0) or back to the middle for larger lists.
                    if (i >= itemCount) {
                        i = if (itemCount <= 2) {
                            0
                        } else {
                            itemCount / 2
                        }
                    }
                    currentItem = i
                }
            }
            .subscribe()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Auto-scroll resumes once the view is back in a window.
        startAutoScroll()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            userTouching = true
            stopAutoScroll()
        } else if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            startAutoScroll()
            userTouching = false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Once ViewPager intercepts a drag, later events arrive here rather than in
        // onInterceptTouchEvent, so a release is handled here too to restart the timer.
        if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            startAutoScroll()
            userTouching = false
        }
        return super.onTouchEvent(ev)
    }
}
