package com.valtevex.lib.google.play.billing

import android.app.Activity
import android.os.Looper
import app.util.AppContext
import cn.sydelia.android.core.util.ActivityStackUtil
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The purchase path in BillingManager against the Play Billing stand-in: a flow the user does not pay ends as a
 * failure, a paid one becomes a stored order that is consumed (consumable product) and reported as Loading(order).
 */
@RunWith(RobolectricTestRunner::class)
// A plain Application in a sandbox of its own: the test sets up the globals it needs itself; App.onCreate would have set them
// first (once per sandbox), in this test or an earlier one.
@org.robolectric.annotation.Config(application = android.app.Application::class, instrumentedPackages = ["com.valtevex.lib.google.play.billing"])
class PlayPurchaseFlowTest {
    private fun awaitUntil(what: String, condition: () -> Boolean) {
        // 30 s at least, as LocalApi.waitFor: on a loaded two-core machine a step (first ObjectBox use) takes seconds.
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun anUnpaidFlowFailsAndAPaidConsumableIsStoredConsumedAndReported() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.application = app
        ActivityStackUtil.init(app)
        BillingStandIn.reset()
        Robolectric.buildActivity(Activity::class.java).setup()

        val events = CopyOnWriteArrayList<PageRequestStatus>()
        BillingManager.purchaseEvents.subscribe { events.add(it) }
        BillingManager.connect()
        awaitUntil("the billing connection") { BillingManager.connectionState.blockingFirst() is PageRequestStatus.Loading }

        BillingManager.addProduct("gem_100", BillingClient.ProductType.INAPP, true)
        awaitUntil("the unpaid result") { events.isNotEmpty() }
        val unpaid = events.single() as PageRequestStatus.Failure
        val cause = unpaid.error as BillingException
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, cause.billingResult.responseCode)

        BillingStandIn.payNextPurchase()
        BillingManager.addProduct("gem_200", BillingClient.ProductType.INAPP, true)
        awaitUntil("the paid order") { events.any { it is PageRequestStatus.Loading } }
        val order = (events.last { it is PageRequestStatus.Loading } as PageRequestStatus.Loading).value as BillingOrder
        assertEquals("gem_200", order.productIds)
        assertEquals(com.android.billingclient.api.Purchase.PurchaseState.PURCHASED, order.purchaseState)
        assertTrue(order.isConsumed && order.isAcknowledged)
        assertEquals(order.orderId, BillingManager.findOrderById(order.orderId)?.orderId)
    }
}
