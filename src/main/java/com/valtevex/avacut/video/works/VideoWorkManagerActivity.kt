/*
 * Shows a two-tab pager, with works first and drafts second, and routes each launch intent to the
 * view model. onCreate builds the pager and tabs, then selects the requested tab and passes the
 * intent to the view model's handler; onNewIntent repeats those two steps for an intent delivered
 * to a running instance.
 */
package com.valtevex.avacut.video.works

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.permission.ContextProxy
import app.works.view.VideoWorksActivityManagerBinding
import com.valtevex.avacut.video.drafts.VideoDraftsFragment
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper

class VideoWorkManagerActivity : AppBaseActivity() {

    companion object {
        private const val EXT_INDEX = "index"

        const val EXT_FROM = "from"

        const val FROM_HOME = 0
        const val FROM_PUBLISH = 1

        /**
         * index picks the starting tab (0 works, 1 drafts), and from is stored under EXT_FROM;
         * both default to the home case.
         */
        fun start(contextProxy: ContextProxy, index: Int = 0, from: Int = FROM_HOME) {
            val intent = Intent(contextProxy.context, VideoWorkManagerActivity::class.java)
            intent.putExtra(EXT_INDEX, index)
            intent.putExtra(EXT_FROM, from)
            contextProxy.startActivity(intent)
        }
    }

    /**
     * Created on first access and scoped to this activity, so it survives configuration changes.
     */
    private val viewModel: WorkListReloadViewModel by viewModels()

    private lateinit var binding: VideoWorksActivityManagerBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        binding = VideoWorksActivityManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // behavior 1: only the current page's fragment is resumed
        binding.viewPager.adapter = object : FragmentPagerAdapter(getSafelyFragmentManager(), 1) {

            override fun getCount() = 2

            override fun getPageTitle(position: Int): CharSequence = if (position == 0) {
                resources.getString(R.string.video_works_tab_work)
            } else {
                resources.getString(R.string.video_works_tab_draft)
            }

            // The adapter calls this only when the fragment manager holds no fragment for the
            // position yet, so each tab's fragment is built once.
            override fun getItem(position: Int): Fragment = if (position == 0) {
                WorkFragments.newInstance()
            } else {
                VideoDraftsFragment.createFragment()
            }
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        binding.btnBack.setOnClickListener {
            finish()
        }
        // Runs after the adapter is set so the page exists. A missing extra falls back to the
        // works tab, and false skips the scroll animation.
        binding.viewPager.setCurrentItem(intent.getIntExtra(EXT_INDEX, 0), false)
        viewModel.intentHandler.handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The activity's own intent is not replaced here, so later reads of intent still return
        // the first one.
        intent ?: return
        binding.viewPager.setCurrentItem(intent.getIntExtra(EXT_INDEX, 0), false)
        viewModel.intentHandler.handleIntent(intent)
    }
}
