/*
 * Hosts the character editor's resource menu: a row of category tabs bound to a paging view, whose
 * pages are built from the list passed to setupTabs. Selecting a tab moves the pager to the same
 * position, restyles the tab icons and reports the category through onTabChanged. Pages report
 * picks and current values back through the public callback properties, and they write
 * currentSelectedPartResInfo and currentTabName while they are the visible page. The grad and HSL
 * buttons read that state to open a colour panel in fcv_child_menu. The panel is added through the
 * FragmentManager that setupTabs stores, so nothing is added before setupTabs has run.
 */
package cn.sydelia.android.character.editor.spine.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo
import cn.sydelia.android.character.editor.spine.data.SpineEditMenuClassify
import cn.sydelia.android.character.editor.spine.menu.collocation.CollocationFragment
import cn.sydelia.android.character.editor.spine.menu.grad.GradMenuFragment
import cn.sydelia.android.character.editor.spine.menu.hsl.HSLMenuFragment
import cn.sydelia.android.creation.core.palette.PaletteValue
import com.google.android.material.tabs.TabLayout
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.component.ui.pager.CanScrollViewPager
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.ToastUtils
import app.pager.ListPagerAdapter
import app.pager.PageFactory
import app.process.StateChecks
import app.provider.ProviderRegistry

class SpineResourceMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * Block key of the last tab the user moved to; it survives setupTabs calls, so a rebuilt tab
   * list can return to the same category when no initialBlockKey matches.
   */
  private var pendingTabName: String? = null

  private var fragmentManager: FragmentManager? = null

  /**
   * Reset by setupTabs so the first selection after a rebuild does not overwrite pendingTabName.
   * TabLayout selects the first tab added to an empty layout, so that automatic selection is the
   * one skipped.
   */
  private var isFirstSelection = true

  init {
    // Must run before the listeners are attached, because tabLayout and the buttons are looked up
    // by id from the inflated children.
    View.inflate(context, R.layout.spine_view_resource_menu, this)

    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab == null) return
        // Tab index equals page index because setupTabs builds tabs and pages from the same list
        // in the same order.
        findViewById<CanScrollViewPager>(R.id.view_pager_menu_content).currentItem = tab.position
        updateTabIcon(tab)

        // Untagged tabs, such as the edit-mode preview tabs, stop here after the pager move and
        // icon update.
        val classify = tab.tag as? SpineEditMenuClassify ?: return
        if(!isFirstSelection) {
          pendingTabName = classify.blockKey
        }
        isFirstSelection = false
        onTabChanged?.invoke(classify)
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab == null) return
        updateTabIcon(tab)
      }

      override fun onTabReselected(tab: TabLayout.Tab?) = Unit
    })

    findViewById<ImageView>(R.id.iv_change_grad).setOnClickListener { onGradClick(it) }
    findViewById<ImageView>(R.id.iv_change_hsl).setOnClickListener { onHslClick(it) }

    // Layout preview only: adds eleven text tabs (0..10 inclusive) with no pager adapter behind
    // them.
    if (isInEditMode) {
      for (i in 0..10) {
        val tab = tabLayout.newTab().setText("TAB-$i")
        tabLayout.addTab(tab)
      }
    }
  }

  val tabLayout: TabLayout
    get() = findViewById(R.id.tab_layout_menu_categorys)
  /**
   * Null before setupTabs has set an adapter, and also when the adapter is not a
   * FragmentStatePagerAdapter.
   */
  private val childPagerAdapter: FragmentStatePagerAdapter?
    get() = findViewById<CanScrollViewPager>(R.id.view_pager_menu_content)?.adapter as? FragmentStatePagerAdapter

  var onTabChanged: ((SpineEditMenuClassify) -> Unit)? = null

  var onUseResource: ((SpineCharacterPartResInfo) -> Unit)? = null
  var onSelectedResource: ((SpineCharacterPartResInfo?) -> Unit)? = null

  var onUseSuit: ((SpineCharacterSuitInfo) -> Unit)? = null
  var onSelectedSuit: ((SpineCharacterSuitInfo?) -> Unit)? = null


  /**
   * Feeds both each page's paletteProvider and the starting value handed to the grad and HSL
   * panels.
   */
  var paletteColorProvider: ((SpineCharacterPartResInfo) -> PaletteValue?)? = null

  /**
   * Both values are written only by the visible page's onValue; a null currentSelectedPartResInfo
   * makes the colour buttons show a toast instead of opening a panel.
   */
  var currentTabName: String? = null
  var currentSelectedPartResInfo: SpineCharacterPartResInfo? = null
  /**
   * Passed unchanged as the result callback of both colour panels.
   */
  var onSelectedPaletteColor: ((String?, String, PaletteValue?, Boolean) -> Unit)? = null
  var onShowPaletteMenu: ((Int) -> Unit)? = null

  /**
   * 取色面板显示或隐藏时回调，参数为面板是否可见
   */
  var onGradVisibleChangeListener: ((Boolean) -> Unit)? = null


  /**
   * Rebuilds pages and tabs. The selection rule is: a tab matching initialBlockKey first, then
   * pendingTabName, then the second tab. For example, with tabs [A, B, C], initialBlockKey null
   * and pendingTabName "C", C is selected; if neither key matches, B is selected.
   */
  fun setupTabs(
      fragmentManager: FragmentManager,
      tabs: List<SpineEditMenuClassify>,
      importSuitId: String?,
      initialBlockKey: String?
  ) {
    isFirstSelection = true
    // Shared by every page factory of this call. After any page applies a suit or part, suit pages
    // created later receive null instead of importSuitId, so the imported suit is only preselected
    // until the user picks something.
    var initResourceIsChanged = false
    this.fragmentManager = fragmentManager
    val pager = findViewById<CanScrollViewPager>(R.id.view_pager_menu_content)
    pager.adapter = object : ListPagerAdapter<SpineEditMenuClassify>(fragmentManager, tabs, object : PageFactory<SpineEditMenuClassify> {

      override fun createFragment(position: Int, item: SpineEditMenuClassify): Fragment {
        // -201：搭配分类；-200：套装分类
        if (item.categoryType == -201) {
          return CollocationFragment.newInstance()
        } else if (item.categoryType == -200) {
          // The -200 branch returns here, so suit pages never reach the generic part list below.
          return ResListFragment.newInstance(
              item.tip,
              false,
              true,
              ProviderRegistry.requireSpineEditor().isEditing(),
              ProviderRegistry.requireSpineEditor().isSaved(),
              if (initResourceIsChanged) null else importSuitId,
              item.enabled
          ).apply {
            setOnResourceSelected { data ->
              if (data.type == 2 && StateChecks.isZero(data.hasBuy)) {
                LockResourceTipsDialog.show(fragmentManager, data.thumbImageUrl, data.lockTips)
              } else {
                initResourceIsChanged = true
                onUseSuit?.invoke(data)
                ProviderRegistry.requireSpineEditor().showSuit(data)
              }
            }
            setOnResourceUpdated(onSelectedSuit)
          }
        }
        // Every category other than -201 and -200 gets a part list page.
        return SpineCharacterResListFragment.create(
            item.tip,
            item.sortOrder,
            item.blockKey,
            item.name,
            true,
            ProviderRegistry.requireSpineEditor().isEditing(),
            ProviderRegistry.requireSpineEditor().isSaved(),
            item.enabled
        ).apply {
          onPartSelected = { data ->
            if (data.packageType == 2 && StateChecks.isZero(data.hasBuy)) {
              LockResourceTipsDialog.show(fragmentManager, data.packageThumb, data.lockTips)
            } else {
              initResourceIsChanged = true
              onUseResource?.invoke(data)
              ProviderRegistry.requireSpineEditor().selectPart(item.name, data)
            }
          }
          // Only the visible page of a colour-adjustable category touches the palette row: the row
          // is hidden while the flag is true and shown otherwise.
          onLoadingChanged = { selected ->
            val p = findViewById<CanScrollViewPager>(R.id.view_pager_menu_content)
            if (p?.currentItem == position && item.isColorAdjustable) {
              findViewById<LinearLayout>(R.id.ll_palette_color)?.visibility = if (selected) View.GONE else View.VISIBLE
            }
          }
          onValue = {
            if (pager?.currentItem == position) {
              currentSelectedPartResInfo = it
              currentTabName = item.name
              if(it != null) {
                val ivGrad = findViewById<ImageView>(R.id.iv_change_grad)
                val ivHsl = findViewById<ImageView>(R.id.iv_change_hsl)

                // Default resources turn both buttons off. Other resources turn them on only when
                // needPay() is false, and each button is shown only when its allow flag equals 1.
                if (it.isDefault()) {
                  ivGrad.isSelected = false
                  ivHsl.isSelected = false
                } else {
                  ivGrad.isSelected = !it.needPay()
                  ivHsl.isSelected = !it.needPay()
                }

                ivGrad.visibility = if (it.isAllowTinyColor == 1)  View.VISIBLE else View.GONE
                ivHsl.visibility = if (it.isAllowHSLColor == 1) View.VISIBLE else View.GONE

              }else {
                findViewById<ImageView>(R.id.iv_change_grad).isSelected = false
                findViewById<ImageView>(R.id.iv_change_hsl).isSelected = false

              }

              // Called even when the value is null, so listeners also learn when the selection is
              // cleared.
              onSelectedResource?.invoke(currentSelectedPartResInfo)
            }
          }

          paletteProvider = {
            paletteColorProvider?.invoke(it)
          }
        }
      }

      override fun getPageTitle(position: Int, item: SpineEditMenuClassify): CharSequence? {
        return item.name
      }
    }) {
      // POSITION_NONE makes every notifyDataSetChanged recreate all pages, so rebuilt pages read
      // fresh isEditing and isSaved values and the current callbacks.
      override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
      }
    }
    pager.adapter?.notifyDataSetChanged()
    tabLayout.removeAllTabs()
    val tabList = ArrayList<TabLayout.Tab>(tabs.size)
    tabs.forEach { data ->
      val tab = tabLayout.newTab().apply {
        // The custom tab view supplies iv_icon and iv_palette_color; updateTabIcon returns early
        // if either is missing.
        setCustomView(R.layout.spdiy_edit_spine_menu_tab_icon)
        tag = data
      }
      tabLayout.addTab(tab)
      tabList.add(tab)
    }
    var tabSelected = false
    if (initialBlockKey != null) {
      tabList.forEach { tab ->
        val classify = tab.tag as? SpineEditMenuClassify
        if (classify?.blockKey == initialBlockKey) {
          // Posted, so this selection runs after setupTabs returns. tabSelected is still set now,
          // which keeps the pendingTabName and second-tab fallbacks from also selecting.
          tabLayout.post { tab.select() }
          tabSelected = true
        }
      }
    }
    if (!tabSelected && pendingTabName != null) {
      tabList.forEach { tab ->
        val classify = tab.tag as? SpineEditMenuClassify
        if (classify?.blockKey == pendingTabName) {
          tab.select()
          tabSelected = true
        }
      }
    }
    if (!tabSelected) {
      // With fewer than two tabs, no tab is selected here.
      tabList.getOrNull(1)?.select()
    }
    // Restyles every tab now; a posted selection restyles again when its listener fires.
    tabList.forEach { updateTabIcon(it) }
  }

  /**
   * Selected tabs load selectedIcon with the _s placeholder; unselected tabs load icon with the _n
   * placeholder. Collocation and suit categories use fixed drawables instead of loaded images.
   */
  private fun updateTabIcon(tab: TabLayout.Tab) {
    val imageLoader = ImageLoader.with(this)
    val ivIcon = tab.customView?.findViewById<ImageView>(R.id.iv_icon) ?: return
    val ivPaletteColor = tab.customView?.findViewById<ImageView>(R.id.iv_palette_color) ?: return
    val classify = tab.tag as? SpineEditMenuClassify ?: return
    if (tab.isSelected) {
      if (classify.categoryType == -201) {
        imageLoader.loadInto(ivIcon)
        ivIcon.setImageResource(R.drawable.icon_dapei_44_s)
      } else if (classify.categoryType == -200) {
        imageLoader.loadInto(ivIcon)
        ivIcon.setImageResource(R.drawable.icon_spine_suit_44_s)
      } else {
        val placeholder = R.drawable.pic_default_44_s
        imageLoader.setModel(ImageUrlProvider.DEFAULT.getFullPath(classify.selectedIcon))
            .setPlaceholderResId(placeholder)
            .setErrorResId(placeholder)
            .into(ivIcon)
      }

      // instantiateItem returns the page already held for this position, or creates it, so its
      // loaded state can be read here.
      val fragment = childPagerAdapter?.instantiateItem(findViewById<CanScrollViewPager>(R.id.view_pager_menu_content), tab.position)
      if (fragment is SpineCharacterResListFragment) {
        fragment.updateListPadding(classify.isColorAdjustable)
        // The palette row appears only for a colour-adjustable category whose page reports it has
        // not loaded yet.
        findViewById<LinearLayout?>(R.id.ll_palette_color)?.visibility = if (classify.isColorAdjustable && !fragment.loaded) {
          View.VISIBLE
        } else {
          View.GONE
        }
        findViewById<ImageView>(R.id.iv_change_grad)?.visibility = if (classify.isAllowTinyColor == 1) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_change_hsl)?.visibility = if (classify.isAllowHSLColor == 1) View.VISIBLE else View.GONE
      } else {
        findViewById<LinearLayout>(R.id.ll_palette_color)?.visibility = View.GONE
      }

    } else {
      if (classify.categoryType == -201) {
        imageLoader.loadInto(ivIcon)
        ivIcon.setImageResource(R.drawable.icon_dapei_44_n)
      } else if (classify.categoryType == -200) {
        imageLoader.loadInto(ivIcon)
        ivIcon.setImageResource(R.drawable.icon_spine_suit_44_n)
      } else {
        val placeholder = R.drawable.pic_default_44_n
        imageLoader.setModel(ImageUrlProvider.DEFAULT.getFullPath(classify.icon))
            .setPlaceholderResId(placeholder)
            .setErrorResId(placeholder)
            .into(ivIcon)
      }
    }

    // The per-tab palette marker follows isColorAdjustable whether or not the tab is selected.
    ivPaletteColor.visibility = if (classify.isColorAdjustable) {
      View.VISIBLE
    } else {
      View.GONE
    }
  }

  /**
   * Combined with POSITION_NONE, this recreates every page.
   */
  fun refreshPagerAdapter() {
    findViewById<CanScrollViewPager>(R.id.view_pager_menu_content)?.adapter?.notifyDataSetChanged()
  }

  private fun onGradClick(v: View) {
    ProviderRegistry.requireSpineEditor().showDeleteConfirm(currentTabName)
    // A default resource or one that still needs paying only shows a toast. Any other selection
    // opens the grad panel and reports that the panel is visible.
    val current = currentSelectedPartResInfo
    if (current != null) {
      if (current.isDefault()) {
        ToastUtils.show(R.string.spdiy_edit_spine_menu_toast_default)
      } else if (current.needPay()) {
        ToastUtils.show(R.string.spdiy_edit_spine_menu_toast_should_buy_to_grad)
      } else {
        // A null id is passed as an empty string.
        GradMenuFragment.newInstance(
            current.partType,
            current.id ?: "",
            current.packageId,
            paletteColorProvider?.invoke(current),
            currentTabName
        ).apply {
          resultCallback = onSelectedPaletteColor
          destroyCallback = { onGradVisibleChangeListener?.invoke(false) }
        }.also {
          // The panel is added synchronously. With no FragmentManager stored, nothing is added,
          // but both callbacks below still fire.
          fragmentManager?.beginTransaction()?.add(R.id.fcv_child_menu, it)?.commitNowAllowingStateLoss()
        }
        onGradVisibleChangeListener?.invoke(true)
        onShowPaletteMenu?.invoke(current.partType)
      }
    } else {
      // With nothing selected, the visible page decides the toast: a part list page that is not
      // showing its state view asks the user to select something first.
      val currentFragment = findViewById<CanScrollViewPager>(R.id.view_pager_menu_content).let { childPagerAdapter?.instantiateItem(it, it.currentItem) }
      if (currentFragment is SpineCharacterResListFragment && !currentFragment.isStateShowing) {
        ToastUtils.show(R.string.spdiy_edit_spine_menu_toast_need_to_selected)
      } else {
        ToastUtils.show(R.string.spdiy_edit_spine_menu_toast_default)
      }
    }
  }

  /**
   * Uses the same selection checks and toasts as onGradClick, but opens the HSL panel, and its
   * dismiss listener reports the panel as hidden.
   */
  private fun onHslClick(v: View) {
    ProviderRegistry.requireSpineEditor().selectSuit(currentTabName)
    val current = currentSelectedPartResInfo
    if (current != null) {
      if (current.isDefault()) {
        ToastUtils.show(R.string.spdiy_edit_spine_menu_toast_default)
      } else if (current.needPay()) {
        ToastUtils.show(R.string.spdiy_edit_spine_menu_toast_should_buy_to_grad)
      } else {
        HSLMenuFragment.newInstance(
            current.partType,
            current.id ?: "",
            current.packageId,
            paletteColorProvider?.invoke(current),
            currentTabName
        ).apply {
          setOnResultListener(onSelectedPaletteColor)
          setOnDismissListener {
            onGradVisibleChangeListener?.invoke(false)
          }
        }.also {
          // Added to the same fcv_child_menu container as the grad panel.
          fragmentManager?.beginTransaction()?.add(R.id.fcv_child_menu, it)?.commitNowAllowingStateLoss()
        }
        onGradVisibleChangeListener?.invoke(true)
        onShowPaletteMenu?.invoke(current.partType)
      }
    } else {
      val currentFragment = findViewById<CanScrollViewPager>(R.id.view_pager_menu_content).let { childPagerAdapter?.instantiateItem(it, it.currentItem) }
      if (currentFragment is SpineCharacterResListFragment && !currentFragment.isStateShowing) {
        ToastUtils.show(R.string.spdiy_edit_spine_menu_toast_need_to_selected)
      } else {
        ToastUtils.show(R.string.spdiy_edit_spine_menu_toast_default)
      }
    }
  }

}
