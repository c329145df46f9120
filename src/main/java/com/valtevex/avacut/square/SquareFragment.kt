package com.valtevex.avacut.square

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.navigation.Navigator
import app.permission.ContextProxy
import com.evneren.lib.app.base.LazyFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.valtevex.avacut.square.carnival.CarnivalFragment
import com.valtevex.avacut.square.rec.SquareTabsFragment
import com.evneren.lib.gdx.backends.android.GuguAndroidFragmentApplication
import com.evneren.lib.gdx.multisurface.MultiSurfaceGame
import square.binding.FragmentSquareBinding

/**
 * Home's square page: the character carnival (page 0) and the post feed with its category tabs
 * (page 1, which Home selects before a category or sort), with search and publish buttons.
 */
class SquareFragment : LazyFragment(), CarnivalFragment.GameProvider {

    companion object {
        @JvmStatic
        fun newInstance() = SquareFragment()
    }

    private var binding: FragmentSquareBinding? = null
    private val feed get() = if (isAdded) childFragmentManager.findFragmentByTag("f1") as? SquareTabsFragment else null

    /** The carnival draws its characters on the home page's game (Home's SquareTabsFragment); none elsewhere. */
    override fun getGame() = (parentFragment as? GuguAndroidFragmentApplication.GameProvider)?.getGame() as? MultiSurfaceGame

    /** A page asked for before the view exists is applied once it does. */
    private var pendingPage = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = FragmentSquareBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment = if (position == 0) CarnivalFragment() else SquareTabsFragment.create()
        }
        TabLayoutMediator(b.tabLayout, b.viewPager) { tab, position ->
            tab.setText(if (position == 0) R.string.square_tab_carnival else R.string.square_tab_square)
        }.attach()
        b.ivSearch.setOnClickListener { Navigator.get().openWallet(ContextProxy(this)) }
        b.btnPost.setOnClickListener { Navigator.get().openPublishPost(ContextProxy(this)) }
        if (pendingPage >= 0) {
            b.viewPager.setCurrentItem(pendingPage, false)
            pendingPage = -1
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    fun selectPage(index: Int) {
        val pager = binding?.viewPager
        if (pager == null) pendingPage = index else pager.currentItem = index
    }

    /** Shows the feed tab of [categoryId]. */
    fun onCategorySelected(categoryId: String) {
        feed?.selectTabById(categoryId)
    }

    /** Shows the feed's tab at [tab]. */
    fun onSortChanged(tab: Int) {
        feed?.selectTab(tab)
    }
}
