/*
 * Shows a paged message list through a ReplyViewModel built by its factory and a MultiTypeAdapter
 * holding one ReplyMessageDelegate. onCreate inflates the binding, wires the list, then subscribes
 * to two streams observed on the main thread. loadState chooses which stateful view covers the
 * list and whether more pages can load, while pagedData replaces the adapter's items. Once any
 * page data has arrived, leaving with back returns RESULT_OK; otherwise it returns
 * RESULT_CANCELED.
 */
package com.valtevex.avakuma.message.like

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.message.reply.ReplyMessageDelegate
import com.valtevex.avakuma.message.reply.ReplyViewModel
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.recyclerview.MultiTypeAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import app.permission.ContextProxy
import message.binding.MessageLikeBinding
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2

class MessageLikeActivity : AppBaseActivity() {
    companion object {
        const val SCREEN_NAME = "like_message"
        /**
         * A non-zero requestCode starts the screen for a result, so the caller receives the
         * back-press result. The default of 0 does a plain start.
         */
        fun start(contextProxy: ContextProxy, requestCode: Int = 0) {
            if (requestCode != 0) {
                contextProxy.startActivityForResult(
                    Intent(contextProxy.getContext(), MessageLikeActivity::class.java),
                    requestCode
                )
            } else {
                contextProxy.startActivity(
                    Intent(contextProxy.getContext(), MessageLikeActivity::class.java)
                )
            }
        }
    }

    /**
     * Assigned in onCreate. Until then, every binding?. call is skipped.
     */
    private var binding: MessageLikeBinding? = null

    private val viewModel: ReplyViewModel by viewModels {
        ReplyViewModel.ReplyViewModelFactory(2)
    }

    private val adapter by lazy { MultiTypeAdapter.create(this) }
    private var loadSuccess = false
    private fun initView() {
        binding?.rvContent?.adapter = adapter
        // The delegate gets SCREEN_NAME as its screen name; the last two lambdas are empty, so
        // those hooks do nothing here.
        val replyMessageDelegate = ReplyMessageDelegate(
            { SCREEN_NAME },
            viewModel,
            { _, _, _ -> },
            {}
        )
        adapter.register(replyMessageDelegate)
        // Load-more is wired to viewModel.refresh().
        adapter.setOnLoadMoreListener { viewModel.refresh() }
    }

    private fun subscribeViewModel() {
        viewModel.loadState.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                val lastPageRequestStatus = it.lastPageRequestStatus
                // Idle and Success show StatefulLayout2 whatever pageEmpty says. Loading shows
                // ButtonStyle only over an empty page, and the content otherwise.
                if (lastPageRequestStatus is PageRequestStatus.Idle ||
                    lastPageRequestStatus is PageRequestStatus.Success
                ) {
                    binding?.statefulView?.showStateful(StatefulLayout2())
                } else if (lastPageRequestStatus is PageRequestStatus.Loading) {
                    if (it.pageEmpty) {
                        binding?.statefulView?.showStateful(ButtonStyle())
                    } else {
                        binding?.statefulView?.showContent()
                    }
                } else if (lastPageRequestStatus is PageRequestStatus.Failure) {
                    // A failure while items are already shown leaves the current view untouched.
                    // Only an empty page gets the retry view, whose action calls loadNextPage().
                    if (it.pageEmpty) {
                        binding?.statefulView?.showStateful(
                            FailureStateView {
                                viewModel.loadNextPage()
                            }
                        )
                    }
                }

                // Runs for every state, so hasNextPage is applied even when no branch above
                // changed the view.
                adapter.setHasMore(it.hasNextPage)
            }
            .subscribe()
        viewModel.pagedData.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Set on the first emission, even an empty list, and never reset. It decides the
                // result returned on back.
                loadSuccess = true
                // Replaces the whole item list and redraws everything instead of diffing.
                adapter.getContents().setItems(it)
                adapter.notifyDataSetChanged()
            }.subscribe()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView, which attaches the adapter to rvContent.
        // Subscribing last means the delegate is registered before any emission can fill the
        // adapter.
        binding = MessageLikeBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        initView()
        subscribeViewModel()
    }

    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams("SCREEN_VIEW", SCREEN_NAME)
    }

    override fun safeOnBackPressed(fromSystem: Boolean) {
        // Leaving before the first pagedData emission, for example while the first page is still
        // loading, returns RESULT_CANCELED.
        setResult(if (loadSuccess) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        super.safeOnBackPressed(fromSystem)
    }
}
