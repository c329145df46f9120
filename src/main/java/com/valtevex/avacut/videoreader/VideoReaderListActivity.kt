/*
 * Shows a pageable list of video fragments, fed by a view model and opened with an optional
 * shared-element transition from a cover image. The view model emits (index, items) pairs. The
 * observer swaps them into the FragmentStateAdapter and jumps the pager to the index. Page
 * selections flow back to the view model through pageChangeListener. Every touch passes through
 * OverScrollHelper before normal dispatch. The helper reads the pager's adapter to decide whether
 * a drag past the first or last page should shift the pager instead. A cover ImageView sits over
 * the pager during the enter transition, fades out when it ends, and is shown again on back so the
 * return transition has its image.
 */
package com.valtevex.avacut.videoreader

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.transition.TransitionListenerAdapter
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.permission.ContextProxy
import app.permission.getHostActivity
import app.videoreader.binding.VideoReaderListBinding
import com.valtevex.avacut.video.reader.VideoReaderListProvider
import com.valtevex.avacut.video.reader.data.VideoReaderItem
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.math.abs
import kotlin.math.sign

class VideoReaderListActivity : AppBaseActivity() {
    /**
     * The view model's eventSource drives the adapter's contents, and its pageChangeListener
     * receives each selected page.
     */
    private val viewModel: VideoReaderViewModel2 by viewModels()
    private lateinit var binding: VideoReaderListBinding

    /**
     * Built lazily on first use in initView, after the activity exists, because
     * FragmentStateAdapter needs the FragmentActivity.
     */
    private val adapter by lazy {
        VideoReaderAdapter(this)
    }

