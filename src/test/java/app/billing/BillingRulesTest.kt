package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.valtevex.lib.google.play.billing.BillingOrder
import com.valtevex.lib.google.play.billing.isRecoverableError
import com.valtevex.lib.google.play.billing.isServiceUnavailable
import com.valtevex.lib.google.play.billing.isSuccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.valtevex.lib.google.play.billing.BillingException as BillingResultException

/** The rules purchases and the purchase history rest on: result codes, cancel detection, local orders. */
class BillingRulesTest {
    private fun result(code: Int, message: String = "") =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()

    @Test
    fun resultCodesFallIntoTheirCategories() {
        assertTrue(result(BillingClient.BillingResponseCode.OK).isSuccess)
        assertTrue(result(BillingClient.BillingResponseCode.ERROR).isRecoverableError)
        assertTrue(result(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).isRecoverableError)
        assertTrue(result(BillingClient.BillingResponseCode.USER_CANCELED).isServiceUnavailable)
        // ITEM_ALREADY_OWNED is in no category.
        val owned = result(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
        assertFalse(owned.isSuccess || owned.isRecoverableError || owned.isServiceUnavailable)
    }

    @Test
    fun onlyAPayFailureCausedByAUserCancelIsACancel() {
        val cancelled = BillingResultException(result(BillingClient.BillingResponseCode.USER_CANCELED, "cancelled"))
        assertTrue(BillingException(BillingException.ERROR_PAY_FAIL, cause = cancelled).isCancel)
        assertFalse(BillingException(BillingException.ERROR_DELIVERING_FAILED, cause = cancelled).isCancel)
        val failed = BillingResultException(result(BillingClient.BillingResponseCode.ERROR, "play error"))
        val payFail = BillingException(BillingException.ERROR_PAY_FAIL, cause = failed)
        assertFalse(payFail.isCancel)
        // Without a message of its own, the description is the billing result's.
        assertEquals("play error", payFail.description)
        assertEquals("mine", BillingException(BillingException.ERROR_PAY_FAIL, "mine", failed).description)
    }

    @Test
    fun aPlayOrderNotYetDeliveredShowsAsAFailedDeliveryInTheHistory() {
        val order = BillingOrder(orderId = "GPA.1", productIds = "gem_100", quantity = 2, purchaseTime = 1_700_000_000_123, name = "Gems", price = 1.98)
        val shown = PurchaseOrder.fromBillingOrder(order)
        assertEquals(3, shown.status)
        assertEquals("GPA.1", shown.thirdOrderSn)
        assertEquals("0", shown.orderSn)
        assertEquals(1_700_000_000L, shown.payTime)
        assertEquals("gem_100", shown.thirdGoodsId)
    }
}
