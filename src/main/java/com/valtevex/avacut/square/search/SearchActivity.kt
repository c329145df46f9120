package com.valtevex.avacut.square.search

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.permission.ContextProxy
import com.evneren.lib.app.base.AppBaseActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.valtevex.avacut.square.R
import io.reactivex.android.schedulers.AndroidSchedulers
import square.binding.SearchBinding

/**
 * The search screen: a keyword box with the hot keywords below it; a submitted keyword is searched
 * on three pages (users, topics, posts), each a SearchFragment sharing this activity's SearchViewModel.
 * An empty keyword is not submitted.
 */
class SearchActivity : AppBaseActivity() {

    companion object {
        /** The SearchFragment types, in tab order: users, topics, posts. */
        private val TYPES = intArrayOf(1, 2, 3)
        private val TITLES = intArrayOf(R.string.search_tab_user, R.string.search_tab_topic, R.string.search_tab_post)

        @JvmStatic
        fun start(contextProxy: ContextProxy) {
            contextProxy.startActivity(Intent(contextProxy.getContext(), SearchActivity::class.java))
        }
    }

    private lateinit var binding: SearchBinding
    private val viewModel by viewModels<SearchViewModel>()
    private val hotKeywords = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener { finish() }
        binding.btnClearInput.setOnClickListener { binding.searchInput.setText("") }
        binding.tvSearch.setOnClickListener { submit(binding.searchInput.text.toString()) }
        binding.searchInput.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                submit(binding.searchInput.text.toString())
                true
            } else false
        }
        binding.rvHotKeywords.layoutManager = LinearLayoutManager(this)
        binding.rvHotKeywords.adapter = HotKeywordAdapter()
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = TYPES.size
            override fun createFragment(position: Int): Fragment = SearchFragment.newInstance(TYPES[position])
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position -> tab.setText(TITLES[position]) }.attach()
        showResults(false)
        viewModel.loadErrorObservable
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe { list ->
                hotKeywords.clear()
                hotKeywords.addAll(list)
                binding.rvHotKeywords.adapter?.notifyDataSetChanged()
            }
        // The load status drives the fetch: the hot keywords load while the page watches it.
        viewModel.loadStatusObservable
            .compose(bindToLifecycle())
            .subscribe()
        viewModel.refresh()
    }

    /** Searches [keyword] on every page; a blank keyword is ignored. */
    fun submit(keyword: String) {
        val kw = keyword.trim()
        if (kw.isEmpty()) return
        if (binding.searchInput.text.toString() != kw) binding.searchInput.setText(kw)
        showResults(true)
        viewModel.submitKeyword(kw)
    }

    private fun showResults(show: Boolean) {
        binding.llHotKeyword.visibility = if (show) View.GONE else View.VISIBLE
        binding.tabLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.viewPager.visibility = if (show) View.VISIBLE else View.GONE
    }

    private inner class HotKeywordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = layoutInflater.inflate(R.layout.search_result_topic_item, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount() = hotKeywords.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val keyword = hotKeywords[position]
            holder.itemView.findViewById<TextView>(R.id.text).text = keyword
            holder.itemView.setOnClickListener { submit(keyword) }
        }
    }
}
