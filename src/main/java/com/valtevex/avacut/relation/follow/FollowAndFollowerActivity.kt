/*
 * Shows a screen with two tabs, followers and following, each backed by a FollowFragment. The
 * title bar shows the current user id and has an action that opens AddFriendActivity. Callers use
 * start, which puts the initial tab and an unread count into intent extras. Those extras are read
 * lazily when initView runs, and only the followers tab receives the unread count.
 */
package com.valtevex.avacut.relation.follow

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.valtevex.avacut.relation.R
import com.valtevex.avacut.relation.RelationSupportHolder
import com.valtevex.avacut.relation.addfriend.AddFriendActivity
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.component.ui.titlebar.ImageAction
import com.evneren.lib.app.utils.DisplayUtils
import relation.view.ActivityFollowAndFollowerBinding
import app.permission.ContextProxy

class FollowAndFollowerActivity : AppBaseActivity() {
    
    /**
     * This is assigned in onCreate before initView runs; touching it any earlier throws because it
     * is lateinit.
     */
    private lateinit var binding: ActivityFollowAndFollowerBinding
    
    /**
     * The intent is read on first access. A missing extra or a null intent gives 0, which selects
     * the followers tab.
     */
    private val tabIndex by lazy {
        intent?.getIntExtra(TAB_INDEX, 0) ?: 0
    }
    
    /**
     * A missing value gives 0, and only the tab at position 0 ever receives this count.
     */
    private val unreadNum by lazy {
        intent?.getIntExtra(UN_READ_NUM, 0) ?: 0
    }
    
    private fun initView() {
        val addFriendAction = ImageAction("action_img", this, R.drawable.icon_add_friend_44)
        addFriendAction.setOnClickListener {
            AddFriendActivity.start(contextProxy)
        }
        binding.titleBar.addRightAction(addFriendAction)
        val title = RelationSupportHolder.getUserId()
        binding.titleBar.setTitle(title)
        // The list order fixes the tab positions: position 0 is followers and position 1 is
        // following. getItem's position == 0 check depends on this order.
        val titles = arrayListOf(
            DisplayUtils.getStringById(R.string.follow_followers),
            DisplayUtils.getStringById(R.string.follow_following),
        )
        binding.viewPager.adapter =
            // behavior 1: only the current fragment is resumed
            object : FragmentPagerAdapter(getSafelyFragmentManager(), 1) {
                override fun getCount(): Int = titles.size
                
                override fun getPageTitle(position: Int): CharSequence = titles[position]
                
                // For unreadNum = 5, position 0 gets FollowFragment.newInstance(true, 5) and
                // position 1 gets newInstance(false, 0).
                override fun getItem(position: Int): Fragment {
                    val unreadMessageNum = if (position == 0) {
                        unreadNum
                    } else {
                        0
                    }
                    return FollowFragment.newInstance(position == 0, unreadMessageNum)
                }
            }
        // The tab labels come from the adapter's getPageTitle, so the adapter must be attached
        // before this call.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        
        // This runs after the adapter is set, so the pager has pages to select.
        binding.viewPager.currentItem = tabIndex
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFollowAndFollowerBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        StatusBarHelper.applyStatusBarStyle(this, true, true)
        initView()
    }
    
    companion object {
        
        private const val TAB_INDEX = "tab_index"
        private const val UN_READ_NUM = "un_read_num"
        
        /**
         * With the default arguments, the screen opens on the followers tab with an unread count
         * of 0.
         */
        fun start(contextProxy: ContextProxy, tabIndex: Int = 0, unreadNum: Int = 0) {
            val intent = Intent(contextProxy.getContext(), FollowAndFollowerActivity::class.java).apply {
                putExtra(TAB_INDEX, tabIndex)
                putExtra(UN_READ_NUM, unreadNum)
            }
            contextProxy.startActivity(intent)
        }
    }
    
}
