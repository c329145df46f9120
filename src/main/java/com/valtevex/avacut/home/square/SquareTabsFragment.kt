/*
 * Hosts a vertical two-page ViewPager2, with an AvaHomeFragment on page 0 and a cached
 * SquareFragment on page 1, and supplies a libGDX game and configuration through GameProvider.
 * Each page selection goes to the activity's PageSelectionListener and to
 * onSquareVisibilityChanged(position == 1), so alert dialogs are subscribed only while page 0 is
 * visible. Page requests made before the view exists are stored under "index" in the arguments,
 * then applied and removed in onViewCreated. The EventBus subscription lasts from onViewCreated to
 * onDestroyView, and each CategoryHolder event opens that category on page 1.
 */
package com.valtevex.avacut.home.square

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.category.CategoryHolder
import com.valtevex.avacut.character.ava.manager.AvaManager
import com.valtevex.avacut.character.avahome.AvaHomeFragment
import com.valtevex.avacut.character.avahome.AvaHomePageCallback
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.square.SquareFragment
import com.valtevex.avacut.square.SquareRefreshListener
import com.badlogic.gdx.Game
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.gdx.backends.android.GuguAndroidFragmentApplication
import com.evneren.lib.gdx.multisurface.MultiSurfaceGame
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.binding.ViewPagerBinding

class SquareTabsFragment : HomeSquareFragment(), GuguAndroidFragmentApplication.GameProvider,
    SquareRefreshListener,
    AvaHomePageCallback {

    private var binding: ViewPagerBinding? = null

    /**
     * Built once and returned by createFragment for position 1, so showCategory and showSquareTab
     * call into the same object the adapter was given.
     */
    private val squareViewModel by lazy { SquareFragment.newInstance() }

    private val gdxConfig by lazy {
        AndroidApplicationConfiguration().apply {
            a = 8
            useAccelerometer = false
            useCompass = false
            numSamples = 4
        }
    }
    private val gdxSurface by lazy { MultiSurfaceGame(gdxConfig) }

    /**
     * On page 1, back returns to page 0 and is consumed; with no view or on page 0, the base class
     * decides.
     */
    override fun interceptBackPressed(): Boolean {
        val binding = binding ?: return super.interceptBackPressed()
        return if (binding.viewPager.currentItem == 1) {
            binding.viewPager.currentItem = 0
            true
        } else {
            super.interceptBackPressed()
        }
    }

    override fun onPageLoaded() {
        binding?.viewPager?.currentItem = 0
    }

    override fun onRefresh() {
        binding?.viewPager?.currentItem = 1
    }

    override fun getGame(): Game {
        return gdxSurface
    }

    override fun getConfig(): AndroidApplicationConfiguration {
        return gdxConfig
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ViewPagerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the register in onViewCreated; clearing binding makes later page requests go to
        // the arguments instead.
        EventBus.getDefault().unregister(this)
        binding = null
    }

    override fun onPause() {
        super.onPause()
        AvaManager.cancelJourneyTimer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostPublishSuccess(event: CategoryHolder) {
        showCategory(event.categoryId)
    }

    override fun onResume() {
        super.onResume()
        binding?.viewPager?.run {
            // Input is enabled and the journey timer is scheduled only for a logged-in user;
            // onPause cancels the timer.
            if (AccountProvider.isLoggedIn()) {
                setUserInputEnabled(true)
                AvaManager.scheduleJourneyTimer()
            }
            val activity = requireActivity()
            if (activity is PageSelectionListener) {
                // Tells the activity on each resume whether page 0 is current, since the page
                // callback fires only on changes.
                activity.onSlideChanged(currentItem == 0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)

        binding?.run {
            viewPager.adapter = object : FragmentStateAdapter(this@SquareTabsFragment) {
                override fun getItemCount(): Int {
                    return 2
                }

                override fun createFragment(position: Int): Fragment {
                    return if (position == 0) {
                        AvaHomeFragment.newInstance()
                    } else {
                        squareViewModel
                    }
                }

            }
            // A missing value, or missing arguments, gives -1 and selects page 0; removing the key
            // stops a stale request from reapplying when the view is recreated.
            val index = arguments?.getInt("index", -1) ?: -1
            arguments?.remove("index")
            if (index != -1) {
                viewPager.setCurrentItem(index, false)
            } else {
                viewPager.setCurrentItem(0, false)
            }
            // With two pages, a limit of 2 keeps both fragments attached off screen.
            viewPager.offscreenPageLimit = 2
            viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
            viewPager.setPageTransformer { page, position ->
                when {
                    // For an outgoing page at height 1000 and position -0.5, translationY is
                    // 1000*0.5/4 - 250 = -125 and alpha is 0.75; at -1 they are -250 and 0, and at
                    // 0 they are 0 and 1.
                    position < 0 -> {
                        // Fade the page out.
                        // Counteract the default slide transition
                        page.translationY = page.height * (position + 1) / 4 - page.height / 4
                        page.alpha = ((position + 1f) * 1.5f).coerceAtMost(1f)
                    }
                    // At position 0.5 and height 1000, translationY is -125, a quarter of the
                    // default slide.
                    position < 1 -> {
                        // Counteract the default slide transition
                        page.translationY = page.height * -position / 4
                    }
                    else -> {
                        page.alpha = 1f
                        page.translationY = 0f
                    }
                }
            }
            // Draw children in reverse order
            (viewPager.getChildAt(0) as RecyclerView).setChildDrawingOrderCallback { childCount, i ->
                childCount - i - 1
            }
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    val requireActivity = requireActivity()
                    val onSlideChanged = requireActivity is PageSelectionListener
                    if (onSlideChanged) {
                        (requireActivity as PageSelectionListener).onSlideChanged(position == 0)
                    }

                    // Page 1 counts as the square shown; page 0 lets the base class subscribe to
                    // dialogs.
                    this@SquareTabsFragment.onSquareVisibilityChanged(position == 1)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Logs a slide event only for drags that start on page 0.
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING && viewPager.currentItem == 0) {
                        BiTracker.trackEventWithParams("SLIDE", "AVA_show", "TYPE" to "slide_up")
                    }
                }
            })
        }
    }

    fun showFirstSquarePage() {
        setCurrentPage(0)
    }

    private fun setCurrentPage(pageIndex:Int) {
        binding.let {
            // With no view or while detached, the page is stored in the arguments for
            // onViewCreated; if arguments is null, the request is dropped, though newInstance
            // always sets a Bundle.
            if (it != null && isAdded) {
                it.viewPager.setCurrentItem(pageIndex, true)
            } else {
                arguments?.putInt("index", pageIndex)
            }
        }
    }

    fun showSecondSquarePage() {
        setCurrentPage(1)
    }

    fun showCategory(categoryId: String) {
        showSecondSquarePage()
        squareViewModel.selectPage(1)
        squareViewModel.onCategorySelected(categoryId)
    }

    /**
     * Switches to page 1, then has the square fragment select its page 1 and apply the given sort
     * value.
     */
    private fun showSquareTab(tab: Int) {
        showSecondSquarePage()
        squareViewModel.selectPage(1)
        squareViewModel.onSortChanged(tab)
    }

    fun showTabThree() {
        showSquareTab(3)
    }

    fun showTabZero() {
        showSquareTab(0)
    }

    fun showTabFour() {
        showSquareTab(4)
    }

    companion object {

        fun newInstance(): SquareTabsFragment {
            return SquareTabsFragment().apply {
                arguments = Bundle()
            }
        }
    }

    interface PageSelectionListener {
        fun onSlideChanged(isFirstPage: Boolean)
    }
}
