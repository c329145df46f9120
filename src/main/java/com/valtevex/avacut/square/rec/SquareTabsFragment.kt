/*
 * Hosts a tab layout over a ViewPager whose pages come from the category stream of
 * PostZoneViewModel. Each new category list replaces the pager adapter and re-selects the last
 * chosen category id. Known categories map to dedicated fragments and the rest to a generic one.
 * Tab bar show and hide is animated here, then passed on to a parent ListScrollCallback. The
 * fragment is on EventBus from onViewCreated to onDestroyView so it can cache newly published
 * posts in the zone view model.
 */
package com.valtevex.avacut.square.rec

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import api.square.SquareRecTabData
import com.valtevex.avacut.square.oc.OcPostListFragment
import com.valtevex.avacut.square.post.publish.PostHolder
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.core.common.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import square.binding.SquareRecMainBinding

class SquareTabsFragment : LazyFragment(), ListScrollCallback {
  private var _binding: SquareRecMainBinding? = null
  private val squareViewModel by viewModels<PostZoneViewModel>()
  private val tabViewModel by viewModels<RecommendViewModel>({ requireActivity() })
  private var categories = listOf<SquareRecTabData>()
  private var tabVisible = true
  /**
   * Starts on OC. Page selection updates it, so a rebuilt adapter reopens the category the user
   * last chose.
   */
  private var selectedCategoryId: String? = SquareRecTabData.OC.cateId

  /**
   * Does nothing before the view exists or after it is destroyed, because the binding is null
   * then.
   */
  fun selectTab(index: Int) {
    _binding?.vpContent?.currentItem = index
  }

  /**
   * An id that matches no category is ignored.
   */
  fun selectTabById(id: String) {
    val selectIndex = categories.indexOfFirst { it.cateId == id }
    if (selectIndex != -1) selectTab(selectIndex)
  }

  /**
   * A fresh adapter is set for every list instead of notifying the old one. Its callbacks read the
   * categories field, so they always see the latest list. If the saved id is not in the new list,
   * the pager keeps the position the new adapter gives it.
   */
  fun setCategories(list: List<SquareRecTabData>) {
    categories = list
    _binding?.vpContent?.adapter = object : FragmentPagerAdapter(
      getSafeFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
      override fun getCount(): Int = categories.size
      override fun getPageTitle(position: Int): CharSequence = categories[position].title

      // HOT, NEW, FOLLOW and OC get their own fragment types. Any other category opens the generic
      // fragment with its id and title.
      override fun getItem(position: Int): Fragment {
        val data = categories[position]
        return when (data) {
          SquareRecTabData.HOT -> RecommendTabFragment.create()
          SquareRecTabData.NEW -> RecommendFragment.create()
          SquareRecTabData.FOLLOW -> SquareRecFragment.newInstance()
          SquareRecTabData.OC -> OcPostListFragment.create()
          else -> SquareRecFragment2.newInstance(data.cateId, data.title.toString())
        }
      }
    }
    _binding?.tabLayout?.requestLayout()
    LogUtils.d("tabs=${list.size}")
    selectedCategoryId?.let { selectedId ->
      val targetIndex = categories.indexOfFirst { it.cateId == selectedId }
      if (targetIndex > -1) {
        _binding?.vpContent?.setCurrentItem(targetIndex, false)
      }
    }
  }

  private fun initView() {
    _binding?.tabLayout?.setupWithViewPager(_binding?.vpContent)
    _binding?.vpContent?.offscreenPageLimit = 3
    _binding?.vpContent?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        setTabViewVisible(true)
      }

      // getOrNull stores null, not a crash, for a position past the list.
      override fun onPageSelected(position: Int) {
        selectedCategoryId = categories.getOrNull(position)?.cateId
      }

      override fun onPageScrollStateChanged(state: Int) = Unit
    })
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    _binding = SquareRecMainBinding.inflate(inflater)
    return _binding?.root
  }

  /**
   * The registration made in onViewCreated is removed here, so events stop once the view is gone.
   */
  override fun onDestroyView() {
    _binding?.tabLayout?.animate()?.cancel()
    _binding = null
    EventBus.getDefault().unregister(this)
    super.onDestroyView()
  }

  /**
   * Runs on the main thread. The post is cached under its category's zone id, which can be null.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onPublishSuccessEvent(event: PostHolder) {
    val post = event.data
    squareViewModel.cachePostInfo(post.categoryInfo?.zoneId, post)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    EventBus.getDefault().register(this)
    initView()

    // Each emission rebuilds the pager. bindToLifecycle ends the subscription with the fragment.
    squareViewModel.observeTabs()
      .observeOn(AndroidSchedulers.mainThread())
      .compose(bindToLifecycle())
      .doOnNext { setCategories(it) }
      .subscribe()

    // The refresh signal comes from the activity-scoped RecommendViewModel, so other fragments of
    // the activity can make the tabs reload.
    tabViewModel.getRefreshObservable()
      .compose(bindToLifecycle())
      .doOnNext { squareViewModel.refresh() }
      .subscribe()
  }

  /**
   * Returns early only for an unchanged, non-animated request, and then the parent is not told. An
   * animated show cancels any running fade and snaps alpha to 1. A hide fades alpha to 0. The end
   * action reads tabVisible when the fade finishes, so a show that arrives mid-fade keeps the bar
   * VISIBLE.
   */
  override fun setTabViewVisible(visible: Boolean, animated: Boolean) {
    if (tabVisible == visible && !animated) return
    tabVisible = visible
    _binding?.tabContainer?.let { tabContainer ->
      if (visible) {
        tabContainer.visibility = View.VISIBLE
        if (animated) {
          tabContainer.animate().cancel()
          tabContainer.alpha = 1f
        }
      }
      tabContainer.animate().alpha(
        when (visible) {
          false -> 0f
          else -> 1f
        }
      ).withEndAction {
        tabContainer.visibility = if (tabVisible) View.VISIBLE else View.GONE
      }.start()
    }
    (parentFragment as? ListScrollCallback)?.setTabViewVisible(visible, animated)
  }

  /**
   * Only forwards to the parent. Nothing is stored here.
   */
  override fun setAtTop(atTop: Boolean) {
    (parentFragment as? ListScrollCallback)?.setAtTop(atTop)
  }

  companion object {
    fun create() = SquareTabsFragment()
  }
}
