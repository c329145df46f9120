/*
 * Keeps the order history as one merged list in a BehaviorSubject, which two paths feed. The pager
 * asks PayApi for pages of 50 orders and combines each page with the latest
 * BillingManager.noAcknowledgedOrders. It merges both into the held list, sends order numbers
 * whose merged entry has status 2 to acknowledgeOrders, and publishes the list newest payTime
 * first. Orders passed to submitOrder go through a PublishSubject and are merged on the
 * computation scheduler, replacing any entry with the same thirdOrderSn. Both paths replace the
 * list inside synchronized(ordersSubject), so neither overwrites the other's update.
 */
package com.valtevex.avacut.shopping.history

import androidx.lifecycle.SavedStateHandle

import app.api.ApiProvider
import app.billing.BillingManager
import app.billing.PayApi
import app.billing.PurchaseOrder
import app.process.isBlankOrZero

import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class ShoppingHistoryViewModel(private val savedStateHandle: SavedStateHandle) : SubjectViewModel() {

    private val ordersSubjectLazy = lazy { ApiProvider.getApi(PayApi::class.java) }

    private val orderDao: PayApi
        get() = ordersSubjectLazy.value

    private val ordersSubject = BehaviorSubject.create<List<PurchaseOrder>>()

    /**
     * combineLatest reruns this merge on every new emission of either source, so one page can be
     * merged more than once; page!! throws if the pager passes a null key.
     */
    private val pager = PagedData.createPageNumberPagedData(ordersSubject, { isRefresh, page, keyGenerator ->
        Observable.combineLatest(
            orderDao.getOrderList(page!!, 50).subscribeOn(Schedulers.io()),
            BillingManager.noAcknowledgedOrders
        ) { shoppingOrders: List<PurchaseOrder>, unConfirmOrders: List<PurchaseOrder> ->
            synchronized(ordersSubject) {
            // The first page starts from an empty list, so everything held, including submitted
            // orders, is dropped; later pages build on the held list.
            val current = if (keyGenerator.isFirstPageKey(page)) {
                emptyList()
            } else {
                ordersSubject.value ?: emptyList()
            }
            // Held orders whose orderSn is blank or zero, or that are already part of the fetched
            // page, are dropped. The freshly fetched page is then appended after the rest.
            val unFinishedOrders = current.filterNot { it.orderSn.isBlankOrZero() || it in shoppingOrders } + shoppingOrders
            // Unconfirmed orders with no thirdOrderSn match in the merged list are added: with
            // merged numbers A and B and unconfirmed A and C, only C is added.
            val newOrders = unConfirmOrders.filter { newOrder ->
                unFinishedOrders.none { it.thirdOrderSn == newOrder.thirdOrderSn }
            }
            val ordersToAcknowledge = unConfirmOrders.filter { unConfirmed ->
                unFinishedOrders.any {
                    it.thirdOrderSn == unConfirmed.thirdOrderSn && it.status == 2
                }
            }.map { it.thirdOrderSn }.distinct()
            if (ordersToAcknowledge.isNotEmpty()) {
                BillingManager.acknowledgeOrders(ordersToAcknowledge)
            }
            val allOrders = (unFinishedOrders + newOrders).sortedByDescending { it.payTime }
            ordersSubject.onNext(allOrders)
            // When the first page comes back empty but the merged list is not, the whole merged
            // list is reported as that page, so unconfirmed orders alone still fill it.
            val finalShoppingOrders = if (keyGenerator.isFirstPageKey(page) && shoppingOrders.isEmpty() && allOrders.isNotEmpty()) {
                allOrders
            } else {
                shoppingOrders
            }
            PageStatus.create(page, finalShoppingOrders, keyGenerator)
            }
        }
    })

    fun getPageItems() = pager.list
    fun getPageStates() = pager.pageState

    fun refresh() {
        pager.refresh()
    }

    fun loadMore() {
        pager.loadMore()
    }

    private val orderUpdates = PublishSubject.create<PurchaseOrder>()

    init {
        // Errors are caught per order inside flatMap, so one failed order does not end this
        // subscription.
        orderUpdates.compose(untilCleared())
            .flatMap { handleNewOrder(it) }
            .subscribe()
    }

    fun submitOrder(shoppingOrder: PurchaseOrder) {
        orderUpdates.onNext(shoppingOrder)
    }

    private fun handleNewOrder(order: PurchaseOrder): ObservableSource<PurchaseOrder> {
        return Observable.just(order)
            .observeOn(Schedulers.computation())
            .doOnNext { addOrder(it) }
            .onErrorResumeNext { it: Throwable -> onOrderError(it) }
    }

    /**
     * Replaces by thirdOrderSn: held [X(sn 1), Y(sn 2)] plus a new X' with sn 1 gives [Y, X']
     * before sorting by payTime.
     */
    private fun addOrder(order: PurchaseOrder) {
        synchronized(ordersSubject) {
        val existingOrders = ordersSubject.value?.toMutableList() ?: mutableListOf()
        existingOrders.removeAll { it.thirdOrderSn == order.thirdOrderSn }
        existingOrders.add(order)
        val sortedOrders = existingOrders.sortedByDescending { it.payTime }
        ordersSubject.onNext(sortedOrders)
        }
    }

    private fun onOrderError(e: Throwable): ObservableSource<PurchaseOrder> {
        LogUtils.e(e)
        return Observable.empty()
    }
}