    companion object {
        const val EXTRA_VIDEO_ID = "videoId"
        const val EXTRA_SHOW_USER = "showUser"
        /**
         * Written only when a shared view is given; it is the only extra this activity reads
         * itself.
         */
        const val EXTRA_VIDEO_COVER = "videoCover"
        const val EXTRA_LIST_PROVIDER = "listProvider"

        fun start(
            contextProxy: ContextProxy,
            sharedView: View?,
            videoId: String,
            listProviderFactory: VideoReaderListProvider.Factory,
            videoCover: String?,
            showUser:Boolean
        ) {
            val intent = Intent(contextProxy.getContext(), VideoReaderListActivity::class.java).apply {
                putExtra(EXTRA_VIDEO_ID, videoId)
                putExtra(EXTRA_LIST_PROVIDER, listProviderFactory)
                if (sharedView != null) {
                    // Must equal the name passed to makeSceneTransitionAnimation, or the element
                    // is not matched between the two activities.
                    sharedView.transitionName = "sharedView"
                    // Without a shared view the cover is left out, so initView hides the
                    // transition image instead of loading it.
                    putExtra(EXTRA_VIDEO_COVER, videoCover)
                }
                putExtra(EXTRA_SHOW_USER, showUser)
            }
            startWithSharedElement(contextProxy, sharedView, intent)
        }

        // Starts with a scene transition when a host activity and a shared view are available.
        fun startWithSharedElement(
            contextProxy: ContextProxy,
            sharedView: View?,
            intent: Intent
        ) {
            // The scene transition needs both a host activity and a view; if either is null, the
            // intent starts without animation.
            val activity = contextProxy.getHostActivity()
            if (activity != null && sharedView != null) {
                val context = contextProxy.getHost()
                // Each branch launches from the host's own type so the options bundle is applied;
                // a host matching none of them falls back to a plain start.
                if (context is Fragment) {
                    context.startActivity(
                        intent,
                        ActivityOptions.makeSceneTransitionAnimation(
                            activity,
                            sharedView,
                            "sharedView"
                        ).toBundle()
                    )
                } else if (context is android.app.Fragment) {
                    @Suppress("DEPRECATION")
                    context.startActivity(
                        intent,
                        ActivityOptions.makeSceneTransitionAnimation(
                            activity,
                            sharedView,
                            "sharedView"
                        ).toBundle()
                    )
                } else if (context is Activity) {
                    // getHostActivity was already checked non-null at the top of this branch.
                    contextProxy.getHostActivity()!!.startActivity(
                        intent,
                        ActivityOptions.makeSceneTransitionAnimation(
                            activity,
                            sharedView,
                            "sharedView"
                        ).toBundle()
                    )
                } else if (context is Context) {
                    val hostActivity = contextProxy.getHostActivity()
                    if (hostActivity != null) {
                        hostActivity.startActivity(
                            intent,
                            ActivityOptions.makeSceneTransitionAnimation(
                                activity,
                                sharedView,
                                "sharedView"
                            ).toBundle()
                        )
                    } else {
                        // No host activity here, so the intent starts without the transition
                        // bundle.
                        contextProxy.startActivity(intent)
                    }
                } else {
                    contextProxy.startActivity(intent)
                }
            } else {
                contextProxy.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Status bar styling is applied before the content view is set.
        StatusBarHelper.applyStatusBarStyle(this, true, false)

        binding = VideoReaderListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initView runs first so the adapter is attached and overScrollHelper exists before any
        // emitted event calls reset on it.
        initView(savedInstanceState)
        initObservers()
    }

    private var overScrollHelper: OverScrollHelper? = null

    private fun initObservers() {
        viewModel.eventSource.events()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { (index, items) ->
                adapter.items = items
                // The whole list is replaced, so every page is invalidated rather than diffed.
                adapter.notifyDataSetChanged()
                // A negative index keeps the current page.
                if (index >= 0) {
                    // Passing false jumps straight to the page with no smooth-scroll animation.
                    binding.playerViewPager.setCurrentItem(index, false)
                }
                // The item count may have changed, so any leftover over-scroll translation and
                // locked direction are cleared.
                overScrollHelper?.reset()
            }
            .subscribe()
    }

    private fun initView(savedInstanceState: Bundle?) {
        binding.playerViewPager.adapter = adapter
        // The platform's drag threshold, used by the helper to tell a real drag from jitter.
        val touchSlop = ViewConfiguration.get(this).scaledTouchSlop
        overScrollHelper = OverScrollHelper(touchSlop, binding.playerViewPager)
        // Keeps one neighbouring page on each side created beside the visible one.
        binding.playerViewPager.offscreenPageLimit = 1
        binding.playerViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.pageChangeListener.publish(position)
            }
        })
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        // Insets are passed to the title bar only and returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            ViewCompat.onApplyWindowInsets(binding.titleBarLayout, windowInsets)
            windowInsets
        }

        val sharedView = binding.transitionImageView
        val cover = intent.getStringExtra(EXTRA_VIDEO_COVER)
        // The cover is used only on API 26 and later, with a non-empty cover, and on first
        // creation, since a restored activity gets no enter transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !cover.isNullOrEmpty() && savedInstanceState == null) {
            val sharedElementEnterTransition = window.sharedElementEnterTransition
            if (sharedElementEnterTransition != null) {

                // Requests a 320x568 resized copy of the cover.
                val url = ImageUrlProvider.DEFAULT.getResizedUri(cover, 320, 568)
                // Zero placeholder and error resources mean nothing is drawn until the image
                // arrives.
                ImageLoader.with(this).setModel(url)
                    .setPlaceholderResId(0)
                    .setErrorResId(0)
                    .into(sharedView)

                sharedElementEnterTransition.addListener(EnterTransitionListener(sharedView))
            } else {
                // With no enter transition, nothing would ever fade the image out, so it is hidden
                // at once.
                sharedView.visibility = View.GONE
            }
        } else {
            sharedView.visibility = View.GONE
        }
    }

    class EnterTransitionListener(
        private val sharedView: ImageView
    ) :
        TransitionListenerAdapter() {
        override fun onTransitionEnd(transition: Transition?) {
            // Fades the cover to transparent, then removes it so the pager underneath takes
            // touches.
            sharedView.animate().alpha(0F)
                .withEndAction { sharedView.visibility = View.GONE }
                .start()
            LogUtils.d("enterTransition.onTransitionEnd: ${transition?.targetIds}")
        }
    }

    // Shifts the pager vertically when the user drags past the first or last page.
    class OverScrollHelper(
        private val touchSlop: Int,
        private val viewPager: ViewPager2
    ) {
        /**
         * -1 means the finger drags down at the first page, 1 means it drags up at the last page,
         * and 0 means no over-scroll is locked.
         */
        private var scrollDirection = 0 // 0: canScroll  1: toBottom  -1: toTop
        /**
         * Upper bound, in pixels, on how far the pager may be translated either way.
         */
        private val maxOverScroll = viewPager.resources.getDimension(R.dimen.cm_px_200)
        private var lastRawY = 0F

        fun handleTouchEvent(ev: MotionEvent) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Stops a running spring-back so a new drag continues from the current
                    // translation.
                    viewPager.animate().cancel()
                    lastRawY = ev.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val dy = ev.rawY - lastRawY
                    // Once a direction is locked, each move adds its delta and then advances
                    // lastRawY.
                    if (scrollDirection != 0) {
                        applyOverScroll(dy)
                        lastRawY = ev.rawY
                    } else {
                        // The direction is the opposite of the finger's sign: dy of +20 (finger
                        // down) gives dir -1, meaning a scroll toward earlier pages.
                        val dir = -dy.sign.toInt()
                        // Example: with touchSlop 16 on the first page, a 20px downward drag gives
                        // dir -1 and canScroll(-1) false, so the direction locks. lastRawY is only
                        // updated now, so the slop distance is never applied as translation.
                        if (abs(dy) > touchSlop && !canScroll(dir)) {
                            LogUtils.i("dir=$dir")
                            scrollDirection = dir
                            lastRawY = ev.rawY
                        }
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // Every gesture end animates the pager back to zero translation over 200 ms
                    // and unlocks the direction.
                    springBack()
                    scrollDirection = 0
                }
            }
        }

        private fun springBack() {
            viewPager.animate()
                .translationY(0F)
                .setDuration(200)
                .start()
        }

        private fun applyOverScroll(dy: Float) {
            // The clamp keeps the shift on one side of zero. Example: with max 200 and direction
            // -1, translation 180 plus dy 40 becomes 200, and dragging back by -250 stops at 0.
            viewPager.translationY = (viewPager.translationY + dy).let {
                if (scrollDirection < 0) {
                    it.coerceIn(0F, maxOverScroll)
                } else {
                    it.coerceIn(-maxOverScroll, 0F)
                }
            }
        }

        /**
         * Sets the translation back to zero directly, without animation.
         */
        fun reset() {
            LogUtils.i("cancel")
            scrollDirection = 0
            viewPager.translationY = 0F
        }

        /**
         * Returns true while pages remain in that direction; otherwise it defers to the view's
         * canScrollVertically. A null adapter returns false, which lets over-scroll engage.
         */
        fun canScroll(dir: Int): Boolean {
            val adapter = viewPager.adapter ?: return false
            return if (dir > 0 && adapter.itemCount - 1 > viewPager.currentItem ||
                dir < 0 && viewPager.currentItem > 0
            ) {
                true
            } else {
                viewPager.canScrollVertically(dir)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        overScrollHelper?.also {
            // A null event returns false without dispatching, but only while the helper exists.
            if (ev == null) return false
            // The helper only observes the event; it still goes through normal dispatch, so the
            // pager scrolls as usual.
            it.handleTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // Shows the cover and hides the pager so the return transition animates the image rather
        // than the live player.
        val sharedView = binding.transitionImageView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sharedView.visibility = View.VISIBLE
            sharedView.alpha = 1F
            binding.playerViewPager.visibility = View.GONE
        }
        super.onBackPressed()
    }


    class VideoReaderAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {

        /**
         * Replaced wholesale by the activity's observer, which then notifies the adapter.
         */
        var items: List<VideoReaderItem> = emptyList()

        override fun createFragment(position: Int): Fragment {
            LogUtils.i("createFragment:$position")
            // Indexing throws if position is out of range, so the pager must only ask for
            // positions below getItemCount.
            val item = items[position]
            return VideoReaderFragment.newInstance(item, position)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }
}
