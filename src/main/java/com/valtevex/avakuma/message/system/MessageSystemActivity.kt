/*
 * Shows a paged list of system messages, with a stateful view that covers the list while it loads
 * or after a failure. onCreate wires the adapter to the ReplyViewModel and then subscribes to its
 * two streams. loadState picks which state is shown and whether more pages exist, while pagedData
 * replaces the whole item list. The first data emission sets a flag that decides the result
 * returned on back press. Rows are tinted by comparing their index with currentPage.
 */
package com.valtevex.avakuma.message.system

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import app.message.NormalMessageInfo
import app.permission.ContextProxy
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.message.R
import com.valtevex.avakuma.message.reply.ReplyViewModel
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import datetime.TimeUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import message.binding.MessageSystemBinding
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2

class MessageSystemActivity : AppBaseActivity() {
    private var binding: MessageSystemBinding? = null
    private val adapter by lazy { MultiTypeAdapter.create(this) }
    private val viewModel by viewModels<ReplyViewModel> { ReplyViewModel.ReplyViewModelFactory(3) }
    /**
     * Set by the first pagedData emission and never reset; it decides the result code sent back to
     * a caller that launched with a request code.
     */
    private var loadSuccess = false;

    companion object {
        /**
         * A requestCode of 0 means a plain start with no result, so 0 cannot serve as a real
         * request code; any other value starts for a result, which safeOnBackPressed fills.
         */
        fun launch(contextProxy: ContextProxy, requestCode: Int = 0) {
            val intent = Intent(contextProxy.getContext(), MessageSystemActivity::class.java)
            if (requestCode != 0) {
                contextProxy.startActivityForResult(intent, requestCode)
            } else {
                contextProxy.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MessageSystemBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        initView()
        subscribeViewModel()
    }

    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams("SCREEN_VIEW",
            "system_message")
    }


    private fun initView() {
        binding?.rvContent?.adapter = adapter;
        adapter.register(MessageAdapter())
        // Reaching the end of the list calls refresh, while the failure view's retry calls
        // loadNextPage instead.
        adapter.setOnLoadMoreListener { viewModel.refresh() }
    }

    private fun subscribeViewModel() {
        viewModel.loadState.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { pageDataState ->
                when (pageDataState.lastPageRequestStatus) {
                    is PageRequestStatus.Idle, is PageRequestStatus.Success -> {
                        binding?.statefulView?.showStateful(StatefulLayout2())
                    }
                    is PageRequestStatus.Loading -> {
                        // While an empty page loads, ButtonStyle covers the list; when rows
                        // already exist the list stays visible during the next load.
                        if (pageDataState.pageEmpty) {
                            binding?.statefulView?.showStateful(ButtonStyle())
                        } else {
                            binding?.statefulView?.showContent()
                        }
                    }
                    is PageRequestStatus.Failure -> {
                        // A failure with rows already shown leaves the stateful view unchanged;
                        // only an empty page gets the retry view.
                        if (pageDataState.pageEmpty) {
                            binding?.statefulView?.showStateful(FailureStateView {
                                viewModel.loadNextPage()
                            })
                        }
                    }
                }
                // Runs after every state, including failures, so the adapter's has-more flag
                // always tracks hasNextPage.
                adapter.setHasMore(pageDataState.hasNextPage)
            }.subscribe()

        viewModel.pagedData.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                loadSuccess = true
                // Each emission replaces the full item list rather than appending to it, and every
                // row is redrawn.
                adapter.getContents().setItems(it)
                adapter.notifyDataSetChanged()
            }.subscribe()
    }


    override fun safeOnBackPressed(force: Boolean) {
        setResult(if (loadSuccess) RESULT_OK else RESULT_CANCELED)
        super.safeOnBackPressed(force)
    }

    inner class MessageAdapter : ItemViewDelegate<NormalMessageInfo>() {
        override fun bind(helper: ViewHelper, item: NormalMessageInfo, position: Int) {
            // Rows whose one-based position is at most currentPage get the tinted background and
            // the rest are white; with currentPage 2, positions 0 and 1 are tinted and position 2
            // is white.
            helper.getView<View>(R.id.cl_content)
                .setBackgroundColor(if (position + 1 <= viewModel.currentPage) Color.parseColor("#EBE6F9") else DisplayUtils.getColorById(R.color.white))
            helper.getView<TextView>(R.id.tv_time).text = TimeUtil.formatTime(item.createTimeMillis)
            helper.getView<TextView>(R.id.tv_content).text = item.content
            helper.getView<TextView>(R.id.tv_title).text = item.title
        }

        override fun getItemViewType(item: NormalMessageInfo): Int {
            return R.layout.item_message_system
        }
    }


}
