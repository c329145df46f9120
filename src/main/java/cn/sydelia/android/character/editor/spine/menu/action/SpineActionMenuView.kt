/*
 * Shows the action menu as a tab bar over a pager with three ActionListFragment pages (Group, Phiz
 * and Action), plus a props button and a container for a RelativePartFragment child menu.
 * setupPager must run first, because it stores the fragment manager that both the props click and
 * updateChildMenu rely on. When a list reports a selected action, onActionSelected puts that
 * action in the props button's tag if it has related parts. A click then opens the child menu for
 * the current tab, and a null tag makes the click show a toast instead.
 */
package cn.sydelia.android.character.editor.spine.menu.action

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab
import com.google.android.material.tabs.TabLayout
import com.evneren.lib.app.component.ui.pager.CanScrollViewPager
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.core.common.ToastUtils
import app.pager.ListPagerAdapter
import app.pager.PageFactory
import app.provider.ProviderRegistry

class SpineActionMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs),
    ActionListFragment.OnActionSelectedListener {

    /**
     * Stays null until setupPager runs; before that, the props click and updateChildMenu skip
     * every fragment transaction.
     */
    var fragmentManager: FragmentManager? = null

    /**
     * The order matters: both the pager page index and the tab position index into this list, so
     * position 1 means Phiz.
     */
    val datas = listOf(
        SpineMenuTab.Group,
        SpineMenuTab.Phiz,
        SpineMenuTab.Action
    )

    // Views looked up by id are kept here so they are found only once
    private val viewCache = mutableMapOf<Int, View>()

    init {
        inflate(context, R.layout.spine_character_view_action_menu, this)
        // The button's tag carries the action to edit; onActionSelected sets it only when the
        // action has related parts.
        findViewCached<FrameLayout>(R.id.fl_props).setOnClickListener { view ->
            if (ClickUtils.isQuickClick()) return@setOnClickListener
            val targetAction = view.tag as? SpineCharacterActionResInfo
            if (targetAction != null) {
                // The pager's current page picks the tab, so page 2 maps to Action; an index
                // outside the list makes the click do nothing.
                val currentTab = datas.getOrNull(findViewCached<CanScrollViewPager>(R.id.view_pager_menu_action).currentItem)
                if (currentTab != null) {
                    ProviderRegistry.requireSpineEditor().updateAction(currentTab, targetAction)
                    // Replacing with a fixed tag keeps at most one RelativePartFragment in the
                    // container, and updateChildMenu later finds it by that tag.
                    val fragment = RelativePartFragment.newInstance(currentTab, targetAction)
                    fragmentManager?.beginTransaction()
                        ?.replace(R.id.fcv_action_child_menu, fragment, RelativePartFragment::class.java.simpleName)
                        ?.commit()
                    val fcvActionChildMenu = findViewCached<FrameLayout>(R.id.fcv_action_child_menu)
                    fcvActionChildMenu.visibility = View.VISIBLE
                }
            } else {
                ProviderRegistry.requireSpineEditor().updateAction(null, null)
                ToastUtils.show(R.string.spine_character_toast_no_replaceable_props)
            }
        }
    }

    override fun onActionSelected(info: SpineCharacterActionResInfo?, tab: SpineMenuTab) {
        if (info == null) {
            updateChildMenu(null,0)
            findViewCached<FrameLayout>(R.id.fl_props).visibility = View.GONE
        } else {
            val relativePartSize = info.getRelativePartSize(tab)
            findViewCached<FrameLayout>(R.id.fl_props).visibility = View.VISIBLE
            updateChildMenu(info, relativePartSize)
            // With no related parts the tag is cleared, so a click takes the toast branch. With,
            // say, 3 parts the button is selected, keeps the action as its tag and shows the count
            // in its label.
            if(relativePartSize == 0){
                findViewCached<FrameLayout>(R.id.fl_props).apply {
                    isSelected = false
                    tag = null
                    setBackgroundResource(R.drawable.img_color_bg_240_116)
                    findViewCached<TextView>(R.id.tv_props).setText(R.string.spine_character_text_action_relative_parts_btn)
                }
            }else{
                findViewCached<FrameLayout>(R.id.fl_props).apply {
                    isSelected = true
                    tag = info
                    setBackgroundResource(R.drawable.img_color_bg_324_116)
                    findViewCached<TextView>(R.id.tv_props).text = resources.getString(R.string.spine_character_text_action_relative_parts_btn_num,relativePartSize)
                }
            }
        }
    }

    fun setupPager(fm: FragmentManager) {
        this.fragmentManager = fm
        val viewPager = findViewCached<CanScrollViewPager>(R.id.view_pager_menu_action)
        // A second call only replaces the stored fragment manager; the adapter and tab listener
        // are set up once, so listeners are not added twice.
        if (viewPager.adapter != null) {
            return
        }
        viewPager.adapter = ListPagerAdapter(fm, datas, TabProvider())
        val tabLayout = findViewCached<TabLayout>(R.id.tab_layout_menu_action)
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                 tab ?: return
                // Checks that the tab position has an entry in datas before telling the editor
                // which menu is shown.
                if(datas.getOrNull(tab.position)==null)return
                ProviderRegistry.requireSpineEditor().setMenu(datas[tab.position])
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
    }

    private fun updateChildMenu(info: SpineCharacterActionResInfo?,size: Int) {
        val tagFragment= RelativePartFragment::class.java.simpleName
        val childFragment = fragmentManager?.findFragmentByTag(tagFragment) as? RelativePartFragment
        // An existing child menu is pointed at the new action; a new one is created only on a
        // props click. Otherwise an attached child menu is removed, and fragmentManager cannot be
        // null here because the child was found through it.
        if (info != null && size > 0) {
            childFragment?.setAction(info)
        } else if(childFragment!= null && childFragment.isAdded){
            fragmentManager!!.beginTransaction().remove(childFragment).commit()
        }
    }

    /**
     * Works like the fragment's cached lookup, but searches this view's own children, so the cache
     * lives as long as this view.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        return (viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }) as T
    }


    /**
     * Builds one ActionListFragment per tab and uses the tab's label as the page title.
     */
    class TabProvider : PageFactory<SpineMenuTab> {
        override fun createFragment(position: Int, item: SpineMenuTab): Fragment {
            return ActionListFragment.newInstance(item)
        }

        override fun getPageTitle(position: Int, item: SpineMenuTab): CharSequence {
            return item.label
        }
    }
}
