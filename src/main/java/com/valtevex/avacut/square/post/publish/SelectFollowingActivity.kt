/*
 * Screen for picking one followed user. The search field updates keyword after a typing pause or
 * on the IME search action, and refreshing the PagedData calls FollowingPageLoader, which reads
 * keyword; the page state and list streams then drive the adapter and the stateful layout on the
 * main thread. Tapping an item returns it as "extra_data" with RESULT_OK and finishes. start opens
 * the screen only for logged-in users.
 */
package com.valtevex.avacut.square.post.publish

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.Navigator
import app.permission.ContextProxy
import com.valtevex.avacut.common.utils.LoadMoreListener
import com.valtevex.avacut.relation.data.RelationUserInfo
import com.valtevex.avacut.square.R
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.KeyboardUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import square.binding.SelectFollowingBinding
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2

class SelectFollowingActivity : AppBaseActivity() {
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var binding: SelectFollowingBinding
    /**
     * Read by FollowingPageLoader on each refresh; search compares against it to skip repeat
     * queries.
     */
    internal var keyword: String = ""
    /**
     * Lazy, so the pager is first built inside initView, after binding exists.
     */
    private val pageListing by lazy {
        PagedData.create(FollowingPageLoader(this))
    }

    private fun hideKeyboard() {
        // Posted, so hiding the keyboard and clearing focus happen after the current callback
        // returns.
        binding.etSearch.post {
            KeyboardUtils.hideSoftInput(binding.etSearch)
            binding.etSearch.clearFocus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectFollowingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adapter = MultiTypeAdapter.create(this)
        adapter.register(object : ItemViewDelegate<RelationUserInfo>() {
            override fun getItemViewType(item: RelationUserInfo): Int {
                return R.layout.square_post_item_select_following
            }

            override fun bind(helper: ViewHelper, item: RelationUserInfo, position: Int) {
                helper.getView<SimpleImageView>(R.id.iv_avatar).setImageURI(ImageUrlProvider.DEFAULT.getThumbnailUri(item.avatar, 50, 50))
                helper.setText(R.id.tv_name, item.nickname)
            }

            override fun notifyItemEvent(data: RelationUserInfo, position: Int) {
                super.notifyItemEvent(data, position)
                val intent = Intent()
                intent.putExtra("extra_data", data)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
        initView(binding)
    }

    private fun initView(binding: SelectFollowingBinding) {
        binding.rvFollowing.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvFollowing.adapter = adapter
        val loadMoreListener = LoadMoreListener(10)
        loadMoreListener.loadMoreListener = {
            pageListing.loadMore.invoke()
        }
        loadMoreListener.isLoading = true
        binding.rvFollowing.addOnScrollListener(LoadMoreScrollListener(loadMoreListener))
        binding.etSearch.addTextChangedListener(SearchTextWatcher(binding, this))
        // Returning true consumes only the search action; other IME actions keep their default
        // handling.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else {
                false
            }
        }
        binding.etSearch.addTextChangedListener(ClearButtonWatcher(binding))
        binding.ivClear.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Clearing also fires SearchTextWatcher, whose delayed search then finds text equal to
            // the empty keyword and returns.
            binding.etSearch.text?.clear()
            keyword = ""
            pageListing.refresh.invoke()
        }
        pageListing.pageState.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe {
                // A null or 1 pageKey counts as the first page; a failure there replaces the
                // screen with a retry view, while a later-page failure only resets the load-more
                // state.
                val isFirstPage = it.pageKey == null || it.pageKey == 1
                when (val st = it.lastPageRequestStatus) {
                    is PageRequestStatus.Failure -> {
                        LogUtils.e(st.error)
                        if (isFirstPage) {
                            binding.statefulView.showStateful(FailureStateView {
                                pageListing.refresh.invoke()
                            })
                        } else {
                            loadMoreListener.resetLoading()
                        }
                    }
                    is PageRequestStatus.Idle,
                    is PageRequestStatus.Success -> {
                        // Idle or success resets the stateful view on the first page, and on any
                        // page while a keyword is set.
                        if (isFirstPage || keyword.isNotEmpty()) {
                            binding.statefulView.showStateful(StatefulLayout2())
                        }
                    }
                    is PageRequestStatus.Loading -> {
                        loadMoreListener.setPaused(!it.hasNextPage)
                    }
                }
            }
        pageListing.list.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe { list ->
                adapter.items.setItems(list)
                adapter.notifyDataSetChanged()
                // An empty or null result, including after a keyword search, shows the empty state
                // instead of the list.
                if (list.isNullOrEmpty()) {
                    binding.statefulView.showStateful(ButtonStyle.create(ButtonStyle.EMPTY))
                } else {
                    binding.statefulView.showContent()
                }
            }
    }

    private fun search(hideKeyboardFirst: Boolean = true) {
        if (hideKeyboardFirst) {
            hideKeyboard()
        }
        val text = binding.etSearch.text.toString()
        // Same text as keyword does nothing: after typing "ab" and pressing search, the delayed
        // search 500 ms later sees "ab" again and skips a second refresh.
        if (text == keyword) {
            return
        }
        keyword = text
        pageListing.refresh.invoke()
    }

    /**
     * Runs search without hiding the keyboard, so typing can continue.
     */
    internal val autoSearchAction = Runnable {
        search(false)
    }

    companion object {
        fun start(contextProxy: ContextProxy, requestCode: Int) {
            // Logged-out users get the login prompt instead, and nothing comes back for
            // requestCode.
            if (!AccountProvider.isLoggedIn()) {
                Navigator.get().openLoginPrompt(contextProxy, false)
                return
            }
            contextProxy.startActivityForResult(Intent(contextProxy.getContext(), SelectFollowingActivity::class.java), requestCode)
        }
    }
}
