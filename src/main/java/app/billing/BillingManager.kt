/*
 * Connects Play Billing purchases to a backend shopping-order service and reports progress on one
 * PageRequestStatus stream. The init block runs on first access and subscribes to the core
 * library's connection and purchase streams. Each paid BillingOrder is fed into
 * billingOrderSubject, and deliverOrder creates a server order, polls it until it reaches a final
 * status, then consumes it on success. Success means delivery started, Loading means delivered,
 * and Failure carries a PurchaseOrder with a coded BillingException. Because statusSubject is a
 * PublishSubject, observers only get events emitted after they subscribe.
 */
package app.billing

import app.api.ApiProvider
import errors.BillingErrorMessages
import app.util.ResourceUtils
import com.valtevex.avacut.common.R
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.lib.google.play.billing.BillingOrder
import com.valtevex.lib.google.play.billing.BillingManager as BillingCore
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.rx.repeatWithDelay
import com.evneren.lib.app.component.rx.retryWithDelay
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

object BillingManager {
    private val shoppingApi = ApiProvider.getApi(PayApi::class.java)

    // Create shopping order after purchase successful
    private val billingOrderSubject: PublishSubject<BillingOrder> = PublishSubject.create()


    // Delivery status of purchase orders
    private val statusSubject = PublishSubject.create<PageRequestStatus>()

    // Delivers paid orders, observes the billing connection and purchases, then connects
    init {
        // flatMap lets several orders be delivered at once. deliverOrder turns its own errors into
        // Failure statuses and empty streams, so this subscription keeps running after a failed
        // delivery.
        billingOrderSubject.flatMap(::deliverOrder).subscribe()
        BillingCore.connectionState.doOnNext {
            logStatus(it)
        }.subscribe()
        // processStatus wraps each event in its own Observable, so an exception thrown while
        // handling one purchase is logged and dropped instead of ending this subscription.
        BillingCore.purchaseEvents.flatMap(::processStatus).subscribe()
        BillingCore.connect()
    }

    /**
     * The purchase result is not returned here; it arrives later through purchaseEvents and is
     * handled by handlePurchaseStatus.
     */
    fun startPurchase(productId: String, productType: String = "inapp", isConsumable: Boolean = true) {
        BiTracker.trackEventWithParams(
            "PURCHASE",
            null,
            "TYPE" to "start_paying"
        )
        BillingCore.addProduct(productId, productType, isConsumable)
    }

    // Billing orders not acknowledged yet, wrapped as purchase orders
    val noAcknowledgedOrders: Observable<List<PurchaseOrder>> = BillingCore.ordersUpdated.map { wrapBillingOrders(it) }

    /**
     * Exposes statusSubject only as an Observable, so callers can read statuses but cannot push
     * them.
     */
    val statusObservable: Observable<PageRequestStatus> = statusSubject

    /**
     * Each order passes through fromBillingOrder, so every wrapped order has status 3.
     */
    private fun wrapBillingOrders(billingOrders: List<BillingOrder>): List<PurchaseOrder> = billingOrders.map(PurchaseOrder.Companion::fromBillingOrder)

    private fun processStatus(status: PageRequestStatus): Observable<PageRequestStatus> {
        return Observable.just(status)
            .doOnNext(::handlePurchaseStatus)
            .onErrorResumeNext(::logAndIgnoreError)
    }

    // Parse PageRequestStatus, and decide to deliver order or notify failed result
    private fun handlePurchaseStatus(status: PageRequestStatus) {
        when (status) {
            is PageRequestStatus.Failure -> {
                BiTracker.trackEventWithParams(
                    "PURCHASE",
                    null,
                    "TYPE" to "payment_failed"
                )
                // The ERROR_PAY_FAIL code and the original error as cause let
                // BillingException.isCancel recognise a user cancellation. When the key is not a
                // list, joinProductIds receives null.
                statusSubject.onNext(
                    PageRequestStatus.Failure(
                        PurchaseOrder.fromThirdGoodsId(BillingCore.joinProductIds(status.key as? List<String>)),
                        BillingException(BillingException.ERROR_PAY_FAIL, cause = status.error)
                    )
                )
            }
            is PageRequestStatus.Idle -> Unit
            is PageRequestStatus.Success -> Unit
            is PageRequestStatus.Loading -> (status.value as? BillingOrder)?.let { order ->
                BiTracker.trackEventWithParams(
                    "PURCHASE",
                    null,
                    "TYPE" to "payment_successful"
                )
                // Only a Loading status whose value is a BillingOrder counts as a paid purchase;
                // any other Loading value is ignored.
                billingOrderSubject.onNext(order)
            }
        }
    }

    private fun logAndIgnoreError(error: Throwable): Observable<PageRequestStatus> {
        LogUtils.e(error)
        return Observable.empty()
    }

    // Emits a delivering status, creates the shopping order and polls it until delivery finishes
    // Failures are reported on the status subject
    private fun deliverOrder(order: BillingOrder): Observable<PurchaseOrder> {
        // observeOn moves order creation and polling onto the io scheduler, off the thread that
        // emitted the purchase.
        return Observable.just(order)
            .observeOn(Schedulers.io())
            .flatMap(::createShoppingOrder)
            .flatMap(::queryShoppingOrder)
            .doOnNext(::handleDeliveryStatus)
            .doOnSubscribe {
                // doOnSubscribe runs before any network call, so the Success "delivering" status
                // always comes before the result statuses for the same order.
                emitDelivering(order, it)
            }
            .onErrorResumeNext { it: Throwable ->
                onDeliveryError(order, it)
            }
    }

