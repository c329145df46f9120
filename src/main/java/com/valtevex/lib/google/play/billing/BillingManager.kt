package com.valtevex.lib.google.play.billing

import cn.sydelia.android.core.util.ActivityStackUtil
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.core.common.LogUtils
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.query.QueryBuilder
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import app.util.AppContext
import app.util.ResourceUtils

object BillingManager : PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * One store named "Billing" backs both boxes; it is opened on first access to BillingManager,
     * using the application context.
     */
    private val boxStore: BoxStore = BillingModelBuilder.createBillingModel()
        .androidContext(AppContext.application)
        .name("Billing")
        .build()
    private val orderBox: Box<BillingOrder> = boxStore.boxFor(BillingOrder::class.java)
    private val productBox: Box<BillingProduct> = boxStore.boxFor(BillingProduct::class.java)

    private val initSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Reconnect requests come from disconnects, from an unavailable service or from a purchase
     * waiting on a failed connection; init throttles them so a burst leads to one connect attempt.
     */
    private val reconnectSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * A behavior subject, so a late subscriber such as the purchase flow in syncProducts sees the
     * current client state at once; it holds no value until connect first builds a client.
     */
    private val connectionStateSubject: BehaviorSubject<PageRequestStatus> =
        BehaviorSubject.create()
    /**
     * Raw Play purchases from onPurchasesUpdated or queryAllPurchases, which init turns into
     * stored orders.
     */
    private val purchasesSubject: PublishSubject<List<Purchase>> =
        PublishSubject.create()
    /**
     * Orders to run through processOrder, fed by newly stored purchases, by syncProducts when an
     * undelivered order already exists, and by handleConsumeOrder.
     */
    private val ordersSubject: PublishSubject<List<BillingOrder>> =
        PublishSubject.create()
    private val productsSubject: PublishSubject<List<BillingProduct>> =
        PublishSubject.create()
    /**
     * Exposed as purchaseEvents: Loading(order) when an order is ready for delivery, Failure with
     * the products or null when something went wrong.
     */
    private val purchaseEventSubject: PublishSubject<PageRequestStatus> =
        PublishSubject.create()
    private val orderIdsSubject: PublishSubject<List<String>> =
        PublishSubject.create()
    /**
     * Starts with Unit, so the first subscriber to ordersUpdated gets an initial read without
     * waiting for a change.
     */
    private val ordersUpdatedActionSubject: BehaviorSubject<Unit> =
        BehaviorSubject.createDefault(Unit)
    private val orderIdSubject: PublishSubject<String> =
        PublishSubject.create()
    private val queryPurchasesSubject: PublishSubject<Unit> =
        PublishSubject.create()

    val purchaseEvents: Observable<PageRequestStatus> = purchaseEventSubject

    val connectionState: Observable<PageRequestStatus> = connectionStateSubject

    /**
     * Each trigger re-queries PURCHASED, undelivered orders; cacheWithInitialCapacity subscribes
     * upstream once and replays every list emitted so far to later subscribers, the 1 being only a
     * size hint.
     */
    val ordersUpdated: Observable<List<BillingOrder>> = ordersUpdatedActionSubject
        .flatMap {
            onOrdersUpdated(it)
        }.cacheWithInitialCapacity(1)

    /**
     * Null until connect builds a client, and again after disconnect; methods that call Play copy
     * it into a local first and handle the null case.
     */
    private var billingClient: BillingClient? = null

    // Number of active users of the billing connection
    @Volatile
    private var retryCount: Int = 0

    /**
     * Each pipeline ends in an onErrorResumeNext that returns an empty Observable, so a failing
     * item is logged and the subject keeps serving later items; switchMap is used where only the
     * newest request matters and flatMap where every item must be handled.
     */
    init {
        // throttleLast emits at most the latest request in each 3-second window, so a reconnect
        // runs up to 3 seconds after it is asked for.
        reconnectSubject
            .throttleLast(3, TimeUnit.SECONDS)
            .switchMap {
                reconnectAfterDelay(it)
            }.subscribe()
        // Saving runs on the io scheduler; a failure here is only logged, and those purchases are
        // dropped from this pass.
        purchasesSubject.flatMap {
            Observable.just(it).observeOn(Schedulers.io()).doOnNext {
                convertPurchasesToOrders(it)
            }.onErrorResumeNext { it: Throwable ->
                onSavePurchasesError(it)
            }
        }.subscribe()
        // All orders of a batch are processed and collected with toList, and only then is
        // ordersUpdated triggered once; an error in any order ends the whole batch after logging,
        // with no update.
        ordersSubject.flatMap {
            Observable.fromIterable(it).observeOn(Schedulers.io()).flatMap {
                processOrder(it)
            }.toList().toObservable().doOnNext {
                notifyOrdersUpdated(it)
            }.onErrorResumeNext { it: Throwable ->
                onOrderProcessError(it)
            }
        }.subscribe()
        orderIdsSubject.flatMap {
            markOrdersConsumed(it)
        }.subscribe()
        // Single consume requests are looked up on io; a thrown error becomes a Failure on
        // purchaseEvents.
        orderIdSubject.flatMap {
            Observable.just(it).observeOn(Schedulers.io()).doOnNext {
                handleConsumeOrder(it)
            }.onErrorResumeNext { it: Throwable ->
                onPurchaseStateError(it)
            }
        }.subscribe()
        // switchMap means a new product request cancels a previous one that is still waiting for
        // the connection or for product details.
        productsSubject.switchMap {
            refreshProducts(it)
        }.subscribe()
        // A new query request drops any earlier query whose results have not arrived yet.
        queryPurchasesSubject.switchMap {
            queryAllPurchases(it)
        }.subscribe()
    }

    /**
     * Consumes the purchase token with Play and emits the order once the callback has recorded the
     * outcome; with no client the order passes through unchanged and no purchase event is sent.
     */
    private fun acknowledgePurchase(
        order: BillingOrder,
        products: List<BillingProduct>?,
        emitter: ObservableEmitter<BillingOrder>
    ) {
        val client = billingClient
        if (client != null) {
            val params = ConsumeParams.newBuilder()
                .setPurchaseToken(order.purchaseToken)
                .build()
            // The emitter is completed only from this callback, so the batch's toList in init
            // waits until Play answers.
            client.consumeAsync(params) { result, _ ->
                onAcknowledgeResult(order, products, emitter, result)
            }
        } else {
            emitter.onNext(order)
            emitter.onComplete()
        }
    }

    /**
     * Upserts one row per purchase: an existing row with the same orderId is updated, which keeps
     * the local isDelivered and isConsumed flags that Play does not report; otherwise a new
     * BillingOrder is created.
     */
    private fun convertPurchasesToOrders(purchases: List<Purchase>) {
        val orders = purchases.map {
            orderBox.query(BillingOrderEntityInfo.orderId.equal(it.orderId)).build().use { query ->
                (query.findUnique() ?: BillingOrder()).apply {
                    orderId = it.orderId
                    // Product ids are stored as one comma string, e.g. products [a, b] give "a,b",
                    // and syncProducts later matches that string exactly.
                    productIds = joinProductIds(it.products)
                    purchaseToken = it.purchaseToken
                    purchaseState = it.purchaseState
                    isAcknowledged = it.isAcknowledged
                    purchaseTime = it.purchaseTime
                }.also {
                    orderBox.put(it)
                }
            }
        }
        if (orders.isNotEmpty()) {
            ordersSubject.onNext(orders)
        }
    }

    /**
     * Builds one query entry per product; with no client it fails at once with SERVICE_UNAVAILABLE
     * instead of waiting for a callback.
     */
    private fun emitProductDetails(
        products: List<BillingProduct>,
        emitter: ObservableEmitter<List<ProductDetails>>
    ) {
        val client = billingClient
        if (client != null) {
            val productDetailList = products.map {
                LogUtils.d("query:${it.productId} - ${it.productType}")
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it.productId)
                    .setProductType(it.productType)
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productDetailList)
                .build()
            client.queryProductDetailsAsync(params) { result, list ->
                onProductDetailsResult(emitter, result, list)
            }
        } else {
            emitter.onError(
                BillingException(
                    BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE)
                        .setDebugMessage(ResourceUtils.getString(R.string.billing_error_client_no_ready))
                        .build()
                )
            )
        }
    }

    /**
     * Exact, case-sensitive match on orderId; returns null when no row matches, and findUnique
     * throws if more than one row matches.
     */
    fun findOrderById(orderId: String): BillingOrder? {
        return orderBox.query(
            BillingOrderEntityInfo.orderId.equal(orderId, QueryBuilder.StringOrder.CASE_SENSITIVE)
        ).build().use {
            it.findUnique()
        }
    }

    /**
     * Cold: each subscription issues its own product details query.
     */
    fun getProductDetails(products: List<BillingProduct>): Observable<List<ProductDetails>> {
        return Observable.create { emitter ->
            emitProductDetails(products, emitter)
        }
    }

    /**
     * Decides what a consume request for one stored order does: an order that is PURCHASED and not
     * yet delivered is run through processOrder again, and anything else becomes a Failure event
     * whose code says why.
     */
    private fun handleConsumeOrder(orderId: String) {
        val order = findOrderById(orderId)
        when {
            order == null -> purchaseEventSubject.onNext(
                PageRequestStatus.Failure(
                    null,
                    BillingException(
                        BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                            .setDebugMessage(ResourceUtils.getString(R.string.billing_error_not_found_local_order))
                            .build()
                    )
                )
            )

            order.purchaseState == Purchase.PurchaseState.PURCHASED && !order.isDelivered -> {
                ordersSubject.onNext(listOf(order))
            }

            // Checked after the branch above, so it catches delivered orders in any purchase
            // state.
            order.isDelivered -> {
                purchaseEventSubject.onNext(
                    PageRequestStatus.Failure(
                        null,
                        BillingException(
                            BillingResult.newBuilder()
                                .setResponseCode(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
                                .setDebugMessage(ResourceUtils.getString(R.string.billing_error_have_owned_item))
                                .build()
                        )
                    )
                )
            }

            else -> {
                // Reached for undelivered orders that are not PURCHASED, such as PENDING ones.
                purchaseEventSubject.onNext(
                    PageRequestStatus.Failure(
                        null,
                        BillingException(
                            BillingResult.newBuilder()
                                .setResponseCode(BillingClient.BillingResponseCode.ITEM_NOT_OWNED)
                                .setDebugMessage(ResourceUtils.getString(R.string.billing_error_not_owned_item))
                                .build()
                        )
                    )
                )
            }
        }
    }

    /**
     * A throw here, inside the doOnNext of queryAndLaunchPurchase, turns into onError, which
     * refreshProducts reports as a Failure carrying the products.
     */
    private fun launchBillingFlow(details: List<ProductDetails>) {
        val client = billingClient
        val activity = ActivityStackUtil.currentActivity
        // A finishing activity cannot host the Play purchase screen, so it is treated like a
        // missing client.
        if (client == null || activity == null || activity.isFinishing) {
            throw BillingException(
                BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE)
                    .setDebugMessage(ResourceUtils.getString(R.string.billing_error_client_no_ready))
                    .build()
            )
        }
        val productDetailsParamsList = details.map {
            if (it.productType == BillingClient.ProductType.SUBS) {
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(it)
                    .build()
            } else {
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(it)
                    .build()
            }
        }
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setIsOfferPersonalized(true)
            .build()
        // A successful result only means the Play screen opened; the purchase itself arrives later
        // through onPurchasesUpdated.
        val result = client.launchBillingFlow(activity, billingFlowParams)
        if (!result.isSuccess) {
            throw BillingException(result)
        }
    }

    /**
     * Records delivery locally only: matching orders get acknowledged, consumed and delivered set
     * to true with no call to Play, unknown ids are ignored, and ordersUpdated is triggered only
     * if at least one row changed.
     */
    private fun markOrdersConsumed(orderIds: List<String>): Observable<List<String>> {
        return Observable.just(orderIds).observeOn(Schedulers.io()).doOnNext {
            val modifiedOrders = mutableListOf<BillingOrder>()
            // One oneOf query fetches all listed ids; e.g. ["A", "B", "X"] with only A stored
            // updates one row.
            orderBox.query(BillingOrderEntityInfo.orderId.oneOf(it.toTypedArray())).build()
                .use { query ->
                    modifiedOrders.addAll(query.find())
                }
            modifiedOrders.forEach { order ->
                order.apply {
                    isAcknowledged = true
                    isConsumed = true
                    isDelivered = true
                }.also {
                    orderBox.put(it)
                }
            }
            if (modifiedOrders.isNotEmpty()) {
                ordersUpdatedActionSubject.onNext(Unit)
            }
        }.onErrorResumeNext { it: Throwable ->
            onConsumeOrdersError(it)
        }
    }

    private fun notifyOrdersUpdated(orders: List<BillingOrder>) {
        if (orders.isNotEmpty()) {
            ordersUpdatedActionSubject.onNext(Unit)
        }
    }

    /**
     * Records the Play consume outcome on the order, then emits and completes in every case, so
     * the batch in init carries on whatever the result.
     */
    private fun onAcknowledgeResult(
        order: BillingOrder,
        products: List<BillingProduct>?,
        emitter: ObservableEmitter<BillingOrder>,
        result: BillingResult
    ) {
        when {
            result.isSuccess -> {
                order.isAcknowledged = true
                order.isConsumed = true
                orderBox.put(order)
                purchaseEventSubject.onNext(PageRequestStatus.Loading(order))
            }

            // Play reports the item as already owned, so the order is moved out of PURCHASED;
            // processOrder and the undelivered-orders query then skip it.
            result.isItemAlreadyOwned -> {
                order.purchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE
                orderBox.put(order)
                purchaseEventSubject.onNext(
                    PageRequestStatus.Failure(
                        products,
                        BillingException(result)
                    )
                )
            }

            else -> {
                purchaseEventSubject.onNext(
                    PageRequestStatus.Failure(
                        products,
                        BillingException(result)
                    )
                )
            }
        }
        emitter.onNext(order)
        emitter.onComplete()
    }

    /**
     * Runs when the purchase flow subscribes to connectionState: after a Failure it asks for a
     * reconnect, while Idle, Success or Loading are left alone; with no state yet nothing is
     * requested, and the 6-second timeout ends the wait.
     */
    private fun onConnectAttempt(disposable: Disposable) {
        if (connectionStateSubject.value is PageRequestStatus.Failure) {
            reconnectSubject.onNext(Unit)
        }
    }

    /**
     * Any error while reconnecting is published as a SERVICE_DISCONNECTED failure, so the next
     * purchase attempt will ask for a reconnect again.
     */
    private fun <T> onConnectionError(e: Throwable): Observable<T> {
        LogUtils.e(e)
        connectionStateSubject.onNext(
            PageRequestStatus.Failure(
                null,
                BillingException(
                    BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                        .build()
                )
            )
        )
        return Observable.empty()
    }

    private fun <T> onConsumeOrdersError(e: Throwable): Observable<T> {
        LogUtils.e(e)
        return Observable.empty()
    }

    /**
     * The response code is not checked; the list is forwarded as given so the zip in
     * queryAllPurchases can complete.
     */
    private fun onInAppPurchasesResult(
        emitter: ObservableEmitter<List<Purchase>>,
        result: BillingResult,
        purchases: List<Purchase>
    ) {
        emitter.onNext(purchases)
        emitter.onComplete()
    }

    private fun <T> onLoadUndeliveredOrdersError(e: Throwable): Observable<T> {
        LogUtils.e(e)
        return Observable.empty()
    }

    private fun <T> onOrderProcessError(e: Throwable): Observable<T> {
        LogUtils.e(e)
        return Observable.empty()
    }

    /**
     * Reads the current PURCHASED, undelivered orders on the thread that emitted the trigger; an
     * empty list is still emitted, and a query error yields nothing.
     */
    private fun onOrdersUpdated(it: Unit): Observable<List<BillingOrder>> {
        return Observable.just(Unit).map {
            orderBox.query(
                BillingOrderEntityInfo.purchaseState.equal(Purchase.PurchaseState.PURCHASED)
                    .and(BillingOrderEntityInfo.isDelivered.equal(false))
            ).build().use {
                it.find()
            }
        }.onErrorResumeNext { it: Throwable -> onLoadUndeliveredOrdersError(it) }
    }

    /**
     * A successful query that returns no details is turned into an ITEM_UNAVAILABLE error, so the
     * purchase flow stops instead of launching with an empty list.
     */
    private fun onProductDetailsResult(
        emitter: ObservableEmitter<List<ProductDetails>>,
        result: BillingResult,
        details: List<ProductDetails>
    ) {
        LogUtils.d("query result: ${result.isSuccess} \n ${details.joinToString("\n") { "$it" }}")
        if (result.isSuccess) {
            if (details.isEmpty()) {
                emitter.onError(
                    BillingException(
                        BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
                            .setDebugMessage(ResourceUtils.getString(R.string.billing_error_items_unavailable))
                            .build()
                    )
                )
            } else {
                emitter.onNext(details)
                emitter.onComplete()
            }
        } else {
            emitter.onError(BillingException(result))
        }
    }

    /**
     * Attaches the product list to the failure so listeners can tell which purchase request
     * failed.
     */
    private fun <T> onPurchaseProductsError(products: List<BillingProduct>, e: Throwable): Observable<T> {
        LogUtils.e(e)
        purchaseEventSubject.onNext(PageRequestStatus.Failure(products, e))
        return Observable.empty()
    }

    private fun <T> onPurchaseStateError(e: Throwable): Observable<T> {
        LogUtils.e(e)
        purchaseEventSubject.onNext(PageRequestStatus.Failure(null, e))
        return Observable.empty()
    }

    private fun <T> onQueryPurchasesError(e: Throwable): Observable<T> {
        LogUtils.e(e)
        return Observable.empty()
    }

    private fun <T> onSavePurchasesError(e: Throwable): Observable<T> {
        LogUtils.e(e)
        return Observable.empty()
    }

    private fun onSubscriptionsResult(
        emitter: ObservableEmitter<List<Purchase>>,
        result: BillingResult,
        purchases: List<Purchase>
    ) {
        emitter.onNext(purchases)
        emitter.onComplete()
    }

    /**
     * Prepares one order for delivery. Orders that are not PURCHASED, or are already delivered,
     * pass through untouched. Otherwise the stored products named in productIds give the order a
     * name and a price. If any of those products is marked consumed and the order is not yet
     * consumed, the purchase is consumed with Play; otherwise Loading(order) is emitted right
     * away.
     */
    private fun processOrder(order: BillingOrder): Observable<BillingOrder> {
        if (order.purchaseState != Purchase.PurchaseState.PURCHASED || order.isDelivered) {
            return Observable.just(order)
        }
        val productIds = splitProductIds(order.productIds)
        val products = when {
            productIds.isEmpty() -> null
            else -> productBox.query(BillingProductEntityInfo.productId.oneOf(productIds.toTypedArray())).build().use {
                it.find()
            }
        }
        products?.let {
            // Names are joined with ", " and null names are skipped.
            order.name = it.asSequence().map {
                it.name
            }.filterNotNull().joinToString()
            // Price in currency units: micros are summed, multiplied by quantity and divided by
            // one million; e.g. products at 990000 and 2000000 micros with quantity 2 give 2990000
            // * 2 / 1000000.0 = 5.98.
            order.price = it.asSequence().map {
                it.priceAmountMicros
            }.sum() * order.quantity / 1000_000.0
            orderBox.put(order)
        }
        // Comparing with true makes a null product list count as not consumed.
        val consumed = products?.any {
            it.isConsumed
        } == true
        // An order already consumed skips the Play call, so running it again through consumeOrder
        // does not consume it twice.
        return if (consumed && !order.isConsumed) {
            Observable.create { emitter ->
                acknowledgePurchase(order, products, emitter)
            }
        } else {
            purchaseEventSubject.onNext(PageRequestStatus.Loading(order))
            Observable.just(order)
        }
    }

    private fun querySubscriptions(
        client: BillingClient,
        emitter: ObservableEmitter<List<Purchase>>
    ) {
        client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        ) { response, purchases ->
            onSubscriptionsResult(emitter, response, purchases)
        }
    }

    private fun queryInAppPurchases(
        client: BillingClient,
        emitter: ObservableEmitter<List<Purchase>>
    ) {
        client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        ) { response, purchases ->
            onInAppPurchasesResult(emitter, response, purchases)
        }
    }

    /**
     * Asks Play for in-app and subscription purchases and, once both answer, forwards the combined
     * list into the purchases pipeline; without a client it completes with nothing.
     */
    private fun queryAllPurchases(it: Unit): Observable<List<Purchase>> {
        val client = billingClient
        return if (client != null) {
            // zip pairs the single list from each query, so both callbacks must arrive before
            // anything is emitted.
            Observable.zip(
                Observable.create<List<Purchase>> { emitter ->
                    queryInAppPurchases(client, emitter)
                },
                Observable.create<List<Purchase>> { emitter ->
                    querySubscriptions(client, emitter)
                },
                { inAppPurchases: List<Purchase>, subPurchase: List<Purchase> ->
                    mergePurchases(inAppPurchases, subPurchase)
                }
            )
        } else {
            Observable.empty()
        }.doOnNext {
            handleQueriedPurchases(it)
        }.onErrorResumeNext { it: Throwable ->
            onQueryPurchasesError(it)
        }
    }

    private fun mergePurchases(
        inAppPurchases: List<Purchase>,
        subPurchase: List<Purchase>
    ): List<Purchase> {
        // In-app purchases come first, then subscriptions; duplicates are not removed.
        return inAppPurchases + subPurchase
    }

    private fun handleQueriedPurchases(purchases: List<Purchase>) {
        // An empty result is dropped, so no empty batch reaches convertPurchasesToOrders.
        if (purchases.isNotEmpty()) {
            purchasesSubject.onNext(purchases)
        }
    }

    /**
     * Moves to io before touching the store; an error from syncing, connecting, querying details
     * or launching the flow ends here as a Failure carrying the products.
     */
    private fun refreshProducts(billingProducts: List<BillingProduct>): Observable<*> {
        return Observable.just(billingProducts).observeOn(Schedulers.io()).flatMap {
            syncProducts(billingProducts, it)
        }.onErrorResumeNext { it: Throwable ->
            onPurchaseProductsError(billingProducts, it)
        }
    }

    /**
     * The delay comes from the throttle in init; this only calls connect and completes.
     */
    private fun reconnectAfterDelay(it: Unit): Observable<Unit> {
        return Observable.create<Unit> { emitter ->
            connectClient(emitter)
        }.onErrorResumeNext { it: Throwable ->
            onConnectionError(it)
        }
    }

    private fun connectClient(emitter: ObservableEmitter<Unit>) {
        connect()
        emitter.onComplete()
    }

    /**
     * Fetches details, stores their prices on io, then switches to the main thread before
     * launchBillingFlow, which the billing library expects to run on the UI thread.
     */
    private fun queryAndLaunchPurchase(
        products: List<BillingProduct>,
        it: PageRequestStatus
    ): Observable<List<ProductDetails>> {
        return getProductDetails(products).observeOn(Schedulers.io()).doOnNext {
            updateProductDetails(it)
        }.observeOn(AndroidSchedulers.mainThread()).doOnNext {
            launchBillingFlow(it)
        }
    }

    /**
     * Registers the products, then either resumes an existing undelivered order for the same
     * product set or starts a new Play purchase once the client is set up.
     */
    private fun syncProducts(
        products: List<BillingProduct>,
        results: List<BillingProduct>
    ): Observable<*> {
        // Only products with no stored row are inserted; a product already stored keeps its stored
        // fields, including isConsumed.
        results.asSequence().filter {
            productBox.query(BillingProductEntityInfo.productId.equal(it.productId)).build()
                .use { query ->
                    query.count() == 0L
                }
        }.forEach {
            productBox.put(it)
        }
        // Matches the exact joined id string, e.g. a request for [a, b] finds orders stored as
        // "a,b" but not "b,a"; found orders go through processOrder and an empty Observable is
        // returned, so no second purchase is launched.
        return orderBox.query(
            BillingOrderEntityInfo.productIds.equal(
                joinProductIds(results),
                QueryBuilder.StringOrder.CASE_SENSITIVE
            )
                .and(
                    BillingOrderEntityInfo.purchaseState.equal(
                        Purchase.PurchaseState.PURCHASED
                    )
                )
                .and(BillingOrderEntityInfo.isDelivered.equal(false))
        ).build().use { query ->
            query.find().takeIf { it.isNotEmpty() }?.let { orders ->
                ordersSubject.onNext(orders)
            }?.let { Observable.empty<Any>() } ?: run {
                // No undelivered order exists, so the new purchase waits for connectionState to
                // reach Loading, which onBillingSetupFinished emits on success; take(1) lets it
                // proceed once, and after 6 seconds without Loading the flow fails with a timeout
                // error.
                connectionState
                    .doOnSubscribe(this::onConnectAttempt)
                    .filter { it is PageRequestStatus.Loading }
                    .take(1)
                    .timeout(6, TimeUnit.SECONDS, Observable.error(
                        BillingException(
                            BillingResult.newBuilder()
                                .setResponseCode(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE)
                                .setDebugMessage(ResourceUtils.getString(R.string.billing_error_connect_play_store_timeout))
                                .build()
                        )
                    ))
                    .flatMap {
                        queryAndLaunchPurchase(products, it)
                    }
            }
        }
    }

    /**
     * Inverse of joinProductIds: "a,b" gives [a, b], and null gives an empty list.
     */
    fun splitProductIds(productIds: String?): List<String> {
        return productIds?.split(",") ?: emptyList()
    }

    /**
     * Accepts strings or BillingProducts, drops other elements and empty ids, removes duplicates
     * while keeping first-seen order, and joins with commas; e.g. [b, a, b, ""] gives "b,a", and
     * null gives an empty string.
     */
    fun joinProductIds(products: List<*>?): String {
        return products?.asSequence()?.map {
            when (it) {
                is String -> it
                is BillingProduct -> it.productId
                else -> null
            }
        }?.filterNotNull()?.filter {
            it.isNotEmpty()
        }?.distinct()?.joinToString(",") ?: ""
    }

    fun requestPurchasesQuery() {
        queryPurchasesSubject.onNext(Unit)
    }

    /**
     * Copies Play's name and one-time offer prices onto the stored product with the same id;
     * details for products that are not stored are skipped.
     */
    private fun updateProductDetails(details: List<ProductDetails>) {
        details.forEach {
            productBox.query(BillingProductEntityInfo.productId.equal(it.productId)).build().use { query ->
                query.findUnique()
            }?.let { product ->
                when (product.productType) {
                    "inapp" -> {
                        // The literals match BillingClient.ProductType values; only in-app
                        // products carry a one-time offer, and nothing is saved when it is null.
                        it.oneTimePurchaseOfferDetails?.let { details ->
                            product.name = it.name
                            product.formattedPrice = details.formattedPrice
                            product.priceAmountMicros = details.priceAmountMicros
                            product.priceCurrencyCode = details.priceCurrencyCode
                            productBox.put(product)
                        }
                    }

                    "subs" -> {
                        it.subscriptionOfferDetails
                    }

                    else -> null
                }
            }
        }
    }

    /**
     * Stores the user count and connects while it is positive; zero or a negative value is clamped
     * to 0 and closes the client.
     */
    @Synchronized
    fun updateRetryCount(count: Int) {
        retryCount = count
        if (retryCount <= 0) {
            retryCount = 0
            disconnect()
        } else {
            connect()
        }
    }

    /**
     * Adds one user; e.g. a count of 0 becomes 1, which calls connect.
     */
    fun increaseRetryCount() {
        updateRetryCount(retryCount + 1)
    }

    /**
     * Reuses the current client unless it is missing or CLOSED, in which case a new one is built
     * and Idle is published. A start is issued only when the client is neither ready nor already
     * connecting, so repeated calls do not start a second connection. Success is published just
     * before startConnection, and the setup result arrives later in onBillingSetupFinished.
     */
    @Synchronized
    fun connect() {
        val client = billingClient.takeIf {
            it != null && it.connectionState != BillingClient.ConnectionState.CLOSED
        } ?: run {
            BillingClient.newBuilder(AppContext.application)
                .enablePendingPurchases()
                .setListener(this)
                .build()
                .also {
                    billingClient = it
                }.also {
                    connectionStateSubject.onNext(PageRequestStatus.Idle())
                }
        }
        if (!client.isReady &&
            client.connectionState != BillingClient.ConnectionState.CONNECTING
        ) {
            connectionStateSubject.onNext(PageRequestStatus.Success())
            client.startConnection(this)
        }
    }

    /**
     * Ends the connection and drops the client so the next connect builds a fresh one;
     * connectionState is left unchanged.
     */
    @Synchronized
    fun disconnect() {
        billingClient?.endConnection()
        billingClient = null
    }

    /**
     * Starts the purchase pipeline for one product; a newer submission replaces one still in
     * progress.
     */
    fun submitProduct(product: BillingProduct) {
        productsSubject.onNext(listOf(product))
    }

    /**
     * isConsumed marks the product as consumable, so processOrder consumes its orders with Play.
     */
    fun addProduct(productId: String, productType: String, isConsumed: Boolean) {
        submitProduct(
            BillingProduct(
                productId = productId,
                productType = productType,
                isConsumed = isConsumed
            )
        )
    }

    /**
     * Records delivery locally for these orders; see markOrdersConsumed.
     */
    fun consumeOrders(orderIds: List<String>) {
        orderIdsSubject.onNext(orderIds)
    }

    /**
     * Requests delivery handling for one stored order; see handleConsumeOrder.
     */
    fun consumeOrder(orderId: String) {
        orderIdSubject.onNext(orderId)
    }

    /**
     * Success publishes Loading, which releases waiting purchase flows, and queries existing
     * purchases so they are upserted as orders; only the service-unavailable case schedules a
     * reconnect, and other failures stay in place until something else reconnects.
     */
    override fun onBillingSetupFinished(result: BillingResult) {
        when {
            result.isSuccess -> {
                connectionStateSubject.onNext(PageRequestStatus.Loading())
                requestPurchasesQuery()
            }

            result.isServiceUnavailable -> {
                connectionStateSubject.onNext(
                    PageRequestStatus.Failure(
                        null,
                        BillingException(result)
                    )
                )
                reconnectSubject.onNext(Unit)
            }

            else -> {
                connectionStateSubject.onNext(
                    PageRequestStatus.Failure(
                        null,
                        BillingException(result)
                    )
                )
            }
        }
    }

    /**
     * Publishes the disconnect and schedules a throttled reconnect; a purchase flow waiting for
     * Loading keeps waiting until its timeout.
     */
    override fun onBillingServiceDisconnected() {
        connectionStateSubject.onNext(
            PageRequestStatus.Failure(
                null,
                BillingException(
                    BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                        .build()
                )
            )
        )
        reconnectSubject.onNext(Unit)
    }

    /**
     * Purchases are handed to the store pipeline; a failed result becomes a Failure event with no
     * products attached.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        LogUtils.d(result)
        when {
            result.isSuccess -> {
                if (!purchases.isNullOrEmpty()) {
                    purchasesSubject.onNext(purchases)
                } else {
                    LogUtils.e("has purchases updated, but not receive any purchase")
                }
            }

            else -> {
                purchaseEventSubject.onNext(
                    PageRequestStatus.Failure(
                        null,
                        BillingException(result)
                    )
                )
            }
        }
    }
}
