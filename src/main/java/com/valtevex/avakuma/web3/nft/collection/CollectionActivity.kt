/*
 * Shows a carousel of collection items whose list comes from the view model's output streams.
 * Clicks and page changes are sent back through its input. ChildDrawOrderCallback acts as both the
 * page transformer and the drawing-order callback of the pager's internal RecyclerView.
 * transformPage stores each page's distance from the centre in the view's tag, and
 * rebuildDrawOrder sorts the children by that distance so the centred page is drawn on top. After
 * a transfer opens the wallet, refreshOnResume makes the next resume reload the list once.
 */
package com.valtevex.avakuma.web3.nft.collection

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.permission.ContextProxy
import app.process.StateChecks
import app.wallet.binding.NftActivityCollectionBinding
import cn.sydelia.android.character.editor.create.BodyTemplate
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.web3.data.db.NftTransitionInfo
import com.valtevex.avakuma.web3.nft.collection.api.CollectionInfo
import com.valtevex.avakuma.web3.wallet.WalletActivity
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import dimen.DimenUtils.dpToPx

class CollectionActivity : AppBaseActivity() {

    private lateinit var binding: NftActivityCollectionBinding


    private lateinit var adapter: CollectionAdapter
    private lateinit var childDrawOrderCallback: ChildDrawOrderCallback
    /**
     * The intent extras are passed to the saved-state factory as its default arguments.
     */
    private val viewModel by viewModels<CollectionListViewModel> {
        SavedStateViewModelFactory(null, this, intent.extras)
    }
    /**
     * Set when the wallet screen is launched after a transfer result, and cleared by the next
     * onResume.
     */
    private var refreshOnResume = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper.applyStatusBarStyle(
            this,
            true,
            false
        )