    private fun createShoppingOrder(billingOrder: BillingOrder): Observable<String> {
        // The call is retried through retryWithDelay before onCreateOrderError takes over.
        return shoppingApi.createOrder(billingOrder.orderId, billingOrder.productIds, 1, billingOrder.purchaseToken, billingOrder.quantity)
            .retryWithDelay(1, 3, 3)
            .onErrorResumeNext { it: Throwable -> onCreateOrderError(billingOrder, it) }
    }

    private fun onCreateOrderError(billingOrder: BillingOrder, error: Throwable): Observable<String> {
        statusSubject.onNext(
            PageRequestStatus.Failure(
                PurchaseOrder.fromBillingOrder(billingOrder),
                BillingException(BillingException.ERROR_CREATE_ORDER_FAIL, ResourceUtils.getString(R.string.shopping_error_delivered), error)
            )
        )
        // An empty result skips queryShoppingOrder and does not trigger onDeliveryError, so a
        // failed creation reports exactly one Failure.
        return Observable.empty()
    }

    // After delivering successful, acknowledges the order immediately
    private fun handleDeliveryStatus(order: PurchaseOrder) {
        // status 2 is a completed delivery, 3 a failed one; 0 and 1 are still in progress
        when (order.status) {
            // Statuses 0 and 1 reach here only when polling stopped before a final status. The
            // last polled order is reported as a Failure with a "delivering" message.
            0 -> statusSubject.onNext(
                PageRequestStatus.Failure(
                    order,
                    BillingException(BillingException.ERROR_PRE_DELIVERING, ResourceUtils.getString(R.string.shopping_toast_delivering))
                )
            )
            1 -> statusSubject.onNext(
                PageRequestStatus.Failure(
                    order,
                    BillingException(BillingException.ERROR_DELIVERING, ResourceUtils.getString(R.string.shopping_toast_delivering))
                )
            )
            2 -> {
                // The Play order id is stored in thirdOrderSn. When it is null nothing is
                // consumed, but Loading is still emitted.
                order.thirdOrderSn?.let { BillingCore.consumeOrders(listOf(it)) }
                statusSubject.onNext(PageRequestStatus.Loading(order))
            }
            // Status 3 is a delivery the server marked as failed.
            3 -> statusSubject.onNext(
                PageRequestStatus.Failure(
                    order, BillingException(BillingException.ERROR_DELIVERING_FAILED, ResourceUtils.getString(R.string.shopping_error_delivered))
                )
            )
            else -> statusSubject.onNext(
                PageRequestStatus.Failure(
                    order,
                    BillingException(BillingException.ERROR_UNKNOWN, ResourceUtils.getString(R.string.lib_core_error_unknown))
                )
            )
        }
    }

    /**
     * Errors that survive the retries in queryShoppingOrder end here. Returning empty keeps the
     * outer billingOrderSubject chain alive.
     */
    private fun onDeliveryError(order: BillingOrder, error: Throwable): Observable<PurchaseOrder> {
        statusSubject.onNext(
            PageRequestStatus.Failure(
                PurchaseOrder.fromBillingOrder(order),
                BillingException(BillingException.ERROR_DELIVERING_FAILED, ResourceUtils.getString(R.string.shopping_error_delivered), error)
            )
        )
        return Observable.empty()
    }

    private fun emitDelivering(order: BillingOrder, subscription: Disposable?) {
        // Success carries the order as built by fromBillingOrder, with status 3 and orderSn "0",
        // because no server order exists yet.
        statusSubject.onNext(PageRequestStatus.Success(PurchaseOrder.fromBillingOrder(order)))
    }

    // Polls the shopping order until its status is final
    private fun queryShoppingOrder(shoppingOrderId: String): Observable<PurchaseOrder> {
        // takeUntil passes the first order with status 2 or 3 and then stops. takeLast(1) emits
        // only the last polled order. If repeating ends with no final status, the order emitted
        // has status 0 or 1, which handleDeliveryStatus reports as still delivering.
        return shoppingApi.getOrderInfo(shoppingOrderId)
            .retryWithDelay(1, 3, 3)
            .repeatWithDelay(1, 5, 1)
            .takeUntil(::isDeliveringOrDelivered)
            .takeLast(1)
    }

    /**
     * True only for the two final statuses: 2 (delivered) and 3 (failed).
     */
    private fun isDeliveringOrDelivered(order: PurchaseOrder): Boolean {
        return order.status == 2
            || order.status == 3
    }

    /**
     * Ids may be null; null ids are dropped before they reach BillingCore.
     */
    fun acknowledgeOrders(billingOrderIds: List<String?>) {
        BillingCore.consumeOrders(billingOrderIds.filterNotNull())
    }

    fun consumeOrder(billingOrderId: String) {
        BillingCore.consumeOrder(billingOrderId)
    }

    /**
     * Only the Failure branch is shown to the user, as a toast built from the error. The other
     * states are only logged.
     */
    private fun logStatus(status: PageRequestStatus) {
        when (status) {
            is PageRequestStatus.Failure -> {
                LogUtils.e("connect google play billing fail:" + status.error)
                ToastUtils.show(BillingErrorMessages.getMessage(status.error))
            }
            is PageRequestStatus.Idle -> LogUtils.d("google play billing connecting init")
            is PageRequestStatus.Success -> LogUtils.d("google play billing connecting...")
            is PageRequestStatus.Loading -> LogUtils.d("google play billing connected")
        }
    }

    /**
     * This disconnects the core client only; the subscriptions made in init stay in place.
     */
    fun disconnect() {
        BillingCore.disconnect()
    }
}
