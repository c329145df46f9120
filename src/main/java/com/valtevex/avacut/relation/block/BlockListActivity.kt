/*
 * Shows a paged list of blocked users and lets the user unblock them. A PagedData source fetches
 * pages of 30 from BlockListApi on the io scheduler, and the refresh and load-more gestures drive
 * it. Each list it emits is diffed against the adapter's current items and then applied.
 * Page-state changes switch between the content, empty and failure views and stop the refresh
 * indicators. Tapping remove opens a confirmation dialog whose positive button calls removeBlock,
 * which sends the request behind a cancellable loading dialog and drops the row locally on
 * success.
 */
package com.valtevex.avacut.relation.block

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import app.api.ApiProvider
import app.navigation.Navigator
import app.permission.ContextProxy
import errors.BillingErrorMessages
import com.valtevex.avacut.relation.R
import com.valtevex.avacut.relation.RelationManager
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.rx.DiffResultTransformer
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import relation.view.RelationActivityBlockListBinding
import stateful.FailureStateView
import stateful.StatefulLayout2

class BlockListActivity : AppBaseActivity() {

    companion object {
        /**
         * Builds an explicit intent from the proxy's context and starts it through the same proxy.
         */
        fun start(contextProxy: ContextProxy) {
            val intent = Intent(contextProxy.getContext(), BlockListActivity::class.java)
            contextProxy.startActivity(intent)
        }
    }

    private lateinit var binding: RelationActivityBlockListBinding
    /**
     * Assigned in onCreate before either subscription reads adapter.items.
     */
    private lateinit var adapter: MultiTypeAdapter
    /**
     * The lambda gets the page key, null or an Int, and asks for 30 entries for it; doOnError only
     * logs, so the error still reaches the subscriber.
     */
    private val pageListing: PagedData<Int?, BlockUser> = PagedData.create {
        ApiProvider.getApi(BlockListApi::class.java)
            .getBlockList(it, 30)
            .subscribeOn(Schedulers.io())
            .doOnError(LogUtils::e)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, true)
        binding = RelationActivityBlockListBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // One delegate serves every row, since getItemViewType always returns the same layout.
        adapter = MultiTypeAdapter.create(this).register(object : ItemViewDelegate<BlockUser>() {
            override fun getItemViewType(item: BlockUser): Int {
                return R.layout.relation_item_block_list
            }

            override fun bind(helper: ViewHelper, item: BlockUser, position: Int) {
                helper.setText(R.id.tv_nickname, item.nickname)
                (helper.getView(R.id.siv_avatar) as SimpleImageView).setImageURI(
                    ImageUrlProvider.DEFAULT.getResizedUri(item.avatar, 80, 80)
                )
                // Nothing is sent here; the request waits for the dialog's positive button.
                helper.setOnClickListener(R.id.btn_remove) {
                    showRemoveDialog(item)
                }
            }

            override fun notifyItemEvent(data: BlockUser, position: Int) {
                super.notifyItemEvent(data, position)
                // A null userId becomes an empty string, so entries without an id do not open a
                // user space.
                val userId = data.userId.orEmpty()
                if (userId.isNotEmpty()) {
                    Navigator.get().openUserSpace(contextProxy, userId)
                }
            }
        })
        binding.recyclerView.adapter = adapter

        // The gestures only trigger the paged source; list and state changes arrive through the
        // two subscriptions below.
        binding.refreshLayout.setRefreshListener {
            pageListing.refresh.invoke()
        }
        binding.refreshLayout.setLoadMoreListener {
            pageListing.loadMore.invoke()
        }