        binding = NftActivityCollectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initView must run first because the observers write to adapter and binding, and adapter
        // is lateinit.
        initView()
        initObservable()
    }

    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams("SCREEN_VIEW", SCREEN_NAME)
    }

    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            // Cleared before refreshing so that one transfer causes exactly one reload.
            refreshOnResume = false
            viewModel.input.refresh()
        }
    }

    private fun initObservable() {
        // Each emission replaces the whole adapter list. The debounced branch then requests a
        // single transform 100 ms after a burst of updates ends, so new pages get their scale,
        // alpha and offset.
        viewModel.output.listUpdates()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                binding.indicatorView.setCount(it.size)
                adapter.items = it
                adapter.notifyDataSetChanged()
                // Re-applied because the current index may now point at a different item, or at a
                // real item for the first time after the first load.
                selectItem(binding.viewpager.currentItem)
            }
            .debounce(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doOnNext {
                binding.viewpager.requestTransform()
            }
            .compose(bindToLifecycle())
            .subscribe()

        viewModel.output.pageStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<PageStatus<Int?>>())
            .doOnNext { }
            .subscribe()

        // Each emitted pair of collection id and body template opens the character editor for that
        // suit.
        viewModel.output.editRequests()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<Pair<String, BodyTemplate>>())
            .doOnNext { (collectionId, templateData) ->
                EditSpineCharacterActivity.selectedSuitCreate(
                    contextProxy = contextProxy,
                    suitId = collectionId,
                    bodyTemplate = templateData,
                    requestCode = 0,
                    biFrom = "backpack"
                )
            }.subscribe()

        viewModel.output.transferResults()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<NftTransitionInfo>())
            .doOnNext {
                WalletActivity.startWithClaimInfo(contextProxy, it)
                refreshOnResume = true
            }
            .subscribe()
    }

    private fun initView() {
        adapter = CollectionAdapter(this)

        binding.ivDress.setOnClickListener {
            viewModel.input.onDressUpClick()
            BiTracker.trackEventWithParams("CLICK", SCREEN_NAME, "TYPE" to "dress_up")
        }
        binding.btnTransfer.setOnClickListener {
            viewModel.input.onTransferClick()
            BiTracker.trackEventWithParams("CLICK", SCREEN_NAME, "TYPE" to "transfer")
        }
        binding.ivLeft.setOnClickListener {
            // ViewPager2 clamps the index to the item range, so at either end this click leaves
            // the page unchanged.
            binding.viewpager.currentItem = binding.viewpager.currentItem - 1
        }
        binding.ivRight.setOnClickListener {
            binding.viewpager.currentItem = binding.viewpager.currentItem + 1
        }

        binding.viewpager.adapter = adapter
        // Keeps three pages on each side laid out, so the side pages of the carousel stay visible.
        binding.viewpager.offscreenPageLimit = 3

        // ViewPager2's first child is its internal RecyclerView. If the cast fails, no transformer
        // or custom draw order is installed.
        val recyclerView = binding.viewpager.getChildAt(0) as? RecyclerView
        if (recyclerView != null) {
            childDrawOrderCallback = ChildDrawOrderCallback(recyclerView, binding.viewpager)
            recyclerView.apply {
                // With clipping off, the 100dp side padding leaves room for the neighbouring pages
                // to show beside the centred one.
                clipToPadding = false
                val padding = dpToPx(100)
                setPadding(padding, 0, padding, 0)
                setChildDrawingOrderCallback(childDrawOrderCallback)
                addOnLayoutChangeListener(childDrawOrderCallback)
                setOnHierarchyChangeListener(childDrawOrderCallback)
            }
            binding.viewpager.setPageTransformer(childDrawOrderCallback)
        }

        binding.viewpager.registerOnPageChangeCallback(PageChangeListener(binding, this))
    }

    private fun selectItem(position: Int) {
        // Returns early when the list is empty or the position is out of range, for example before
        // the first load.
        val pagerAdapter = binding.viewpager.adapter as? CollectionAdapter ?: return
        val info = pagerAdapter.items.getOrNull(position) ?: return
        binding.btnTransfer.isEnabled = StateChecks.isZero(info.isClaim)
        viewModel.input.onItemSelected(position, info)
        // With 4 items, position 3 dims the right arrow to 0.5 and position 0 dims the left arrow.
        binding.ivRight.alpha = if (position < (pagerAdapter.items.size - 1)) 1F else 0.5F
        binding.ivLeft.alpha = if (position <= 0) 0.5F else 1F
    }

    private class PageChangeListener(
        private val binding: NftActivityCollectionBinding,
        private val activity: CollectionActivity
    ) :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            binding.indicatorView.setIndex(position)
            // The newly centred page must move to the top of the drawing order.
            activity.childDrawOrderCallback.invalidateDrawOrder()
            activity.selectItem(position)

            // Load the next page when nearing the end of a list longer than five items
            if ((position + 5) >= activity.adapter.items.size) {
                if (activity.adapter.items.size > 5) {
                    activity.viewModel.input.loadMore()
                }
            }
        }
    }

    private class PageDrawParam(
        var position: Int = 0,
        var offset: Float = 0f,
        var last: Boolean = false
    ) : Comparable<PageDrawParam> {
        /**
         * Sorts by descending offset, so offsets 0, 1 and 2 sort as 2, 1, 0, and the centred page
         * is drawn last, on top.
         */
        override fun compareTo(other: PageDrawParam): Int {
            return if (offset > other.offset) {
                -1
            } else if (offset < other.offset) {
                1
            } else {
                0
            }
        }
    }

    private class ChildDrawOrderCallback(
        private val recyclerView: RecyclerView,
        private val viewPager: ViewPager2
    ) :
        RecyclerView.ChildDrawingOrderCallback,
        View.OnLayoutChangeListener,
        ViewGroup.OnHierarchyChangeListener, ViewPager2.PageTransformer {
        /**
         * Holds the PageDrawParam objects stored in the child tags. needsRefresh marks the list as
         * stale, and it is rebuilt on the next draw.
         */
        private val drawOrder = ArrayList<PageDrawParam>()
        private var needsRefresh = true

        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
        }

        override fun onGetChildDrawingOrder(childCount: Int, index: Int): Int {
            if (needsRefresh) {
                rebuildDrawOrder()
            }
            // Maps drawing slot index to the child index recorded during the last rebuild.
            return drawOrder[index].position
        }

        fun invalidateDrawOrder() {
            needsRefresh = true
            recyclerView.invalidate()
        }

        @Suppress("LABEL_NAME_CLASH")
        private fun rebuildDrawOrder() {
            // Each child's tag is created once and then reused, so offsets written by
            // transformPage survive a rebuild. Any tag of another type is replaced.
            drawOrder.clear()
            val count = recyclerView.childCount
            for (i in 0 until count) {
                val view = recyclerView.getChildAt(i)
                if (view.tag !is PageDrawParam) {
                    view.tag = PageDrawParam()
                }
                val tag = view.tag as PageDrawParam
                tag.position = i
                tag.last = i == (count - 1)
                drawOrder.add(tag)
            }
            // Pages farther from the center are drawn first
            drawOrder.sort()
        }

        override fun onChildViewAdded(parent: View, child: View) {
            invalidateDrawOrder()
            // A new child has no offset yet, so a transform pass is requested to set one.
            viewPager.requestTransform()
        }

        override fun onChildViewRemoved(parent: View, child: View) {
            invalidateDrawOrder()
        }

        /**
         * position is the page's distance from the centre in pages. At ±1 the page scales to 0.75,
         * its alpha drops to 0.67, and it shifts 80% of its width back toward the centre, so the
         * pages overlap. At ±2 the scale is 0.5 and the alpha is 0.34, and 0.5 is the lowest the
         * scale can go.
         */
        override fun transformPage(page: View, position: Float) {
            val pageWidth = page.width * 0.8f
            // Pages not yet tagged by rebuildDrawOrder are left untransformed.
            val dp = page.tag as? PageDrawParam ?: return
            val pos = position.absoluteValue
            dp.offset = pos
            page.apply {
                scaleX = (1F - 0.25F * pos).coerceAtLeast(0.5F)
                scaleY = scaleX
                alpha = (1F - pos * 0.33F).coerceAtLeast(0F)
                translationX = -pageWidth * position
            }

            // Transforming the child marked last invalidates the order, so the next draw re-sorts
            // using the offsets written during this pass.
            if (dp.last) {
                invalidateDrawOrder()
            }
        }
    }

    private class CollectionAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        /**
         * Replaced wholesale by the activity, which then calls notifyDataSetChanged itself.
         */
        var items: List<CollectionInfo> = emptyList()
        override fun getItemCount(): Int = items.size

        override fun createFragment(position: Int): Fragment {
            // Each page is a CollectionFragment built from the item at that position.
            return CollectionFragment.newInstance(items[position])
        }
    }

    companion object {
        /**
         * Sent as the screen name with every tracking event from this activity.
         */
        const val SCREEN_NAME = "backpack_page"

        fun start(contextProxy: ContextProxy) {
            contextProxy.startActivity(Intent(contextProxy.context, CollectionActivity::class.java))
        }
    }
}
