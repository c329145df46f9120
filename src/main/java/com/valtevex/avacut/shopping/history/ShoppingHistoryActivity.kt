/*
 * Shows a paged list of purchase orders with pull-to-refresh and load-more, and lets the user act
 * on orders whose status is 3. onCreate connects the refresh layout to the view model's refresh
 * and loadMore. It passes the view model's page items through a DiffUtil transform into a
 * MultiTypeAdapter and reacts to page request states by ending refresh animations and switching
 * stateful views. A third stream from BillingManager shows a loading dialog while billing work
 * runs, reports errors by code, then resubmits the order to the view model or refreshes. All three
 * streams are bound to the lifecycle; the diff callback reads the adapter's items as the old list,
 * so those items may only be replaced after the diff is computed.
 */
package com.valtevex.avacut.shopping.history

import android.content.Intent
import android.os.Bundle
import android.text.Html
import androidx.activity.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing.BillingException
import app.billing.BillingManager
import app.billing.PurchaseOrder
import errors.BillingErrorMessages
import app.binding.HistoryActivityBinding
import app.permission.ContextProxy
import app.process.isBlankOrZero
import app.util.ResourceUtils
import com.valtevex.avacut.common.R
import com.valtevex.avacut.common.utils.NumberFormatUtils
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.rx.DiffResultTransformer
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ShoppingHistoryActivity : AppBaseActivity() {

    companion object {
        /**
         * Builds an explicit intent from the proxy's context and launches it through the same
         * proxy.
         */
        fun start(contextProxy: ContextProxy) {
            contextProxy.startActivity(
                Intent(
                    contextProxy.getContext(),
                    ShoppingHistoryActivity::class.java
                )
            )
        }

    }

    private lateinit var binding: HistoryActivityBinding
    private val viewModel: ShoppingHistoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = HistoryActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both gestures are wired here; load-more is later turned on or off per page by
        // hasNextPage.
        binding.refresh.setEnableRefresh(true)
        binding.refresh.setAutoLoadMore(true)
        binding.refresh.setRefreshListener {
            viewModel.refresh()
        }

        binding.refresh.setLoadMoreListener {
            viewModel.loadMore()
        }

        val adapter = MultiTypeAdapter.create(this)
            .register(ShoppingHistoryAdapter().setOnItemClickListener { item, position ->
                val orderSn = item.orderSn
                val thirdOrderSn = item.thirdOrderSn
                // Only status 3 rows, which bind shows as failed, react to taps. If there is no
                // local order number but there is a third-party one, the order is handed to
                // BillingManager.consumeOrder, and its outcome comes back through statusObservable
                // below. Otherwise a dialog that cannot be cancelled shows the error text.
                if (item.status == 3) {
                    if (orderSn.isBlankOrZero() && !thirdOrderSn.isNullOrEmpty()) {
                        BillingManager.consumeOrder(thirdOrderSn)
                    } else {
                        CMMessageDialog.Builder(this)
                            .setMessage(
                                Html.fromHtml(
                                    ResourceUtils.getString(R.string.shopping_error_delivered)
                                )
                            )
                            .setPositiveButton(R.string.common_ok)
                            .setNegativeButton(null, null)
                            .setCancelable(false)
                            .show()
                    }
                }
            })
        binding.historyList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        binding.historyList.adapter = adapter
        // The transformer computes the diff between the adapter's current items and each new list;
        // the emitted triple carries the diff result second and the new list third.
        viewModel.getPageItems()
            .compose(
                DiffResultTransformer.create { newList: List<PurchaseOrder> ->
                    ShoppingHistoryDiffCallback(
                        adapter, newList
                    )
                }
            )
            .compose(bindToLifecycle())
            .doOnNext { items ->
                val diffResult = items.second
                val newList = items.third
                // The items are replaced before dispatching so the adapter's size matches the new
                // list when the diff's notifications arrive. Clearing them earlier would corrupt
                // the diff, which was computed against the old contents.
                adapter.items.clear()
                adapter.items.addAll(newList)
                diffResult.dispatchUpdatesTo(adapter)
                val isEmpty = newList.isEmpty()
                if (isEmpty) {
                    binding.stateful.showStateful(ButtonStyle.of(ButtonStyle.EMPTY))
                } else {
                    binding.stateful.showContent()
                }
            }
            .subscribe()

        // Page state changes are handled on the main thread, because they touch views.
        viewModel.getPageStates()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val r = it.lastPageRequestStatus
                when (r) {
                    is PageRequestStatus.Failure -> {
                        // Whichever of the refresh or load-more animations is running is stopped
                        // on failure as well as on success, so the spinner never hangs.
                        if (binding.refresh.isRefreshing) {
                            binding.refresh.finishRefreshing()
                        }
                        if (binding.refresh.isLoadingMore) {
                            binding.refresh.finishLoadMore()
                        }
                        binding.refresh.setEnableLoadMore(it.hasNextPage)
                        // A failure only replaces the screen when nothing is listed; the retry
                        // action shows the loading layout first and then refreshes. If rows are
                        // already listed, they stay visible.
                        if (it.pageEmpty) {
                            binding.stateful.showStateful(FailureStateView {
                                binding.stateful.showStateful(StatefulLayout2(StatefulLayout2.Size.NORMAL))
                                viewModel.refresh()
                            })
                        }
                    }

                    is PageRequestStatus.Loading, is PageRequestStatus.Idle -> {
                        // The full-screen loading layout shows only for an empty page, so
                        // refreshing over existing rows keeps them visible.
                        if (it.pageEmpty) {
                            binding.stateful.showStateful(StatefulLayout2(StatefulLayout2.Size.NORMAL))
                        }
                    }

                    is PageRequestStatus.Success -> {
                        if (binding.refresh.isRefreshing) {
                            binding.refresh.finishRefreshing()
                        }
                        if (binding.refresh.isLoadingMore) {
                            binding.refresh.finishLoadMore()
                        }
                        binding.refresh.setEnableLoadMore(it.hasNextPage)
                        if (it.pageEmpty) {
                            binding.stateful.showStateful(ButtonStyle.of(ButtonStyle.EMPTY))
                        } else {
                            binding.stateful.showContent()
                            // Reached only for a non-empty page with no next page.
                            if (!it.hasNextPage) {
                                //显示没有更多数据的提示
                                binding.refresh.setNoMore(true)
                            }
                        }
                    }
                }
            }
        // Reflects the progress of the consume call started from the item click.
        BillingManager.statusObservable
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    is PageRequestStatus.Failure -> {
                        dismissLoadingDialog()
                        val input = (it.key as? PurchaseOrder)
                        val billingException = it.error as? BillingException
                        // Codes 4 and 1 open a blocking dialog with the HTML-rendered message;
                        // every other code, and a missing BillingException, ends in a toast.
                        when (billingException?.code) {
                            6 -> {
                                ToastUtils.show(BillingErrorMessages.messageOf(billingException))
                            }

                            2, 3, 5 -> {
                                ToastUtils.show(BillingErrorMessages.messageOf(billingException))
                            }

                            4, 1 -> {
                                CMMessageDialog.Builder(this)
                                    .setMessage(
                                        Html.fromHtml(
                                            BillingErrorMessages.messageOf(billingException)
                                        )
                                    )
                                    .setPositiveButton(R.string.common_ok)
                                    .setNegativeButton(null, null)
                                    .setCancelable(false)
                                    .show()
                            }

                            else -> {
                                ToastUtils.show(BillingErrorMessages.messageOf(billingException))
                            }
                        }
                        // The failure key is the order, if it is a PurchaseOrder: it is passed on
                        // to submitOrder even after an error. Without one, the list is simply
                        // reloaded.
                        if (input != null) {
                            viewModel.submitOrder(input)
                        } else {
                            viewModel.refresh()
                        }

                    }

                    is PageRequestStatus.Loading, is PageRequestStatus.Idle -> {
                        // Any loading or idle status from billing shows the loading dialog, which
                        // the failure and success branches dismiss.
                        showLoadingDialog(null, false, false)
                    }

                    is PageRequestStatus.Success -> {
                        dismissLoadingDialog()
                        // On success the order comes from value rather than key, and it is handled
                        // the same way as in the failure branch.
                        val input = it.value as? PurchaseOrder
                        if (input != null) {
                            viewModel.submitOrder(input)
                        } else {
                            viewModel.refresh()
                        }
                    }
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen comes to the foreground, including the first time.
        BillingManager.disconnect()
    }

    /**
     * The old list is the adapter's live items, and the new list is the one passed in. The
     * callback is valid only until doOnNext replaces the items.
     */
    class ShoppingHistoryDiffCallback(
        private val adapter: MultiTypeAdapter,
        private val list: List<PurchaseOrder>
    ) : DiffUtil.Callback() {

        override fun getNewListSize() = list.size

        override fun getOldListSize() = adapter.items.size()

        /**
         * Rows match only if both orders are PurchaseOrder instances with equal, non-null
         * third-party numbers and equal local number, title, status, pay time and price. For
         * example, if an order changes from status 3 to 2 and nothing else changes, this returns
         * false, and the row is rebound with its new status text. An order with no third-party
         * number is never the same, so it is always rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = adapter.items.get(oldItemPosition) as? PurchaseOrder
            // getOrNull yields null past the end, which makes the check false instead of throwing.
            val newItem = list.getOrNull(newItemPosition)
            return oldItem != null &&
                    newItem != null &&
                    oldItem.orderSn == newItem.orderSn &&
                    oldItem.thirdOrderSn != null &&
                    newItem.thirdOrderSn != null &&
                    oldItem.thirdOrderSn == newItem.thirdOrderSn &&
                    oldItem.title == newItem.title &&
                    oldItem.status == newItem.status &&
                    oldItem.payTime == newItem.payTime &&
                    oldItem.totalPrice == newItem.totalPrice
        }

        /**
         * An order's identity is its third-party number. If that number is null on either side,
         * the order counts as a removal plus an insertion rather than a move.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = adapter.items.get(oldItemPosition) as? PurchaseOrder
            val newItem = list.getOrNull(newItemPosition)
            return oldItem != null &&
                    newItem != null &&
                    oldItem.thirdOrderSn != null &&
                    newItem.thirdOrderSn != null &&
                    oldItem.thirdOrderSn == newItem.thirdOrderSn
        }
    }

    /**
     * Registers a single row type whose view type id is the layout resource itself.
     */
    class ShoppingHistoryAdapter : ItemViewDelegate<PurchaseOrder>() {

        override fun getItemViewType(item: PurchaseOrder): Int {
            return R.layout.shopping_item_history
        }

        override fun bind(helper: ViewHelper, item: PurchaseOrder, position: Int) {
            // When the title is null, the third-party goods id is shown instead.
            helper.setText(R.id.tv_product_name, item.title ?: item.thirdGoodsId)
            // The price always gets a minus sign and a dollar sign, with a two-decimal pattern.
            helper.setText(
                R.id.tv_price,
                "-$" + NumberFormatUtils.formatDecimal(item.totalPrice, "0.00")
            )

            // payTime is in seconds
            val payTime = item.payTime
            val calendar = Calendar.getInstance()
            // Converts to milliseconds; for example, a pay time of 90 becomes 90000 ms.
            calendar.timeInMillis = payTime * 1000
            // Uses a 12-hour clock in the device locale, so 14:05 shows as 02:05 PM.
            helper.setText(
                R.id.tv_time,
                SimpleDateFormat("MMM dd, yyyy \u00b7 hh:mm a", Locale.getDefault()).format(calendar.time)
            )
            // Statuses 0 and 1 share the delivering text, 2 shows delivered, and 3 shows an HTML
            // failure text that matches the tap handling above. Any other value leaves the status
            // blank.
            helper.setText(
                R.id.tv_status, when (item.status) {
                    0, 1 -> ResourceUtils.getString(R.string.shopping_history_status_delivering)
                    2 -> ResourceUtils.getString(R.string.shopping_history_status_delivered)
                    3 -> Html.fromHtml(ResourceUtils.getString(R.string.shopping_history_status_deliver_fail))
                    else -> ""
                }
            )
        }
    }

}
