/*
 * Runs a slide drawer that pairs a strip of category tabs with a paged content area for a Spine
 * character editor. refresh asks ApiRepository for the tabs of the current head or body mode, puts
 * a fixed action tab first, rebuilds the TabLayout and signals the pager adapter. Selecting a tab
 * moves the pager, swaps the tab icons and notifies listeners. initView must run first so the
 * pager has an adapter, and setCharacterEntityData supplies the base part and gender used by the
 * request and the shop button. Resource picks on each page come back out through onUseResource.
 */
package cn.sydelia.android.character.editor.spine.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import api.ApiRepository
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spdiy.menu.EditModeToggleView
import com.google.android.material.tabs.TabLayout
import com.evneren.lib.app.component.ui.layout.SlideDrawerLayout
import com.evneren.lib.app.component.ui.pager.CanScrollViewPager
import stateful.StatefulLayout2
import com.evneren.lib.app.component.ui.stateful.StatefulView
import entity.CharacterEntityData
import fragment.SpineActionMenuFragment
import fragment.SpineResourceListFragment
import image.ImageLoader
import model.MenuTabData
import model.ResourceItemData
import pager.TabFragmentFactory
import pager.TabFragmentPagerAdapter
import service.ServiceProvider
import stateful.FailureStateView
import util.ImageUrlHelper
import util.ResourceUris
import io.reactivex.android.schedulers.AndroidSchedulers
import com.evneren.lib.app.component.rx.RxHelper

class SpineCharacterEditorMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SlideDrawerLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Type value that marks the action tab; createFragment checks it to build an action page
         * instead of a resource list.
         */
        const val ACTION_MENU_CLASSIFY = -100
    }

    /**
     * Read each time a resource page reports a pick, so a handler assigned after the pages exist
     * is still used.
     */
    var onUseResource: ((ResourceItemData) -> Unit)? = null
    var onTabChanged: ((MenuTabData) -> Unit)? = null
    var onVisibleListener: OnVisibleListener? = null
    /**
     * Gender taken from setCharacterEntityData and passed to the shop; it stays 0 until that call.
     */
    private var sex = 0
    private var characterEntityData: CharacterEntityData? = null
    /**
     * This is the list handed to the pager adapter in initView, and refresh clears and refills it
     * in place rather than replacing it.
     */
    private val tabsData = mutableListOf<MenuTabData>()
    private val apiRepo: ApiRepository = ApiRepository()
    /**
     * Resolved once, on first access. If that happens before initView sets the adapter, or the
     * adapter is not a FragmentStatePagerAdapter, the null result stays cached and refreshChildList always returns
     * early.
     */
    private val childPagerAdapter: FragmentStatePagerAdapter? by lazy {
        findViewById<CanScrollViewPager>(R.id.view_pager_menu_content)?.adapter as? FragmentStatePagerAdapter
    }

    init {
        inflate(context, R.layout.spine_character_editor_menu_view, this)
        // The tab strip becomes the drawer handle only when no handle id was already assigned.
        if (handleViewId == View.NO_ID) {
            handleViewId = R.id.tab_layout_menu_categorys
        }
        findViewById<ImageView>(R.id.iv_close_menu).setOnClickListener {
            close()
        }
        findViewById<ImageView>(R.id.iv_shop).setOnClickListener {
            ServiceProvider.characterEditor().openClothingShop(context, sex)
        }
        findViewById<TabLayout>(R.id.tab_layout_menu_categorys).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Unselecting a tab also reloads its icon, so the previous tab falls back to its
            // normal image.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                onMenuTabSelectChange(tab)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                findViewById<ViewPager>(R.id.view_pager_menu_content).setCurrentItem(tab.position)
                onMenuTabSelectChange(tab)
                // Tabs without a MenuTabData tag, such as the edit-mode preview tabs, still move
                // the pager but notify nobody.
                val tabMenu = tab.tag as? MenuTabData ?: return
                onTabChanged?.invoke(tabMenu)
                ServiceProvider.characterEditor().onMenuTabSelected(tabMenu)
            }
        })

        // In the layout preview no data is loaded, so eleven placeholder tabs stand in.
        if (isInEditMode) {
            repeat(11) {
                findViewById<TabLayout>(R.id.tab_layout_menu_categorys).addTab(
                    findViewById<TabLayout>(R.id.tab_layout_menu_categorys).newTab().setText("TAB-$it")
                )
            }
        }
    }

    private fun onMenuTabSelectChange(tab: TabLayout.Tab) {
        val requestManager = ImageLoader.with(this)
        val iconView = tab.customView?.findViewById<ImageView>(R.id.iv_icon) ?: return
        val tabMenu = tab.tag as? MenuTabData ?: return
        // The selected state picks the selected icon and its placeholder; otherwise the normal
        // icon is used. Placeholder and error use the same drawable.
        if (tab.isSelected) {
            requestManager.load(ImageUrlHelper.resolve(tabMenu.selectedIcon)).placeholder(R.drawable.pic_default_44_s).error(R.drawable.pic_default_44_s)
                .into(iconView)
        } else {
            requestManager.load(ImageUrlHelper.resolve(tabMenu.normalIcon)).placeholder(R.drawable.pic_default_44_n).error(R.drawable.pic_default_44_n)
                .into(iconView)
        }
    }

    /**
     * Must run before refresh fills the tabs, or the pager has no adapter to signal and
     * childPagerAdapter may cache null.
     */
    fun initView(fm: FragmentManager) {
        val viewPager = findViewById<CanScrollViewPager>(R.id.view_pager_menu_content)
        viewPager.adapter = MenuPagerAdapter(
            fm,
            tabsData,
            MenuTabFragmentFactory(this)
        )
    }

    /**
     * Returns true when the back press was consumed by closing the drawer. isShown also accounts
     * for the visibility of the view's ancestors.
     */
    fun onBackPressed(): Boolean {
        if (isShown) {
            close()
            return true
        }
        return false
    }

    fun refresh() {
        // Head maps to 0 and Body to 1 for the request.
        val editModeType = when (getEditMode()) {
            EditModeToggleView.EditMode.Head -> 0
            EditModeToggleView.EditMode.Body -> 1
        }
        // With no character data yet, the request goes out with an empty id and version 1.
        apiRepo.getMenuTabs(
            characterEntityData?.basePart?.id ?: "",
            characterEntityData?.basePart?.version ?: 1,
            editModeType,
            false
        ).compose(RxHelper.bindView(this))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // A loading state covers the container from subscription until success or failure.
                findViewById<StatefulView>(R.id.stateful_view_menu_container).showStateful(
                    StatefulLayout2(R.drawable.shape_header_round_rect_ffffff_20px, StatefulLayout2.Size.MEDIUM)
                )
            }
            .subscribe({
                findViewById<StatefulView>(R.id.stateful_view_menu_container).showContent()
                tabsData.clear()
                // The first tab always opens the action menu
                tabsData.add(
                    MenuTabData(
                        "",
                        ACTION_MENU_CLASSIFY,
                        ResourceUris.fromDrawable(R.drawable.icon_spine_action_44_n).toString(),
                        "",
                        ResourceUris.fromDrawable(R.drawable.icon_spine_action_44_s).toString()
                    )
                )
                tabsData.addAll(it)
                // Uses the adapter only after tabsData holds the new list, so pages are built from
                // current data.
                findViewById<CanScrollViewPager>(R.id.view_pager_menu_content).adapter?.l()
                findViewById<TabLayout>(R.id.tab_layout_menu_categorys).removeAllTabs()
                // Tabs are rebuilt in list order, so tab position i matches pager page i and
                // tabsData[i].
                tabsData.forEachIndexed { index, menuTabData ->
                    val tabLayoutMenuCategorys = findViewById<TabLayout>(R.id.tab_layout_menu_categorys)
                    val tab = tabLayoutMenuCategorys.newTab()
                    tab.setCustomView(R.layout.spdiy_edit_spine_menu_tab_icon)
                    tab.tag = menuTabData
                    findViewById<TabLayout>(R.id.tab_layout_menu_categorys).addTab(tab)
                    // Selecting the first tab runs the selection listener, which moves the pager
                    // to page 0 and reports the action tab to onTabChanged and the service.
                    if (index == 0) {
                        tab.select()
                    }
                    // Called for every tab after it is added, so each icon matches its selection
                    // state from the start.
                    onMenuTabSelectChange(tab)
                }
            }, {
                // The failure view retries by calling refresh again, which shows the loading state
                // once more.
                findViewById<StatefulView>(R.id.stateful_view_menu_container).showStateful(
                    FailureStateView(R.drawable.shape_header_round_rect_ffffff_20px, StatefulLayout2.Size.MEDIUM) {
                        refresh()
                    }
                )
            })
    }

    fun refreshChildList() {
        // For a FragmentStatePagerAdapter this gives the fragment already attached at the current
        // page when there is one. Pages that are not ResourceMenuFragment are left alone.
        val frag = childPagerAdapter?.instantiateItem(findViewById<CanScrollViewPager>(R.id.view_pager_menu_content), findViewById<CanScrollViewPager>(R.id.view_pager_menu_content).currentItem)
            ?: return
        (frag as? SpineResourceMenuView.ResourceMenuFragment)?.refreshList()
    }

    fun setCharacterEntityData(characterEntityData: CharacterEntityData) {
        this.characterEntityData = characterEntityData
        this.sex = characterEntityData.intGender
    }

    fun setShowClothingShopMenu(visible: Boolean) {
        findViewById<ImageView>(R.id.iv_shop).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setShowCloseMenu(visible: Boolean) {
        findViewById<ImageView>(R.id.iv_close_menu).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
        refresh()
    }

    fun close() {
        visibility = View.GONE
    }

    /**
     * Every visibility change, including those from show and close, reaches onVisibleListener with
     * the new value.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        onVisibleListener?.onVisibilityChanged(visibility)
    }

    fun getEditMode(): EditModeToggleView.EditMode {
        return findViewById<EditModeToggleView>(R.id.edit_mode_toggle_view).editMode
    }

    fun hideEditModeToggleButton() {
        findViewById<EditModeToggleView>(R.id.edit_mode_toggle_view).visibility = View.GONE
        findViewById<EditModeToggleView>(R.id.edit_mode_toggle_view).onEditModeChanged = null
    }

    /**
     * The wrapper reloads the tabs before the caller's callback runs, because refresh reads the
     * toggle's mode to pick the tab set.
     */
    fun showEditModeToggleButton(onEditModeChanged: (EditModeToggleView.EditMode) -> Unit) {
        findViewById<EditModeToggleView>(R.id.edit_mode_toggle_view).visibility = View.VISIBLE
        findViewById<EditModeToggleView>(R.id.edit_mode_toggle_view).onEditModeChanged = {
            refresh()
            onEditModeChanged(it)
        }
    }

    fun hideSplitLine(): SpineCharacterEditorMenuView {
        findViewById<View>(R.id.view_menu_split_line)?.visibility = View.GONE
        return this
    }

    fun showSplitLine(): SpineCharacterEditorMenuView {
        findViewById<View>(R.id.view_menu_split_line)?.visibility = View.VISIBLE
        return this
    }

    /**
     * Returns this so calls can be chained. Removing the click listener keeps the hidden button
     * from holding the previous callback.
     */
    fun hideBtnFilter(): SpineCharacterEditorMenuView {
        findViewById<ImageView>(R.id.iv_menu_filter)?.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_menu_shadow)?.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_menu_filter)?.setOnClickListener(null)
        return this
    }

    fun showBtnFilter(onClickFilter: () -> Unit): SpineCharacterEditorMenuView {
        findViewById<ImageView>(R.id.iv_menu_filter)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_menu_shadow)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_menu_filter)?.setOnClickListener { onClickFilter() }
        return this
    }

    interface OnVisibleListener {
        fun onVisibilityChanged(visibility: Int)
    }

    class MenuPagerAdapter(
        fm: FragmentManager,
        list: List<MenuTabData>,
        factory: TabFragmentFactory<MenuTabData>
    ) : TabFragmentPagerAdapter<MenuTabData>(fm, list, factory) {
        // Item position is always "none" so pages are recreated when the data changes
        override fun f(obj: Any): Int {
            // Returns -2, the PagerAdapter value for no position, for every object.
            return -2
        }
    }

    class MenuTabFragmentFactory(private val menuView: SpineCharacterEditorMenuView) : TabFragmentFactory<MenuTabData> {
        /**
         * Only the action tab gets SpineActionMenuFragment; every other tab gets a resource list
         * keyed by its primary type, secondary type and id.
         */
        override fun createFragment(position: Int, data: MenuTabData): Fragment = if (data.type == ACTION_MENU_CLASSIFY) {
            SpineActionMenuFragment.newInstance()
        } else {
            SpineResourceListFragment.newInstance(data.primaryType, data.secondaryType, data.id).apply {
                // Forwards picks to the menu view's current onUseResource rather than one captured
                // when the page was made.
                setOnUseResource {
                    menuView.onUseResource?.invoke(it)
                }
            }
        }

        override fun getTitle(position: Int, data: MenuTabData): CharSequence {
            return data.title
        }
    }
}