        pageListing.list.compose(
            DiffResultTransformer.create { new: List<BlockUser> ->
                // Snapshot of the items currently shown, diffed against the new page list
                val count = adapter.items.size()
                // Copied eagerly so the callback compares against a fixed list even though
                // adapter.items is replaced in doOnNext; the cast expects every item to be a
                // BlockUser.
                val old = List(count) { index ->
                    adapter.items.get(index) as BlockUser
                }
                object : DiffUtil.Callback() {
                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val oldItem = old.getOrNull(oldItemPosition)
                        val newItem = new.getOrNull(newItemPosition)
                        // Rows match by userId, so two entries with null ids count as the same
                        // item.
                        return oldItem?.userId == newItem?.userId
                    }

                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val oldItem = old.getOrNull(oldItemPosition)
                        val newItem = new.getOrNull(newItemPosition)
                        // Data-class equality covers userId, avatar and nickname, so a changed
                        // nickname or avatar rebinds that row.
                        return oldItem == newItem
                    }

                    override fun getOldListSize(): Int = old.size

                    override fun getNewListSize(): Int = new.size
                }
            }
        )
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doOnNext {
                // setAll takes the third element and dispatchUpdatesTo the second; items are
                // replaced first so rows rebound by the diff read the new data.
                adapter.items.setAll(it.third)
                it.second.dispatchUpdatesTo(adapter)
            }
            .subscribe()

        pageListing.pageState
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { state ->
                val firstPage = (state.pageKey == null || state.pageKey == 1)
                when (state.lastPageRequestStatus) {
                    is PageRequestStatus.Idle, is PageRequestStatus.Success -> {
                        if (firstPage && state.pageEmpty) {
                            binding.statefulView.showStateful(StatefulLayout2())
                        }
                    }
                    is PageRequestStatus.Failure -> {
                        if (firstPage) {
                            // Retry restarts from the first page.
                            binding.statefulView.showStateful(FailureStateView {
                                pageListing.refresh.invoke()
                            })
                        }
                        // Both indicators are stopped because either gesture may have started the
                        // request.
                        binding.refreshLayout.finishRefreshing()
                        binding.refreshLayout.finishLoadMore()
                    }
                    is PageRequestStatus.Loading -> {
                        if (firstPage) {
                            binding.statefulView.showContent()
                        }
                        binding.refreshLayout.finishRefreshing()
                        binding.refreshLayout.finishLoadMore()
                        binding.refreshLayout.setNoMore(state.hasNextPage)
                    }
                }
            }
            .subscribe()
    }

    private fun removeBlock(data: BlockUser) {
        // Entries without a userId are ignored, with no dialog or request.
        val targetUserId = data.userId ?: return
        Observable.just(targetUserId)
            .flatMap { RelationManager.blockUser(it, 2).subscribeOn(Schedulers.io()) }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doOnSubscribe { d ->
                // Cancelling the loading dialog aborts the request
                showLoadingDialog {
                    // Once disposed, neither doOnNext nor doOnError runs, so no toast appears.
                    d.dispose()
                }
            }
            .doOnNext {
                // indexOf uses data-class equality, so if a refresh has since replaced or changed
                // the entry, index is -1 and only the toast shows.
                val index = adapter.items.indexOf(data)
                if (index >= 0) {
                    adapter.items.removeAt(index)
                    adapter.notifyItemRemoved(index)
                    if (adapter.items.isEmpty()) {
                        // Removing the last visible row fetches the first page again, so remaining
                        // server entries or the empty state can appear.
                        pageListing.refresh.invoke()
                    }
                }
                ToastUtils.showToast(R.string.toast_unblock_user_success)
                dismissLoadingDialog()
            }
            .doOnError {
                dismissLoadingDialog()
                ToastUtils.showMessage(BillingErrorMessages.messageOf(it))
            }
            .subscribe()
    }

    private fun showRemoveDialog(data: BlockUser) {
        CMMessageDialog.Builder(this)
            .setMessage(R.string.msg_unblock_user)
            .setNegativeButton(R.string.cancel) { d, _ -> d.dismiss() }
            .setPositiveButton(R.string.ok) { d, _ ->
                removeBlock(data)
                // The request started above runs on its own subscription, so closing the dialog
                // does not cancel it.
                d.dismiss()
            }
            .show()
    }
}
